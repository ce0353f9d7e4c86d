/*
 * Posts one serialized event body from WorkManager input data to the telemetry URL. Only an HTTP
 * 200 response counts as success; any other status, or a connection that is not HTTP, asks
 * WorkManager to retry later.
 */
package ai.brivenix.unity.telemetry

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkRequestWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val url = URL(telemetryURL)
        val urlConnection = withContext(Dispatchers.IO) { url.openConnection() } as? HttpURLConnection
            ?: return Result.retry()
        urlConnection.requestMethod = "POST"

        val data: ByteArray? = inputData.getByteArray("body")
        urlConnection.doOutput = true
        // The body is written before responseCode is read, and reading the status is what
        // completes the request.
        urlConnection.outputStream.use { it.write(data) }

        return if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
            Result.success()
        } else {
            Result.retry()
        }.also { urlConnection.disconnect() }
    }

    companion object {
        var telemetryURL = "https://game.prod.telemetry-host.example/telemetry/"
    }

}
