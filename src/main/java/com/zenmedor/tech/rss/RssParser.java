/*
 * Turns a feed input stream into an RssFeed; RssReader uses it on HTTP response bodies.
 */
package com.zenmedor.tech.rss;

import java.io.InputStream;

public interface RssParser {

  public RssFeed parse(final InputStream feedStream);

}
