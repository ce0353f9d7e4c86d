/*
 * Sets up, under Robolectric, what the library needs from an app before its initializers run, and
 * helps tests wait on background work. start writes meta-data through metaData, then marks the
 * main process and a validated network. It creates App Startup's provider last, since creating it
 * runs the initializers that read all of that. LocalServer records upload bodies on a loopback
 * port.
 */
package ai.brivenix.unity

import ai.brivenix.unity.telemetry.EventStream

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper

import androidx.startup.InitializationProvider

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.flow.MutableSharedFlow

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Android's part of the host, under Robolectric: the game's manifest meta-data, the main process, a
 * validated network, and App Startup's provider as the library's manifest declares it.
 */
object Host {
    /** Puts the given `ai.brivenix.unity.` keys in the app's manifest meta-data, as a game's manifest would. */
    fun metaData(vararg entries: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        // The Bundle is replaced, not merged, so each call drops the keys of the one before.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { entries.forEach { (key, value) -> putString("ai.brivenix.unity.$key", value) } }
    }

    fun start(gameId: String, verboseLogging: String) {
        val app = RuntimeEnvironment.getApplication()
        metaData("game_id" to gameId, "verbose_logging" to verboseLogging)
        // An app's default process is named after its package, so this makes the running process
        // the main one.
        app.applicationInfo.processName = app.packageName
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ai.brivenix.unity.androidx-startup")
    }

    /** EventStream keeps no events: true once ExportAgent's collector listens. */
    fun collecting(): Boolean {
        // The field is private and read by reflection, so renaming it breaks this check only at
        // run time.
        val events = EventStream::class.java.getDeclaredField("_events").apply { isAccessible = true }
        return (events.get(EventStream) as MutableSharedFlow<*>).subscriptionCount.value > 0
    }

    /** Runs the main looper until [done] holds or [millis] pass. */
    fun idleUntil(millis: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Idling runs only main-thread work; the sleep gives WorkManager's and the server's
            // own threads time to run.
            Thread.sleep(20)
        }
        return done()
    }
}

/** A server on this machine for the tests: answers [status] to each POST and keeps its body. */
class LocalServer(status: Int) : AutoCloseable {
    val bodies = CopyOnWriteArrayList<ByteArray>()
    /**
     * Port 0 lets the system pick a free port, which url reads back, so url must stay declared
     * after server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/telemetry/") { exchange ->
            bodies += exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/telemetry/"

    override fun close() = server.stop(0)
}
