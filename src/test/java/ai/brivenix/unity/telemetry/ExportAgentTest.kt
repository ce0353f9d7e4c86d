/*
 * Sends two events through the whole export path into a LocalServer. The oversized one must be
 * dropped, and the other must arrive as a CloudEvent whose fields match the host's game id, the
 * stored user id, the session and the install time.
 */
package ai.brivenix.unity.telemetry

import ai.brivenix.unity.Host
import ai.brivenix.unity.LocalServer

import android.content.Context

import io.cloudevents.core.provider.EventFormatProvider

import java.net.URI
import java.time.OffsetDateTime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExportAgentTest {
    @Test
    fun publishedEventArrivesAsCloudEventAndOneOf10KbIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        // Set before start so it is in place when the initializers run.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = 1700000000000
        LocalServer(200).use { server ->
            NetworkRequestWorker.telemetryURL = server.url
            Host.start(gameId = "test-game", verboseLogging = "enabled")
            assertTrue(Host.idleUntil { Host.collecting() })

            // 10240 x's plus two quotes make 10242 bytes of JSON data.
            EventStream.publish("too_big", "\"${"x".repeat(10240)}\"")
            EventStream.publish("level_end", """{"score":300}""")
            assertTrue(Host.idleUntil { server.bodies.isNotEmpty() })
            // One more second of idling lets a second upload arrive, if there is one, before the
            // count is checked.
            Host.idleUntil(1000) { false }

            assertEquals(1, server.bodies.size)
            val event = EventFormatProvider.getInstance().resolveFormat("application/cloudevents+json")!!
                .deserialize(server.bodies[0])
            assertEquals(URI("/android/test-game"), event.source)
            assertEquals("level_end", event.type)
            assertEquals("""{"score":300}""", String(event.data!!.toBytes()))
            assertEquals("application/json", event.dataContentType)
            val stored = app.getSharedPreferences("ai.brivenix.unity", Context.MODE_PRIVATE).getString("ai.brivenix.user_id", null)
            assertEquals(stored, event.subject)
            assertEquals(EventContext.sessionId, event.getExtension("session"))
            // Comparing parsed values rather than text lets forms such as an added zero fraction
            // still match.
            assertEquals(OffsetDateTime.parse("2023-11-14T22:13:20Z"), OffsetDateTime.parse(event.getExtension("installedat").toString()))
            // With verbose logging on, the event is expected as one "type:data" log line.
            assertTrue(ShadowLog.getLogsForTag("TelemetrySdk").any { it.msg == """level_end:{"score":300}""" })
        }
    }
}
