/*
 * Starts the example application and runs each library job once, logging every result through the
 * application support bean. The order matters where later steps read earlier results: notes are
 * saved before they are updated, fetched and deleted, and a token is created before it is decoded.
 * Asynchronous steps are waited for with a queue poll or a latch, so the context stays open until
 * they have run or ten seconds have passed. The context closes when the block ends.
 */
package org.evvabex.example

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import javax.validation.constraints.Email
import javax.validation.constraints.Size
import org.evvabex.core.service.Validations
import org.evvabex.core.service.errors.FunctionalError
import org.evvabex.core.service.security.PasswordEncoder
import org.evvabex.domain.repositories.Paging
import org.evvabex.service.AsyncTaskRunner
import org.evvabex.service.actuator.Metric
import org.evvabex.service.events.CounterMetricEvent
import org.evvabex.service.pubsub.Message
import org.evvabex.service.security.JwtProvider
import org.springframework.beans.factory.getBean
import org.springframework.boot.runApplication
import org.springframework.retry.support.RetryTemplate

/**
 * Constraints that the SignUp used below breaks on both fields.
 */
class SignUp(@field:Email val email: String, @field:Size(min = 8) val password: String)

/**
 * Only subject, issuer and expiry are kept; unknown claims such as iat are dropped by the model
 * mapper.
 */
data class Claims(val sub: String? = null, val iss: String? = null, val exp: Long? = null)

fun main(args: Array<String>) {
    /**
     * use closes the application context, and with it its beans, when the block ends or throws.
     */
    runApplication<ExampleApplication>(*args).use { context ->
        val app = context.getBean<ExampleApplicationSupport>()

        val notes = context.getBean<NoteService>()
        val first = notes.save(Note(text = "first note"))
        app.log("EntityService save: $first")
        // Updating with the saved id keeps that id; the printed version goes from 0 to 1.
        app.log("EntityService saveOrUpdate: ${notes.saveOrUpdate(first.id, Note(text = "first note, edited"))}")
        notes.saveAll(listOf(Note(text = "second note"), Note(text = "third note")))
        app.log("EntityService fetch: ${notes.fetch()}")
        app.log("EntityService get: ${notes.get(first.id!!)}")
        // delete returns the deleted id, so the get after it prints null.
        app.log("EntityService delete: ${notes.delete(first.id!!)}, then get: ${notes.get(first.id!!)}")

        val domain = context.getBean<NoteDomainService>()
        val draft = domain.save(Note(text = "draft"))
        app.log("BaseDomainSvc saveOrUpdate: ${domain.saveOrUpdate(draft.id, Note(text = "draft, edited"))}")
        // Pages count from zero, so Paging(0, 2) prints the first two notes.
        app.log("BaseDomainSvc findAll page 0 of 2: ${domain.findAll(Paging(0, 2))}")
        // Only notes whose text contains "note" are printed; the draft is left out.
        app.log("BaseDomainSvc findAll with 'note': ${domain.findAll(TextFilter("note"), null)}")
        app.log("BaseDomainSvc get: ${domain.get(draft.id!!)}, delete: ${domain.delete(draft.id!!)}")

        try {
            // Both fields are invalid, so the catch logs the error code and one detail for each
            // field.
            Validations.validate(SignUp("not-an-email", "short"))
        } catch (e: FunctionalError) {
            app.log("validation failed: ${e.code} ${e.details}")
        }

        val passwords = context.getBean<PasswordEncoder>()
        val hash = passwords.encode("s3cret-password")
        app.log("password hash: $hash, matches: ${passwords.matches("s3cret-password", hash)}, wrong one matches: ${passwords.matches("guess", hash)}")

        val jwt = context.getBean<JwtProvider>()
        val token = jwt.createToken("alice")
        app.log("jwt: $token decoded: ${jwt.decode(token, Claims::class)}")

        // These two dispatches pass false, the flag the adapters test uses for delivery before
        // dispatch returns.
        app.dispatch("note.saved", mapOf("id" to 1), false)
        app.dispatch(CounterMetricEvent(Metric("notes.saved")), false)

        app.publish(Message("note.saved", mapOf("id" to 1), "message-1"))
        // Waits up to ten seconds for the message to come back; the result is ignored and is null
        // on a timeout.
        context.getBean<PrintingMessageListener>().received.poll(10, SECONDS)

        // The latch keeps the main thread from closing the context before the async task has
        // logged, waiting at most ten seconds.
        val done = CountDownLatch(1)
        context.getBean<AsyncTaskRunner>().execute {
            app.log("async task ran on ${Thread.currentThread().name}")
            done.countDown()
        }
        done.await(10, SECONDS)

        // The stream is closed by use after its bytes are read.
        app.log("resource: " + app.getResource("classpath:greeting.txt").use { String(it.readAllBytes()).trim() })

        // Attempts with retryCount 0 and 1 throw, so the third attempt returns "succeeded on
        // attempt 3, after: attempt 2 fails". This needs a template that allows at least three
        // attempts.
        val result = context.getBean<RetryTemplate>().execute<String, RuntimeException> {
            if (it.retryCount < 2) throw IllegalStateException("attempt ${it.retryCount + 1} fails")
            "succeeded on attempt ${it.retryCount + 1}, after: ${it.lastThrowable.message}"
        }
        app.log("retry: $result")
    }
}
