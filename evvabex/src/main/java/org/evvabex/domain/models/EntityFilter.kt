package org.evvabex.domain.models

/**
 * Type of the filters an application passes to [org.evvabex.domain.repositories.BaseRepository.findAll].
 */
interface EntityFilter
