/*
 * Runs the upload worker alone and checks its state for each answer: 200 succeeds, while a 500 or
 * a non-HTTP URL leaves the work enqueued for a retry after one attempt.
 */
package ai.brivenix.unity.telemetry

import ai.brivenix.unity.Host
import ai.brivenix.unity.LocalServer

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkRequestWorkerTest {
    /** Runs the worker once against [url]; gives its state and attempts once it has finished or is to retry. */
    private fun outcome(url: String): Pair<WorkInfo.State, Int> {
        NetworkRequestWorker.telemetryURL = url
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val request = OneTimeWorkRequest.Builder(NetworkRequestWorker::class.java)
            .setInputData(Data.Builder().putByteArray("body", "{}".toByteArray()).build())
            .build()
        work.enqueue(request)
        val info = { work.getWorkInfoById(request.id).get()!! }
        // A retry sets the work back to ENQUEUED with one attempt counted; stopping there avoids
        // waiting out the backoff.
        Host.idleUntil { info().let { it.state.isFinished || it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 } }
        return info().let { it.state to it.runAttemptCount }
    }

    @Test
    fun status200SucceedsAndAnyOtherAnswerOrNonHttpConnectionRetries() {
        // Started once so that the initializers and the validated network are in place before any
        // work is enqueued.
        Host.start(gameId = "test-game", verboseLogging = "disabled")
        LocalServer(200).use { assertEquals(WorkInfo.State.SUCCEEDED to 1, outcome(it.url)) }
        LocalServer(500).use { assertEquals(WorkInfo.State.ENQUEUED to 1, outcome(it.url)) }
        // A file: URL gives a connection that is not HTTP.
        assertEquals(WorkInfo.State.ENQUEUED to 1, outcome("file:/dev/null"))
    }
}
