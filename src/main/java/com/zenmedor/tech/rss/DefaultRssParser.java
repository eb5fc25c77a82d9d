/*
 * Parses a feed stream with a new SAX parser and a new RssHandler on each call and returns the
 * handler's RssFeed; every failure is rethrown wrapped in RuntimeException.
 */
package com.zenmedor.tech.rss;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a feed with SAX through RssHandler.
 */
public class DefaultRssParser implements RssParser {

  @Override
  public RssFeed parse(final InputStream feedStream) {
    final RssHandler handler = new RssHandler();
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(feedStream, handler);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return handler.feed();
  }

}
