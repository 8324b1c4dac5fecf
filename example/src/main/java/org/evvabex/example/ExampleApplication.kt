/*
 * A Spring Boot host that wires the library into an application. Note is its JPA entity.
 * NoteService reaches it through the library's EntityService over a Spring Data repository.
 * NoteDomainService reaches it through BaseDomainSvc over NoteStore, the application's own
 * BaseRepository adapter on the same repository. Two printing listeners record each event and
 * message in queues that callers can wait on. ExampleApplicationSupport routes the support class's
 * logging, publishing and resource reads to stdout and stderr, the MessageProducer and the
 * IResourceLoader.
 */
package org.evvabex.example

import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue
import javax.persistence.Entity
import javax.persistence.GeneratedValue
import javax.persistence.Id
import javax.persistence.Version
import org.evvabex.commons.annotations.KotlinAllOpen
import org.evvabex.commons.events.Event
import org.evvabex.commons.events.IEvent
import org.evvabex.core.domain.repositories.EntityRepository
import org.evvabex.core.service.EntityService
import org.evvabex.domain.entities.IEntity
import org.evvabex.domain.models.EntityFilter
import org.evvabex.domain.repositories.BaseRepository
import org.evvabex.domain.repositories.Paging
import org.evvabex.service.BaseDomainSvc
import org.evvabex.service.adapter.BaseApplicationSupportImpl
import org.evvabex.service.io.IResourceLoader
import org.evvabex.service.pubsub.EventListener
import org.evvabex.service.pubsub.Message
import org.evvabex.service.pubsub.MessageListener
import org.evvabex.service.pubsub.MessageProducer
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.data.domain.PageRequest
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Component
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * A host application of the library: its entity, repositories, services, listeners and
 * application support. [main] runs each job of the library once.
 */
@SpringBootApplication
class ExampleApplication

@Entity
@KotlinAllOpen
class Note(
    @Id @GeneratedValue override var id: Long? = null,
    @Version override var version: Long? = null,
    var text: String = ""
) : IEntity<Long> {
    /**
     * Prints only the three fields, which is what Main's log lines show.
     */
    override fun toString() = "Note(id=$id, version=$version, text=$text)"
}

/**
 * Spring Data derives the query from the method name: notes whose text contains the given string,
 * paged by the Pageable.
 */
interface NoteRepository : EntityRepository<Note, Long> {
    fun findByTextContaining(text: String, pageable: Pageable): List<Note>
}

@Service
class NoteService(repository: NoteRepository) : EntityService<Note, Long>(repository) {
    /** saveOrUpdate reads the stored note through a lazy reference, so it runs in a transaction. */
    @Transactional
    override fun saveOrUpdate(id: Long?, model: Note) = super.saveOrUpdate(id, model)
}

/**
 * The only filter NoteStore accepts: notes whose text contains the given string.
 */
class TextFilter(val contains: String) : EntityFilter

/** The application's own [BaseRepository], over the same JPA repository. */
@Component
class NoteStore(private val repository: NoteRepository) : BaseRepository<Note, Long> {
    /**
     * A null filter searches for an empty substring, which every non-null text contains, so all
     * notes come back.
     */
    override fun findAll(paging: Paging?) = findAll(null, paging)
    /**
     * Any EntityFilter other than TextFilter throws ClassCastException. Pages count from zero:
     * Paging(0, 2) becomes PageRequest.of(0, 2), the first two notes, and null paging becomes
     * Pageable.unpaged().
     */
    override fun findAll(filter: EntityFilter?, pagination: Paging?) = repository.findByTextContaining(
        (filter as TextFilter?)?.contains ?: "",
        pagination?.let { PageRequest.of(it.page, it.size) } ?: Pageable.unpaged())
    override fun save(entity: Note): Note = repository.save(entity)
    override fun saveAll(entities: List<Note>): List<Note> = repository.saveAll(entities)
    override fun existsById(id: Long) = repository.existsById(id)
    /**
     * Turns Spring Data's Optional into null for a missing id.
     */
    override fun findById(id: Long): Note? = repository.findById(id).orElse(null)
    override fun deleteById(id: Long) = repository.deleteById(id)
}

/**
 * BaseDomainSvc over the application's own NoteStore instead of the Spring Data repository
 * directly.
 */
@Service
class NoteDomainService(store: NoteStore) : BaseDomainSvc<Note, Long>(store)

/** Prints each event it gets and keeps it in [received]. */
@Component
class PrintingEventListener : EventListener {
    /**
     * A blocking queue, so tests can wait with a timeout for events delivered on other threads.
     */
    val received = LinkedBlockingQueue<IEvent>()

    override fun handleEvent(event: IEvent) {
        // An Event prints as its id and payload; any other IEvent prints through its own toString.
        println("event received: " + ((event as? Event)?.let { "${it.id} ${it.payload}" } ?: event))
        received.add(event)
    }
}

/** Prints each message it gets and keeps it in [received]. */
@Component
class PrintingMessageListener : MessageListener {
    /**
     * A blocking queue, so callers can wait with a timeout for messages delivered asynchronously.
     */
    val received = LinkedBlockingQueue<Message>()

    override fun handleMessage(message: Message) {
        println("message received: $message")
        received.add(message)
    }
}

/**
 * The library's support class bound to this application's logging, message producer and resource
 * loader.
 */
@Component
class ExampleApplicationSupport(
    private val producer: MessageProducer,
    private val resourceLoader: IResourceLoader
) : BaseApplicationSupportImpl() {
    override fun log(message: String) = println(message)
    override fun logError(message: String) = System.err.println(message)
    /**
     * Messages go out through the injected MessageProducer.
     */
    override fun publish(message: Message) = producer.publish(message)
    override fun getResource(resource: String): InputStream = resourceLoader.getResource(resource)
}
