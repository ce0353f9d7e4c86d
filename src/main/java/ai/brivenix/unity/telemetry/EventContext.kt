/*
 * Holds the session id, user id and install time that event serialization reads. The session id is
 * a random UUID created once when the object is loaded. initialize replaces the install time with
 * the package's first-install time in UTC, and reads the stored user id or creates one.
 */
package ai.brivenix.unity.telemetry

import android.content.Context
import android.content.pm.PackageManager

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

private const val BRIVENIX_KEY = "ai.brivenix.unity"

/**
 * Singleton object acting as an accessor to session and player data for the purpose of event serialization.
 */
object EventContext {
    var sessionId: String = UUID.randomUUID().toString()
    var userId: String = ""
    /**
     * Until initialize runs, this is the load time, not the install time.
     */
    var installTime: OffsetDateTime? = OffsetDateTime.now()

    fun initialize(context: Context) {
        installTime = resolveInstallTime(context.applicationContext)
        userId = resolveUserId(context)
    }

    private fun resolveInstallTime(context: Context): OffsetDateTime {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(packageInfo.firstInstallTime), ZoneOffset.UTC)
    }

    private fun resolveUserId(context: Context): String {
        val sharedPref = context.getSharedPreferences(BRIVENIX_KEY, Context.MODE_PRIVATE);
        val key = "ai.brivenix.user_id"

        return if (sharedPref.contains(key)) {
            sharedPref.getString(key, UUID.randomUUID().toString())!!
        } else {
            // The new id is saved with apply, which writes in the background, so later launches
            // find and reuse it.
            val userId = UUID.randomUUID().toString()
            with(sharedPref.edit()) {
                putString(key, userId)
                apply()
            }

            userId
        }
    }
}
