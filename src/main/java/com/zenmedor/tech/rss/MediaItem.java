package com.zenmedor.tech.rss;

import android.net.Uri;

/**
 * A media element of a feed item (thumbnail or main image). The app uses its address alone; the
 * size the feed gives (-1 when none) is not kept.
 */
public class MediaItem {

  private final Uri url;

  /**
   * The width and height are accepted but dropped.
   */
  public MediaItem(Uri url, int width, int height) {
    this.url = url;
  }

  public Uri getUrl() {
    return url;
  }

}
