package com.zenmedor.tech.rss;

/**
 * One feed of the app: the title shown in the category strip and the address of its RSS.
 */
public class FeedItem {

  private final String title;
  private final String uri;

  /**
   * The title is also the key MainActivity uses to match a category tap to its feed.
   */
  public FeedItem(String title, String uri) {
    this.title = title;
    this.uri = uri;
  }

  public String getTitle() {
    return title;
  }

  public String getUri() {
    return uri;
  }

}
