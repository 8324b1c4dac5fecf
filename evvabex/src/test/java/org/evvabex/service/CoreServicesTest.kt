/*
 * Exercises Validations and BaseDomainSvc against a repository supplied by the test.
 * MemoryRepository plays the application's part: it numbers new items, raises their version on
 * each save and pages and filters in id order. The domain-service test runs as one sequence, so
 * each assertion depends on the saves and updates before it.
 */
package org.evvabex.service

import javax.validation.constraints.Min
import javax.validation.constraints.NotBlank
import org.evvabex.core.service.Validations
import org.evvabex.core.service.errors.FunctionalError
import org.evvabex.domain.entities.IEntity
import org.evvabex.domain.errors.EntityNotFoundError
import org.evvabex.domain.models.EntityFilter
import org.evvabex.domain.repositories.BaseRepository
import org.evvabex.domain.repositories.Paging
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * A blank name and an age under 18 each break one constraint.
 */
class Person(@field:NotBlank val name: String, @field:Min(18) val age: Int)

class Item(override var id: Int? = null, override var version: Long? = null, val name: String = "") : IEntity<Int>

class StartsWith(val prefix: String) : EntityFilter

/** The application's side: an in-memory store that numbers and versions what it saves. */
class MemoryRepository : BaseRepository<Item, Int> {
    /**
     * A sorted map keeps findAll in id order, so pages and filtered lists come back in a stable
     * order.
     */
    private val items = sortedMapOf<Int, Item>()
    override fun findAll(paging: Paging?) = findAll(null, paging)
    override fun findAll(filter: EntityFilter?, pagination: Paging?): List<Item> {
        // A null filter matches everything; any filter other than StartsWith throws
        // ClassCastException.
        val found = items.values.filter { filter == null || it.name.startsWith((filter as StartsWith).prefix) }
        // Pages count from zero: Paging(1, 1) drops 1 * 1 items and takes the next 1, the second
        // item.
        return pagination?.let { found.drop(it.page * it.size).take(it.size) } ?: found
    }
    override fun save(entity: Item) = entity.apply {
        // A new item gets the count plus one as its id, so the first three saves get ids 1, 2 and
        // 3.
        id = id ?: (items.size + 1)
        // A first save turns a null version into 0, and each later save adds 1.
        version = (version ?: -1) + 1
        items[id!!] = this
    }
    override fun saveAll(entities: List<Item>) = entities.map(::save)
    override fun existsById(id: Int) = id in items
    override fun findById(id: Int) = items[id]
    override fun deleteById(id: Int) {
        items.remove(id)
    }
}

class CoreServicesTest {
    @Test
    fun `validations pass a valid bean and report a bad one`() {
        assertTrue(Validations.isValid(Person("ann", 20)))
        Validations.validate(Person("ann", 20))
        // Both fields are invalid, so the error's details must hold both property names under the
        // default code "validation".
        val error = assertThrows<FunctionalError> { Validations.validate(Person(" ", 3)) }
        assertEquals("validation", error.code)
        assertEquals(setOf("name", "age"), error.details.keys)
        // With a custom code the test expects that code and empty details, even though age is
        // still invalid.
        val coded = assertThrows<FunctionalError> { Validations.validate(Person("ann", 3), "too-young") }
        assertEquals("too-young", coded.code)
        assertTrue(coded.details.isEmpty())
    }

    @Test
    fun `domain service saves, updates, finds and deletes through the application's repository`() {
        // The base class is abstract, so an empty anonymous subclass over the memory repository is
        // enough to test it.
        val service = object : BaseDomainSvc<Item, Int>(MemoryRepository()) {}
        val apple = service.save(Item(name = "apple"))
        service.saveAll(listOf(Item(name = "avocado"), Item(name = "banana")))
        assertEquals("apple", service.get(apple.id!!)?.name)

        // The test expects the new model to take over the stored id and version, so saving raises
        // version 0 to 1 under the same id.
        val updated = service.saveOrUpdate(apple.id, Item(name = "apricot"))!!
        assertEquals(apple.id, updated.id)
        assertEquals(1L, updated.version)
        // Id 99 was never saved, so an update must throw EntityNotFoundError instead of inserting.
        assertThrows<EntityNotFoundError> { service.saveOrUpdate(99, Item(name = "cherry")) }

        // Ids 1 to 3 are apricot, avocado and banana, so the second page of size one is avocado.
        assertEquals(listOf("avocado"), service.findAll(Paging(1, 1)).map { it.name })
        // StartsWith("a") keeps apricot and avocado in id order and leaves out banana.
        assertEquals(listOf("apricot", "avocado"), service.findAll(StartsWith("a"), null).map { it.name })
        assertEquals(apple.id, service.delete(apple.id!!))
        assertNull(service.get(apple.id!!))
    }
}
