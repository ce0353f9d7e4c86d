/*
 * Each method reads one raw identifier from the DeviceIdProvider singleton, wraps it in a new
 * IdentifierEncoder and returns what encode yields for the caller's flag.
 */
package com.velbeno.kuaishou.addfp.android.device;

import com.kwad.sdk.device.DeviceIdProvider;

public class DeviceIdentifiers {
  /**
   * A fresh encoder per call means the provider is queried again each time; nothing is cached
   * here.
   */
  public static String getIdentifierOne(boolean flag) {
    return new IdentifierEncoder(DeviceIdProvider.getInstance().getIdentifierOne()).encode(flag);
  }
  
  public static String getIdentifierTwo(boolean flag) {
    return new IdentifierEncoder(DeviceIdProvider.getInstance().getIdentifierTwo()).encode(flag);
  }
  
  public static String getIdentifierThree(boolean flag) {
    return new IdentifierEncoder(DeviceIdProvider.getInstance().getIdentifierThree()).encode(flag);
  }
  
  public static String getOaidText(boolean flag) {
    return new IdentifierEncoder(DeviceIdProvider.getInstance().getOaid()).encode(flag);
  }
  
  public static String getIccIdText(boolean flag) {
    return new IdentifierEncoder(DeviceIdProvider.getInstance().getIccId()).encode(flag);
  }
}
