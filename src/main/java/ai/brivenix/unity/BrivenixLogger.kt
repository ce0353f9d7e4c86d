/*
 * Sends debug, info and warning messages to the Android log under one shared tag, but only while
 * the verbose-logging setting is true.
 */
package ai.brivenix.unity

import android.util.Log

private const val TAG = "TelemetrySdk"

object BrivenixLogger {

    fun d(msg: String) {
        if (BrivenixSettings.verboseLoggingEnabled!!) {
            Log.d(TAG, msg)
        }
    }

    fun i(msg: String) {
        if (BrivenixSettings.verboseLoggingEnabled!!) {
            Log.i(TAG, msg)
        }
    }

    fun w(msg: String) {
        if (BrivenixSettings.verboseLoggingEnabled!!) {
            Log.w(TAG, msg)
        }
    }
}
