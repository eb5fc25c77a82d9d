/*
 * Closes an RssReader and swallows the IOException, as the updater threads need in their finally
 * blocks.
 */
package com.zenmedor.tech.rss;

import java.io.IOException;

public final class ReaderUtils {

  private ReaderUtils() {}

  /**
   * Close without throwing an exception.
   */
  public static void closeQuetly(final RssReader reader) {
    try {
      // A null reader, left when construction failed, is skipped.
      if (reader != null) {
        reader.close();
      }
    } catch (final IOException ignore) {
      // Ignore
    }
  }
}
