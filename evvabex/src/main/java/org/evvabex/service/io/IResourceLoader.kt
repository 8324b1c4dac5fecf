/*
 * Declares lookup of a resource by path, returned as an InputStream.
 */
package org.evvabex.service.io

import java.io.InputStream

interface IResourceLoader {
    fun getResource(path: String): InputStream
}
