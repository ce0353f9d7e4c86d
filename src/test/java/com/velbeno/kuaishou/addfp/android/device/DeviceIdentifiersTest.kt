/*
 * Sets the system properties the stub provider answers, then checks each getter's text for its
 * flag.
 */
package com.velbeno.kuaishou.addfp.android.device

import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceIdentifiersTest {
    @Test
    fun eachGetterEncodesItsOwnProviderValue() {
        System.setProperty("getIdentifierOne", "one")
        System.setProperty("getIdentifierTwo", "two")
        System.setProperty("getOaid", "oaid-é")
        System.setProperty("getIccId", "")
        System.clearProperty("getIdentifierThree")

        assertEquals("one", DeviceIdentifiers.getIdentifierOne(false))
        assertEquals("dHdv", DeviceIdentifiers.getIdentifierTwo(true))
        // é is two UTF-8 bytes, so 7 bytes give 12 characters ending in ==.
        assertEquals("b2FpZC3DqQ==", DeviceIdentifiers.getOaidText(true))
        assertEquals("", DeviceIdentifiers.getIccIdText(true))
        // A cleared property makes the stub answer null.
        assertEquals("", DeviceIdentifiers.getIdentifierThree(false))
    }
}
