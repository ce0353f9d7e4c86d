/*
 * Turns each event from the event stream into a JSON CloudEvent and queues it with WorkManager for
 * upload. initialize must run first: it registers the JSON format that processEvent resolves,
 * keeps the WorkManager used by start, registers lifecycle callbacks and starts collecting.
 * Collection runs on the IO dispatcher for as long as the scope lives, and each event becomes a
 * one-time work request that waits for a network connection.
 */
package ai.brivenix.unity.telemetry

import io.cloudevents.core.builder.CloudEventBuilder
import io.cloudevents.core.provider.EventFormatProvider
import io.cloudevents.jackson.JsonFormat

import ai.brivenix.unity.BrivenixSettings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.net.URI
import java.time.OffsetDateTime
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ExportAgent : Application.ActivityLifecycleCallbacks {

    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private lateinit var workManager: WorkManager;

    fun initialize(context: Context) {
        EventFormatProvider.getInstance().registerFormat(JsonFormat())
        workManager = WorkManager.getInstance(context);
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
        // Collection starts only after workManager is assigned, because each collected event is
        // enqueued on it.
        start()
    }

    fun start() {
        scope.launch {
            // The shared flow keeps no replay, so events published before this subscription are
            // never seen here.
            EventStream.events.collect { data ->
                try {
                    val body = processEvent(data) ?: run {
                        Log.w("ExportAgent", "Null body")
                        // This ends handling of the current event only; collection goes on with
                        // the next one.
                        return@collect
                    }

                    // Events of 10 KB or more are dropped
                    if (body.size < Data.MAX_DATA_BYTES) {
                        // The serialized bytes travel as WorkManager input data, which is why the
                        // size check above is needed; the worker reads them back under the same
                        // "body" key.
                        val workRequest = OneTimeWorkRequest.Builder(NetworkRequestWorker::class.java)
                            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                            .setInputData(
                                Data.Builder().put("body", body).build()
                            )
                            .build();

                        workManager.enqueue(workRequest);
                    }
                } catch (e: Exception) {
                    // Failed events are dropped
                }
            }
        }
    }

    private fun processEvent(event: Triple<String, String, OffsetDateTime>): ByteArray? {
        val builder = CloudEventBuilder.v1()
        // With no game id in the manifest, gameId is null and the source becomes "/android/null".
        builder.withSource(URI("/android/${BrivenixSettings.gameId}"))
        builder.withId(UUID.randomUUID().toString())
        builder.withTime(event.third)
        // Unique user ID of the person playing, stable across re-transmissions
        builder.withSubject(EventContext.userId)
        builder.withType(event.first)
        builder.withDataContentType("application/json")
        builder.withExtension("session", EventContext.sessionId)
        // installTime is only ever assigned non-null values, so the assertion holds.
        builder.withExtension("installedat", EventContext.installTime!!)
        builder.withData(event.second.toByteArray())
        val message = builder.build()

        // Returns null when no format is registered for this content type; start logs that case
        // and skips the event.
        return EventFormatProvider.getInstance().resolveFormat("application/cloudevents+json")?.serialize(message)
    }

    /**
     * Every lifecycle callback is empty, so registering this object adds no behaviour.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
