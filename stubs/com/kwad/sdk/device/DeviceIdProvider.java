// Stand-in for the ad SDK's DeviceIdProvider, which can't be had here: each getter answers the
// JVM system property named after it (e.g. -DgetOaid=...), or null when the run gives none.
package com.kwad.sdk.device;

public class DeviceIdProvider {
  private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

  public static DeviceIdProvider getInstance() {
    return INSTANCE;
  }

  public String getIdentifierOne() {
    return System.getProperty("getIdentifierOne");
  }

  public String getIdentifierTwo() {
    return System.getProperty("getIdentifierTwo");
  }

  public String getIdentifierThree() {
    return System.getProperty("getIdentifierThree");
  }

  public String getOaid() {
    return System.getProperty("getOaid");
  }

  public String getIccId() {
    return System.getProperty("getIccId");
  }
}
