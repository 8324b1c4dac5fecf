/*
 * Serves resources by path through Spring's ResourceLoader, which resolves prefixes such as
 * classpath: or file:.
 */
package org.evvabex.service.adapter

import java.io.InputStream

import org.evvabex.service.io.IResourceLoader
import org.springframework.core.io.ResourceLoader
import org.springframework.stereotype.Component

@Component
class IOBeansConfig(
        val resourceLoader: ResourceLoader) : IResourceLoader {
    override fun getResource(path: String): InputStream {
        val resource = resourceLoader.getResource(path)
        // Opens a new stream on each call, and the caller must close it.
        return resource.inputStream
    }
}
