package org.evvabex.core.domain.repositories

import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.repository.NoRepositoryBean

/**
 * Base of an application's JPA repositories for [org.evvabex.core.service.EntityService].
 */
@NoRepositoryBean
interface EntityRepository<T, ID> : JpaRepository<T, ID>
