package ai.brivenix.unity.telemetry

import ai.brivenix.unity.BrivenixSettingsInitializer

import android.content.Context

import androidx.startup.Initializer

class EventContextInitializer : Initializer<EventContext> {
    override fun create(context: Context): EventContext {
        EventContext.initialize(context)
        return EventContext
    }

    /**
     * Runs after BrivenixSettingsInitializer, so settings are loaded before the event context is
     * resolved.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(BrivenixSettingsInitializer::class.java)
    }
}
