/*
 * Checks the startup initializers directly, without App Startup. settingsFrom swaps in new
 * manifest meta-data and reruns the settings initializer on the same process-wide settings object,
 * so each step sees what the step before left behind.
 */
package ai.brivenix.unity

import ai.brivenix.unity.telemetry.EventContext
import ai.brivenix.unity.telemetry.EventContextInitializer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InitializersTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun settingsFrom(vararg metaData: Pair<String, String>) {
        Host.metaData(*metaData)
        BrivenixSettingsInitializer().create(app)
    }

    @Test
    fun settingsReadGameIdAndVerboseLoggingFromManifestMetaData() {
        settingsFrom("game_id" to "g-1", "verbose_logging" to "enabled")
        assertEquals("g-1", BrivenixSettings.gameId)
        assertTrue(BrivenixSettings.verboseLoggingEnabled!!)

        // "Enabled" with a capital letter is expected to read as false, and the missing game_id to
        // reset gameId to null.
        settingsFrom("verbose_logging" to "Enabled")
        assertNull(BrivenixSettings.gameId)
        assertEquals(false, BrivenixSettings.verboseLoggingEnabled)

        BrivenixSettings.verboseLoggingEnabled = true
        // With no verbose_logging key at all, the value set just before is expected to survive.
        settingsFrom()
        assertEquals(true, BrivenixSettings.verboseLoggingEnabled)
    }

    @Test
    fun loggerWritesNothingWhileVerboseLoggingIsOff() {
        settingsFrom("verbose_logging" to "disabled")
        BrivenixLogger.d("d")
        BrivenixLogger.i("i")
        BrivenixLogger.w("w")
        assertTrue(ShadowLog.getLogsForTag("TelemetrySdk").isEmpty())
    }

    @Test
    fun userIdStaysWhenTheContextInitializesAgain() {
        EventContextInitializer().create(app)
        val userId = EventContext.userId
        // A second run of the context initializer must keep the first user id.
        EventContextInitializer().create(app)
        assertNotEquals("", userId)
        assertEquals(userId, EventContext.userId)
    }
}
