/*
 * Loads an article through DtoReader and rewrites its HTML with jsoup. go fetches the DTO and
 * walks every element under body. YouTube iframes become linked thumbnails, anchors to image files
 * become img tags recorded in the inline image map, and other anchors go into the link map. It
 * then strips scripts, iframes and on* attributes, leaves out top-level elements with no text or
 * image, and writes the result back as the DTO's text. getDto returns null until go has completed
 * once.
 */
package com.zenmedor.tech.article;

import com.zenmedor.tech.dto.ArticleDTO;
import com.zenmedor.tech.dto.DtoReader;
import com.zenmedor.tech.dto.TechAppError;
import com.zenmedor.tech.rss.RssReaderException;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleParser {

    public static final String DELFI_VIDEO_SALT = "delfiVideoSalt";
    private final String url;
    private final DtoReader reader;
    /**
     * Null until go succeeds; a failed load leaves the previous value in place.
     */
    private ArticleDTO dto;

    public ArticleParser(final String url) {
        this.url = url;
        this.reader = new DtoReader();
    }


    public ArticleDTO getDto() {
        return dto;
    }

    public void go() throws RssReaderException, TechAppError {
        dto = reader.load(url);
        Document document = Jsoup.parse(dto.getText());
        // Only direct children of body are selected; searchElements recurses into deeper levels
        // itself.
        Elements children = document.select("body > *");
        searchElements(children);
        cleanupArticleText(document);
    }

    /**
     * One element can pass several checks in turn. The second "a" check sees the tag after
     * extractImg may have renamed it to img, so an image anchor never reaches extractLink.
     */
    private void searchElements(final Elements elements) {

        for (Element element : elements) {
            if (element.tag().getName().equals("iframe")) {
                extractYoutubeLink(element);
            }
            if (element.tagName().equals("font")) {
                element.removeAttr("size");
            }
            if (element.tag().getName().equals("a")) {
                extractImg(element);
            }
            if (element.tag().getName().equals("a")) {
                extractLink(element);
            }
            if (element.children().size() > 0) {
                searchElements(element.children());
            }
        }
    }


    /**
     * Selects body's children again because extractYoutubeLink wrapped elements in new a and div
     * elements, changing what sits at the top level.
     */
    private void cleanupArticleText(Document doc) {
        Elements children = doc.select("body > *");
        removeUnsafe(children);
        dto.setText(children.outerHtml());
    }


    /**
     * YouTube iframes were already renamed to img by searchElements, so only other iframes are
     * removed here.
     */
    private void removeUnsafe(final Elements elements) {
        Elements toRemove = new Elements();
        for (Element element : elements) {
            if (element.tag().getName().equals("script")) {
                toRemove.add(element);
                element.remove();
            }
            if (element.tag().getName().equals("iframe")) {
                toRemove.add(element);
                element.remove();
            }
            for (Attribute attribute : element.attributes().asList()) {
                if (attribute.getKey().startsWith("on")) {
                    element.removeAttr(attribute.getKey());
                }
            }
            // Elements with no text are dropped, unless they hold an image, such as the img
            // elements produced by extractImg.
            if (element.text().length() == 0 && element.select("img").isEmpty()) {
                toRemove.add(element);
            }

            if (element.children().size() > 0) {
                removeUnsafe(element.children());
            }
        }
        // Removes only from this selection list; scripts and iframes alone are also taken out of
        // the parsed document tree above.
        elements.removeAll(toRemove);
    }

    /**
     * Matches an href without whitespace ending in .jpg, .png, .gif or .bmp, with the extension in
     * any case. For example a/b/photo.JPG matches and photo.jpeg does not.
     */
    private static final String IMAGE_PATTERN = "([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)";

    /**
     * Keys the inline image map by the last path segment, so images sharing a file name under
     * different paths overwrite each other. The element becomes an empty img whose src is that
     * name: href a/b/pic.png gives src pic.png.
     */
    private void extractImg(Element element) {
        String attr = element.attr("href");
        if (attr != null && attr.length() > 0 && Pattern.matches(IMAGE_PATTERN, attr)) {
            String[] split = attr.split("/");
            String imgName = split[split.length - 1];
            dto.getInlineImages().put(imgName, attr);
            element.tagName("img");
            element.attr("src", imgName);
            element.text("");
            element.removeAttr("href");
            element.removeAttr("_target");
            element.children().remove();
        }
    }

    /**
     * Maps the anchor's visible text to its href; anchors with the same text keep only the last
     * href.
     */
    private void extractLink(Element element) {
        String attr = element.attr("href");
        if (attr != null && attr.length() > 0 && !Pattern.matches(IMAGE_PATTERN, attr)) {
            dto.getHtmlLinks().put(element.text(), attr);
        }
    }

    private void extractYoutubeLink(Element element) {
        String attr = element.attr("src");
        if (attr != null && attr.length() > 0 && attr.contains("/www.youtube.com")) {
            String videoId = getYoutubeId(attr);
            element.tagName("img");
            element.attr("width", "180");
            element.removeAttr("height");
            element.attr("src", "http://img.youtube.com/vi/"+videoId+"/1.jpg");
            // The thumbnail is wrapped in a link to the watch page, that link in a centered div,
            // and a caption div follows the image.
            element.wrap("<a target=\"_blank\" href=\"http://www.youtube.com/watch?v="+videoId+"\"></a>");
            element.wrap("<div align=\"center\"></div><br>");
            element.after("<div>Žiūrėti video</div>");
        }
    }

    /**
     * Cuts everything from ?version on, then takes the last path segment. For
     * a/embed/abc123?version=3 the id is abc123; other query strings stay attached.
     */
    private String getYoutubeId(String link) {
        String s = link;
        if (link.contains("?version")) {
            s = link.substring(0, link.indexOf("?version"));

        }
        String[] split = s.split("/");
        return split[split.length - 1];
    }

}
