package org.evvabex.domain.repositories

import org.evvabex.domain.models.EntityFilter

/**
 * Storage of an entity type for [org.evvabex.service.BaseDomainSvc]; the application implements it.
 */
interface BaseRepository<T, ID> {
    fun findAll(paging: Paging?): List<T>
    fun findAll(filter: EntityFilter?, pagination: Paging?): List<T>
    fun save(entity: T): T
    fun saveAll(entities: List<T>): Iterable<T>
    fun existsById(id: ID): Boolean
    fun findById(id: ID): T?
    fun deleteById(id: ID)
}
