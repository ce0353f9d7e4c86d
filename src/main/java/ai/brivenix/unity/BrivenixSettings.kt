package ai.brivenix.unity

import android.content.Context
import android.content.pm.PackageManager

private const val BRIVENIX_KEY = "ai.brivenix.unity"
private const val GAME_ID_KEY = "$BRIVENIX_KEY.game_id"
private const val VERBOSE_LOGGING_KEY = "$BRIVENIX_KEY.verbose_logging"

/**
 * Singleton object to handle SDK settings configured from manifest meta-data.
 */
object BrivenixSettings {

    /**
     * Unique identifier of the game.
     */
    var gameId: String? = ""

    /**
     * Whether verbose logging is enabled; set to "enabled" in the manifest meta-data to turn it on.
     */
    var verboseLoggingEnabled: Boolean? = true

    /**
     * Reads manifest meta-data. gameId becomes null when there is no meta-data bundle or no game
     * id key.
     */
    fun initialize(context: Context) {
        // Initialize game id
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = info.metaData
        gameId = bundle?.getString(GAME_ID_KEY)

        // Keep the current value when the key is absent
        val verboseLogging = bundle?.getString(VERBOSE_LOGGING_KEY)
        if (verboseLogging != null) {
            // Any value other than exactly "enabled", case-sensitive, turns verbose logging off.
            verboseLoggingEnabled = verboseLogging == "enabled"
        }
    }
}
