/*
 * Gives one stored identifier either unchanged or as padded Base64 of its UTF-8 bytes, with null
 * and empty values both giving an empty string.
 */
package com.velbeno.kuaishou.addfp.android.device;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class IdentifierEncoder {
  private final String value;

  public IdentifierEncoder(String value) {
    this.value = value;
  }

  /**
   * A null or empty value gives "". With flag set, the value's UTF-8 bytes in Base64 with no line
   * breaks; otherwise the value as it is.
   */
  public String encode(boolean flag) {
    if (value == null || value.isEmpty()) {
      return "";
    }
    return flag ? Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) : value;
  }
}
