/*
 * Runs a new SAX parse of the stream into a fresh DtoHandler and returns its ArticleDTO; any
 * failure is rethrown wrapped in RuntimeException.
 */
package com.zenmedor.tech.dto;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses an article with SAX through DtoHandler.
 */
public class DtoParser {

    public ArticleDTO parse(final InputStream stream) {
        final DtoHandler handler = new DtoHandler();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return handler.dto();
    }
}
