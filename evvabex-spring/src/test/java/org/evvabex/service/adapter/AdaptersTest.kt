/*
 * Tests that the adapter pairs from the two packages behave alike, then tests event dispatch and
 * the async task runner. Two model mappers, two password encoders and two JWT providers each run
 * through one shared check, so any difference between a pair fails the same assertion. Event
 * delivery goes through the process-wide EventBus: a Recorder is subscribed and stores every event
 * with the thread it arrived on. That is how the test tells synchronous delivery, on the caller's
 * thread, from asynchronous delivery, on the bus's threads.
 */
package org.evvabex.service.adapter

import com.auth0.jwt.exceptions.JWTVerificationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import net.engio.mbassy.listener.Handler
import org.evvabex.commons.EventBus
import org.evvabex.commons.ModelMapper
import org.evvabex.commons.ModelMapperAdapter
import org.evvabex.commons.events.Event
import org.evvabex.commons.events.IEvent
import org.evvabex.service.actuator.Metric
import org.evvabex.service.adapter.security.JwtProviderAdapter
import org.evvabex.service.adapter.security.PasswordEncoderAdapter
import org.evvabex.service.events.CounterMetricEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.evvabex.core.service.security.JwtProviderAdapter as CoreJwtProviderAdapter
import org.evvabex.core.service.security.ModelMapperAdapter as CoreModelMapperAdapter
import org.evvabex.core.service.security.PasswordEncoderAdapter as CorePasswordEncoderAdapter

/**
 * The extra note property has no match in Target, so mapping Source to Target only works because
 * both mappers ignore unknown properties.
 */
data class Source(val name: String, val age: Int, val note: String = "dropped")
data class Target(val name: String, val age: Int)
/**
 * Every field is nullable with a default, so claims missing from a token simply stay null; iat and
 * exp arrive as JWT numeric dates in seconds.
 */
data class Claims(val sub: String? = null, val iss: String? = null, val iat: Long? = null, val exp: Long? = null)

class Recorder {
    /**
     * A blocking queue lets the test thread wait with a timeout for events delivered on other
     * threads.
     */
    val received = LinkedBlockingQueue<Pair<IEvent, Thread>>()

    /**
     * MBassador calls this for every published IEvent while the Recorder is subscribed.
     */
    @Handler
    fun onEvent(event: IEvent) {
        received.add(event to Thread.currentThread())
    }
}

class AdaptersTest {
    @Test
    fun `both model mappers map an object, a list and a null list`() {
        // One is the shared object and the other a fresh instance of the core class, so both pass
        // the same three checks.
        for (mapper in listOf<ModelMapper>(ModelMapperAdapter, CoreModelMapperAdapter())) {
            assertEquals(Target("ann", 3), mapper.map(Source("ann", 3), Target::class))
            assertEquals(listOf(Target("a", 1), Target("b", 2)), mapper.map(listOf(Source("a", 1), Source("b", 2)), Target::class))
            // Casting null to List<Source>? picks the list overload, which must return an empty
            // list rather than null.
            assertEquals(emptyList<Target>(), mapper.map(null as List<Source>?, Target::class))
        }
    }

    @Test
    fun `both password encoders hash and match`() {
        // Each encoder's encode and matches become a pair of function references, so one loop
        // checks both encoders.
        val checks = listOf(PasswordEncoderAdapter().let { it::encode to it::matches },
            CorePasswordEncoderAdapter().let { it::encode to it::matches })
        for ((encode, matches) in checks) {
            val hash = encode("s3cret")
            // The stored hash must never equal the plain password.
            assertNotEquals("s3cret", hash)
            assertTrue(matches("s3cret", hash))
            assertFalse(matches("wrong", hash))
        }
    }

    /** [token] signs a token for alice with the given issuer and secret; [decode] checks against issuer app and secret "secret". */
    private fun assertJwt(token: (issuer: String, secret: String) -> String, decode: (String) -> Claims) {
        // A token signed with the verifier's own issuer and secret must decode with subject,
        // issuer and a one-day lifetime.
        val claims = decode(token("app", "secret"))
        assertEquals("alice", claims.sub)
        assertEquals("app", claims.iss)
        // 24 * 3600 = 86400 seconds, the one day added by DateUtil.plusDays between iat and exp.
        assertEquals(24 * 3600L, claims.exp!! - claims.iat!!)
        // A wrong secret fails the signature check, and a wrong issuer fails the issuer check on
        // the next line; both throw JWTVerificationException.
        assertThrows<JWTVerificationException> { decode(token("app", "other")) }
        assertThrows<JWTVerificationException> { decode(token("other", "secret")) }
    }

    @Test
    fun `both jwt providers decode their own tokens and refuse foreign ones`() {
        // The decoding instance is fixed to issuer "app" and secret "secret", while tokens come
        // from new instances built with whatever the lambda receives.
        val service = JwtProviderAdapter("app", "secret", ModelMapperAdapter)
        assertJwt({ issuer, secret -> JwtProviderAdapter(issuer, secret, ModelMapperAdapter).createToken("alice") }) { service.decode(it, Claims::class) }
        val core = CoreJwtProviderAdapter("app", "secret", ModelMapperAdapter)
        assertJwt({ issuer, secret -> CoreJwtProviderAdapter(issuer, secret, ModelMapperAdapter).createToken("alice") }) { core.decode(it, Claims::class) }
    }

    @Test
    fun `dispatch reaches subscribed handlers, sync before returning and async on the bus threads`() {
        // An anonymous subclass is enough; the test expects its dispatch to reach EventBus
        // subscribers.
        val app = object : BaseApplicationSupportImpl() {}
        val recorder = Recorder()
        // EventBus is a singleton, so the recorder stays subscribed to it after this test.
        EventBus.subscribe(recorder)

        val metric = CounterMetricEvent(Metric("hits"))
        app.dispatch(metric, false)
        // poll without a timeout returns null if nothing is queued, so the !! fails unless
        // delivery finished before dispatch returned.
        val (syncEvent, syncThread) = recorder.received.poll()!!
        assertSame(metric, syncEvent)
        assertSame(Thread.currentThread(), syncThread)

        // Without the false flag the event is expected to arrive later, on a bus thread, wrapped
        // as an Event with this id and payload.
        app.dispatch("order.created", mapOf("id" to 7))
        // Waits up to five seconds; a null here means the asynchronous delivery never arrived.
        val (asyncEvent, asyncThread) = recorder.received.poll(5, SECONDS)!!
        assertEquals("order.created", (asyncEvent as Event).id)
        assertEquals(mapOf("id" to 7), asyncEvent.payload)
        assertNotEquals(Thread.currentThread(), asyncThread)
    }

    @Test
    fun `async task runner runs the callback on its executor`() {
        val thread = CompletableFuture<String>()
        AsyncTaskRunnerAdapter().execute { thread.complete(Thread.currentThread().name) }
        // Only the thread name prefix is checked, which shows the callback left the test thread
        // for the runner's executor.
        assertTrue(thread.get(5, SECONDS).startsWith("default_task_executor_thread"))
    }
}
