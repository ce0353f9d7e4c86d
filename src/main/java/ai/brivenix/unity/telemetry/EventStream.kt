package ai.brivenix.unity.telemetry

import ai.brivenix.unity.BrivenixLogger

import java.time.OffsetDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/*
 * Singleton object that is a conduit for client-side event data
 */
object EventStream {

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * There is no replay or buffer. Events emitted while nothing collects are lost, and emit
     * suspends until collectors take them.
     */
    private val _events = MutableSharedFlow<Triple<String, String, OffsetDateTime>>()

    val events = _events.asSharedFlow()

    /*
     * Publishes a piece of event-based data to the stream.
     * @param eventType Type of the event; suggests the structure of the data in the eventData field.
     * @param eventData Data content in json format.
     */
    @JvmStatic
    fun publish(eventType: String, eventData: String) {
        // Each event gets its own coroutine, so publish never blocks. Ordering between events is
        // not guaranteed, and the timestamp is taken at emit.
        scope.launch {
            BrivenixLogger.d("$eventType:$eventData")
            _events.emit(Triple(eventType, eventData, OffsetDateTime.now()))
        }
    }

}
