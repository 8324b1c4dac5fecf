package org.evvabex.domain.repositories

/**
 * A page of results: page number and page size.
 */
data class Paging(val page: Int, val size: Int)
