/*
 * A SAX handler that fills one ArticleDTO from an article XML document. Element names are looked
 * up in a table of setters. A known element starts a buffer, characters append to it, and its end
 * tag passes the text to that setter and clears the buffer. Any start tag, known or not, replaces
 * the current setter. Text is therefore only collected for a known element with no child elements,
 * and a repeated element's last value wins.
 */
package com.zenmedor.tech.dto;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DtoHandler extends DefaultHandler {
    private static final String ITEM = "item";
    /**
     * Non-null only between the start and end of a known content element.
     */
    private StringBuilder buffer;
    private Setter setter;
    final ArticleDTO dto = new ArticleDTO();

    /**
     * Marker type that lets both setter kinds share one map; startElement tells them apart with
     * instanceof. Only content setters are registered.
     */
    private static interface Setter {
    }

    private static interface AttributeSetter extends Setter {
        public void set(final Attributes attributes);
    }

    private static interface ContentSetter extends Setter {
        public void set(final String content);
    }

    private final Setter SET_TITLE = new ContentSetter() {
        public void set(String title) {
            dto.setTitle(title);
        }
    };

    private final Setter SET_TEXT = new ContentSetter() {
        public void set(String text) {
            dto.setText(text);
        }
    };

    private final Setter SET_COMMENTS = new ContentSetter() {
        public void set(String count) {
            // Integer.valueOf throws NumberFormatException for empty, padded or non-numeric text,
            // and the exception leaves endElement.
            dto.setCommentCount(Integer.valueOf(count));
        }
    };

    private final Setter SET_AUTH_URL = new ContentSetter() {
        public void set(String url) {
            dto.setAuthUrl(url);
        }
    };

    private final Setter SET_AUTHOR = new ContentSetter() {
        public void set(String author) {
            dto.setAuthor(author);
        }
    };

    private final Setter SET_AUTH_SOURCE = new ContentSetter() {
        public void set(String source) {
            dto.setAuthSource(source);
        }
    };

    private final Setter SET_TITLE_IMG = new ContentSetter() {
        public void set(String url) {
            dto.setMainImgUrl(url);
        }
    };

    private final Setter SET_PUBDATE = new ContentSetter() {
        public void set(String pubDate) {
            // The value is in seconds: 1000 becomes a Date of 1000000 ms. The product is computed
            // as a long.
            Long parsed = Long.valueOf(pubDate);
            dto.setPubDate( new Date(parsed * 1000));
        }
    };

    private final Map<String, Setter> setters = new HashMap<String, Setter>();

    /**
     * Keys are compared with qName exactly, so they are case-sensitive and a namespace prefix
     * prevents a match.
     */
    DtoHandler() {
        setters.put("title", SET_TITLE);
        setters.put("pubdate", SET_PUBDATE);
        setters.put("text", SET_TEXT);
        setters.put("comments", SET_COMMENTS);
        setters.put("auth_url", SET_AUTH_URL);
        setters.put("auth_source", SET_AUTH_SOURCE);
        setters.put("author", SET_AUTHOR);
        setters.put("title_image", SET_TITLE_IMG);
    }


    public void startElement(final String nsURI, final String localName, final String qname, final Attributes attributes) {
        setter = setters.get(qname);
        if (setter != null) {
            if (setter instanceof AttributeSetter) {
                ((AttributeSetter) setter).set(attributes);
            } else {
                buffer = new StringBuilder();
            }
        }
    }

    /**
     * A buffered value is passed on even when empty: an empty author element sets the author to an
     * empty string.
     */
    public void endElement(final String nsURI, final String localName, final String qname) {
        if (isBuffering()) {
            ((ContentSetter) setter).set(buffer.toString());
            buffer = null;
        } else if (ITEM.equals(qname)) {
            //do nothing
        }
    }

    public void characters(final char[] ch, final int start, final int length) {
        if (isBuffering()) buffer.append(ch, start, length);
    }

    boolean isBuffering() {
        return (buffer != null) && (setter != null);
    }

    public ArticleDTO dto() {
        return dto;
    }

}
