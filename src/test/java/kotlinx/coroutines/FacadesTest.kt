/*
 * Calls g.a and b_2.a from coroutines and checks what their blocks see and when they run; under
 * runBlocking, yield is where other coroutines get a turn.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.b.b_2
import kotlinx.coroutines.flow.MutableSharedFlow

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FacadesTest {
    @Test
    fun withContextRunsTheBlockInTheContextAndReturnsItsResult() = runBlocking {
        val name = suspendCoroutineUninterceptedOrReturn<String?> {
            // The block reads CoroutineName from its continuation's context, so the result shows
            // which context it ran in.
            g.a(CoroutineName("given"), { _: CoroutineScope, c: Continuation<String?> -> c.context[CoroutineName]?.name }, it)
        }
        assertEquals("given", name)
    }

    @Test
    fun launchRunsTheBlockAsStarted() = runBlocking {
        var ran = false
        val job = g.a(this, EmptyCoroutineContext, CoroutineStart.LAZY, { _: CoroutineScope, _: Continuation<Unit> -> ran = true })
        // With LAZY, yield alone must leave ran false; join starts the job.
        yield()
        assertFalse(ran)
        job.join()
        assertTrue(ran)
    }

    @Test
    fun maskedLaunchFallsBackToDefaultContextAndStart() = runBlocking {
        var name: String? = "unset"
        val job = g.a(this, CoroutineName("given"), CoroutineStart.LAZY, { _: CoroutineScope, c: Continuation<Unit> -> name = c.context[CoroutineName]?.name }, 3, null)
        // Unlike the LAZY launch above, one yield is expected to finish this job, with no
        // CoroutineName seen.
        yield()
        assertTrue(job.isCompleted)
        assertEquals(null, name)
    }

    @Test
    fun sharedFlowViewSeesEmissionsAndIsNotMutable() {
        val source = MutableSharedFlow<Int>(replay = 1)
        val view = b_2.a(source)
        // With replay 1, tryEmit succeeds with no collector and keeps 7 in the replay cache.
        source.tryEmit(7)
        assertEquals(listOf(7), view.replayCache)
        assertFalse(view is MutableSharedFlow<*>)
    }
}
