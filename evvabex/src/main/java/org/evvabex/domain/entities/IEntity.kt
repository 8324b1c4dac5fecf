/*
 * Entities with a mutable, nullable id and a nullable version.
 */
package org.evvabex.domain.entities

import java.io.Serializable

interface IEntity<ID : Serializable> {
    var id: ID?
    var version: Long?
}
