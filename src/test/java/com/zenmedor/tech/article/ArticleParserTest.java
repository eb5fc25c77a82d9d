/*
 * Serves one article XML from a fresh TestSite and checks what ArticleParser makes of it: the
 * fields read from the item, the image and link maps taken from the text, and how the text's HTML
 * is rewritten.
 */
package com.zenmedor.tech.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmedor.tech.TestSite;
import com.zenmedor.tech.dto.ArticleDTO;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleParserTest {

  private TestSite site;

  @Before
  public void start() throws Exception {
    site = new TestSite();
  }

  @After
  public void stop() {
    site.stop();
  }

  @Test
  public void loadsAndRewritesArticle() throws Exception {
    site.put("/a.xml", "<item><title>Straipsnis</title><pubdate>1000</pubdate><comments>3</comments>"
        + "<author>Jonas</author><title_image>{site}main.jpg</title_image><text><![CDATA["
        + "<p onclick=\"steal()\">Tekstas <script>alert(2)</script><a href=\"{site}img/pic.JPG\">nuotrauka</a> ir <a href=\"{site}kita\">nuoroda</a></p>"
        + "<iframe src=\"http://www.youtube.com/embed/abc123?version=3\"></iframe>"
        + "<script>alert(1)</script><p>Pabaiga</p>]]></text></item>");
    // The address, query included, is expected back unchanged as the DTO's url.
    String url = site.url() + "a.xml?name=S-00001";
    ArticleParser parser = new ArticleParser(url);

    parser.go();

    ArticleDTO dto = parser.getDto();
    assertEquals(url, dto.getUrl());
    assertEquals("Straipsnis", dto.getTitle());
    // A pubdate of 1000 is in seconds, so the DTO holds 1000000 ms.
    assertEquals(1000000L, dto.getPubDate().getTime());
    assertEquals(3, dto.getCommentCount());
    assertEquals("Jonas", dto.getAuthor());
    assertEquals(site.url() + "main.jpg", dto.getMainImgUrl());
    // The anchor to an image is keyed by its file name with the case kept; the other anchor is
    // keyed by its link text.
    assertEquals(Collections.singletonMap("pic.JPG", site.url() + "img/pic.JPG"), dto.getInlineImages());
    assertEquals(Collections.singletonMap("nuoroda", site.url() + "kita"), dto.getHtmlLinks());
    String text = dto.getText();
    assertTrue(text, text.contains("<img src=\"pic.JPG\">"));
    // The embedded YouTube iframe becomes a watch link and a thumbnail image, both built from the
    // video id abc123.
    assertTrue(text, text.contains("href=\"http://www.youtube.com/watch?v=abc123\""));
    assertTrue(text, text.contains("src=\"http://img.youtube.com/vi/abc123/1.jpg\""));
    // Iframes, scripts and onclick attributes are gone, while ordinary content after them stays.
    assertFalse(text, text.contains("iframe"));
    assertFalse(text, text.contains("script"));
    assertFalse(text, text.contains("onclick"));
    assertTrue(text, text.contains("Pabaiga"));
  }
}
