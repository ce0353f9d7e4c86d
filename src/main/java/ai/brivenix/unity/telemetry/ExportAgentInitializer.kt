/*
 * Creates the export agent through App Startup only after WorkManager and the event context are
 * ready, so the agent has a work queue and event metadata before the first export.
 */
package ai.brivenix.unity.telemetry

import android.content.Context

import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer

class ExportAgentInitializer : Initializer<ExportAgent> {
    override fun create(context: Context): ExportAgent {
        ExportAgent.initialize(context);
        return ExportAgent;
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(WorkManagerInitializer::class.java, EventContextInitializer::class.java)
    }
}
