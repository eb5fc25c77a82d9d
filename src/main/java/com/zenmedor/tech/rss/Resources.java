/*
 * Closes a Closeable and returns any IOException instead of throwing it; null input and a clean
 * close both return null.
 */
package com.zenmedor.tech.rss;

import java.io.Closeable;
import java.io.IOException;

final class Resources {
  private Resources() {}

  static IOException closeQuietly(Closeable c) {
    IOException toRethrow = null;
    try {
      if (c != null) c.close();
    } catch (IOException e) {
      toRethrow = e;
    }
    return toRethrow;
  }
}
