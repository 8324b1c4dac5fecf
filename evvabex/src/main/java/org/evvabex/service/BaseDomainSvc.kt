/*
 * A generic CRUD service that forwards each call to the BaseRepository given at construction. The
 * only logic it adds is an existence check when updating by id, plus copying the stored version
 * and id onto the incoming model.
 */
package org.evvabex.service

import java.io.Serializable

import org.evvabex.commons.annotations.KotlinAllOpen
import org.evvabex.domain.entities.IEntity
import org.evvabex.domain.errors.EntityNotFoundError
import org.evvabex.domain.models.EntityFilter
import org.evvabex.domain.repositories.BaseRepository
import org.evvabex.domain.repositories.Paging

@KotlinAllOpen
abstract class BaseDomainSvc<T: IEntity<ID>, ID: Serializable>(private val dao: BaseRepository<T, ID>){

    @Suppress("UNUSED")
    fun findAll(paging: Paging? = null): List<T> {
        return dao.findAll(paging)
    }

    @Suppress("UNUSED")
    fun findAll(filter: EntityFilter? = null, paging: Paging? = null): List<T> {
        return dao.findAll(filter = filter, pagination = paging)
    }


    @Suppress("UNUSED")
    fun save(entity: T): T {
        return dao.save(entity)
    }

    @Suppress("UNUSED")
    fun saveAll(entities: List<T>): List<T> = dao.saveAll(entities).toList()

    /**
     * With a non-null id, throws EntityNotFoundError unless that id exists, then copies the stored
     * version and id onto the model and saves it. With a null id, it saves the model as new.
     */
    fun saveOrUpdate(id: ID?, model: T): T? {
        return id?.let {
            if (!dao.existsById(it))
                throw EntityNotFoundError("No entity with id: $id")
            // the stored entity's version and id are carried over to the model
            dao.findById(it)!!.apply existing@{
                model.apply {
                    version = this@existing.version
                    this.id = this@existing.id
                }
            }
            save(model)
        } ?: let { save(model) }
    }

    /**
     * Returns the same id it was given, whatever deleteById did with it.
     */
    fun delete(id: ID) : ID {
        dao.deleteById(id)
        return id
    }

    @Suppress("UNUSED")
    fun get(id: ID) : T? {
        return dao.findById(id)
    }

}
