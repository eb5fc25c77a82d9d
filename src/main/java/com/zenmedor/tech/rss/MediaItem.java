package com.zenmedor.tech.rss;

import android.net.Uri;

/**
 * A media element of a feed item (thumbnail or main image): its address and its size, -1 when the
 * feed gives none.
 */
public class MediaItem {

  private final Uri url;
  private final int width;
  private final int height;

  public MediaItem(Uri url, int width, int height) {
    this.url = url;
    this.width = width;
    this.height = height;
  }

  public Uri getUrl() {
    return url;
  }

}
