/*
 * Static helpers that read SAX attribute values, either as text or as an int with a default.
 */
package com.zenmedor.tech.rss;

import org.xml.sax.Attributes;

final class MediaAttributes {
  private MediaAttributes() {
  }

  static String stringValue(final Attributes attributes, final String key) {
    return attributes.getValue(key);
  }
  static int intValue(final Attributes attributes, final String key, final int defaultVal) {
    final String stringValue = stringValue(attributes, key);
    // Only an absent attribute gives the default; text that is not a whole number makes parseInt
    // throw NumberFormatException.
    return stringValue != null ? Integer.parseInt(stringValue) : defaultVal;
  }
}
