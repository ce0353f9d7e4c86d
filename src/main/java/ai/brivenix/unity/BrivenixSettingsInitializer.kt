/*
 * Has App Startup load the manifest settings into the settings singleton and return that
 * singleton; it declares no dependencies, so it can run before initializers that depend on it.
 */
package ai.brivenix.unity

import android.content.Context

import androidx.startup.Initializer

class BrivenixSettingsInitializer : Initializer<BrivenixSettings> {
    override fun create(context: Context): BrivenixSettings {
        BrivenixSettings.initialize(context)
        return BrivenixSettings
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
