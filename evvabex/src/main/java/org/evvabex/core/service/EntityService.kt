/*
 * Wraps a repository to give generic create, read, update and delete calls for entities that carry
 * an id and a version. Every method passes its work to the repository, and each method is open so
 * a subclass can add behaviour around it.
 */
package org.evvabex.core.service

import java.io.Serializable
import org.evvabex.domain.entities.IEntity
import org.evvabex.core.domain.repositories.EntityRepository
import org.evvabex.core.service.exceptions.UnknownEntityId

/**
 * CRUD処理を提供するサービスクラス
 *
 */
open class EntityService<T : IEntity<ID>, ID : Serializable>(private val dao: EntityRepository<T, ID>) {

    /**
     * エンティティ一件登録する
     * @return このエンティティ
     */
    open fun save(entity: T): T {
        return this.dao.save(entity)
    }

    /**
     * エンティティを複数登録する
     * @return 登録したエンティティ
     */
    open fun saveAll(entities: List<T>): List<T> {
        return this.dao.saveAll(entities).toList()
    }

    /**
     * IDがない場合新規登録し、IDが存在する場合更新する。存在しないIDの場合[UnknownEntityId]を投げる。
     * @return エンティティ
     */
    open fun saveOrUpdate(id: ID?, model: T): T? {
        // A non-null id must already exist, so id 5 with no stored row throws UnknownEntityId
        // rather than creating a new row.
        return if (id != null) {
            if (!this.dao.existsById(id)) {
                throw UnknownEntityId(id)
            } else {
                val entity = this.dao.getOne(id)
                // Copying the stored version and id onto the incoming model makes the following
                // save treat it as the existing entity rather than as a new one.
                model.version = entity.version
                model.id = entity.id
                this.save(model)
            }
        } else {
            this.save(model)
        }
    }

    /**
     * エンティティ削除する
     * @return 削除したエンティティのID
     */
    open fun delete(id: ID): ID {
        this.dao.deleteById(id)
        return id
    }

    /**
     * エンティティ取得する
     * @return 取得したエンティティ
     */
    open fun get(id: ID): T? {
        // An absent entity is returned as null instead of raising an error.
        return this.dao.findById(id).orElseGet {
            null
        }
    }

    /**
     * エンティティ一覧を取得する
     * @return 取得したエンティティ
     */
    open fun fetch(): List<T> {
        return this.dao.findAll().toList()
    }


}
