/*
 * Runs the whole flow against an outside server: the URL and events come from system properties,
 * and the test waits until one upload per event has succeeded.
 */
package ai.brivenix.unity

import ai.brivenix.unity.telemetry.EventStream
import ai.brivenix.unity.telemetry.NetworkRequestWorker

import androidx.work.WorkInfo
import androidx.work.WorkManager

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The game's part, started by the README: -Durl=<telemetry URL> -Devents='type={json};type={json}'.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun run() {
        NetworkRequestWorker.telemetryURL = System.getProperty("url")
        Host.start(gameId = "example-game", verboseLogging = "enabled")
        Host.idleUntil { Host.collecting() }
        // Each entry splits at its first =, so "a=1;b=x=y" gives ("a","1") and ("b","x=y").
        val events = System.getProperty("events").split(";").map { it.substringBefore("=") to it.substringAfter("=") }
        events.forEach { (type, data) -> EventStream.publish(type, data) }

        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // The result is unchecked, so the run ends after 60 seconds either way.
        Host.idleUntil(60000) {
            work.getWorkInfosByTag(NetworkRequestWorker::class.java.name).get().count { it.state == WorkInfo.State.SUCCEEDED } == events.size
        }
    }
}
