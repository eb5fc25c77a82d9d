/*
 * Drives MainActivity and ArticleActivity under Robolectric against a local TestSite. One site
 * serves the whole class, techapp.site points at it, and the time zone is fixed to UTC. Before
 * each test the three feeds and a thumbnail are served again. Each test builds the activity, uses
 * waitFor to let background loads finish on the main looper, and then checks rows, dialogs, stored
 * files or the opened article.
 */
package com.zenmedor.tech;

import static com.zenmedor.tech.TestSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmedor.tech.rss.RssItem;
import com.zenmedor.tech.widgets.ApplicationInfoDialog;

import java.io.File;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * One server for the whole class; serveFeeds puts the three feeds back before every test, which
   * undoes a removal made by an earlier test.
   */
  static TestSite site;
  MainActivity activity;
  ListView list;

  @BeforeClass
  public static void startSite() throws Exception {
    // UTC fixes the expected dates: a pubdate of 1700003600 seconds formats as 2023-11-14 23:13.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    site = new TestSite();
    // Must be set before TechApp.onCreate runs, because it reads this property to build the feed
    // addresses.
    System.setProperty(TechApp.SITE_PROPERTY, site.url());
  }

  @AfterClass
  public static void stopSite() {
    site.stop();
    System.clearProperty(TechApp.SITE_PROPERTY);
  }

  /**
   * Takes items as triples of title, link name and pubdate in seconds. For example, ("Senesnis",
   * "N-10001", "1700000000") gives the link {site}N-10001.xml?name=N-10001 and the description
   * "Apie Senesnis". {site} is left for put to replace, and a count that is not a multiple of
   * three throws ArrayIndexOutOfBoundsException.
   */
  static String feed(String... items) {
    StringBuilder feed = new StringBuilder("<rss><channel><title>Kanalas</title>");
    for (int i = 0; i < items.length; i += 3) {
      feed.append("<item><title>").append(items[i]).append("</title><description>Apie ")
          .append(items[i]).append("</description><link>{site}").append(items[i + 1])
          .append(".xml?name=").append(items[i + 1]).append("</link><pubdate>").append(items[i + 2])
          .append("</pubdate><media:thumbnail>{site}thumb.jpg</media:thumbnail></item>");
    }
    return feed.append("</channel></rss>").toString();
  }

  @Before
  public void serveFeeds() {
    // The newer item is written second, so the tests can check that the list shows it first.
    site.put("/rss/naujienos.xml", feed("Senesnis", "N-10001", "1700000000", "Naujausias", "N-10002", "1700003600"));
    site.put("/rss/mokslas.xml", feed("Apie mokslą", "M-20001", "1700000000"));
    site.put("/rss/energetika.xml", feed("Apie energiją", "E-30001", "1700000000"));
    site.putImage("/thumb.jpg");
  }

  void start() throws Exception {
    // setup() runs create through resume, which starts the feed threads.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    list = activity.findViewById(R.id.main_view_list);
  }

  /**
   * Builds a fresh row with no convertView, so each call gets new listeners bound to that row.
   */
  View row(int position) {
    return list.getAdapter().getView(position, null, list);
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  void tapCategory(int index) {
    // The filter's first child holds one view per feed, in feed order.
    ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_category_filter)).getChildAt(0);
    strip.getChildAt(index).performClick();
    // Idling the main looper runs whatever the click posted before the assertions.
    shadowOf(activity.getMainLooper()).idle();
  }

  @Test
  public void startShowsCategoriesAndFirstFeedNewestFirst() throws Exception {
    start();
    // Two rows means that the first feed, Naujienos, has loaded.
    waitFor(() -> list.getAdapter().getCount() == 2);

    ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_category_filter)).getChildAt(0);
    assertEquals(3, strip.getChildCount());
    assertEquals("Naujienos", ((TextView) strip.getChildAt(0)).getText().toString());
    assertEquals("Mokslas", ((TextView) strip.getChildAt(1)).getText().toString());
    assertEquals("Energetika", ((TextView) strip.getChildAt(2)).getText().toString());
    assertEquals("Naujausias", text(row(0), R.id.article_list_title_tv));
    assertEquals("2023-11-14", text(row(0), R.id.article_list_date_tv));
    assertEquals("23:13", text(row(0), R.id.article_list_time_tv));
    assertEquals("Senesnis", text(row(1), R.id.article_list_title_tv));
    // The progress dialog must be closed once the list arrives.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void tappingCategoryListsItsFeed() throws Exception {
    // With energetika not served, its feed cannot be cached at start, so tapping it later has to
    // fetch it again.
    site.remove("/rss/energetika.xml");
    start();
    // Waits until the Mokslas feed is cached, so that tapping it is answered from the cache.
    waitFor(() -> !TechApp.getInstance().getArtilceCache()
        .getCacheForFeed(TechApp.getInstance().getFeeds().get(1)).isEmpty());

    tapCategory(1);
    // Checked without waiting, because a cached feed is shown at once.
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("Apie mokslą", text(row(0), R.id.article_list_title_tv));

    // The feed is served again before the tap, so the fresh load succeeds.
    site.put("/rss/energetika.xml", feed("Apie energiją", "E-30001", "1700000000"));
    tapCategory(2);
    waitFor(() -> list.getAdapter().getCount() == 1
        && "Apie energiją".equals(text(row(0), R.id.article_list_title_tv)));
  }

  @Test
  public void expandingRowShowsDescriptionAndThumbnail() throws Exception {
    start();
    waitFor(() -> list.getAdapter().getCount() == 2);
    // The thumbnail downloads in the background; the row is built only after the file exists, so
    // the HTML can include it.
    RssItem item = (RssItem) list.getAdapter().getItem(0);
    String thumbnail = AppFileManager.getInstance().getThumbnailLocation(item);
    waitFor(() -> new File(thumbnail).exists());

    View row = row(0);
    View expandable = row.findViewById(R.id.expandable_row);
    // Rows start collapsed.
    assertEquals(View.GONE, expandable.getVisibility());
    row.findViewById(R.id.article_list_expand_article).performClick();
    assertEquals(View.VISIBLE, expandable.getVisibility());
    String html = shadowOf((WebView) row.findViewById(R.id.expandable_row_web_view))
        .getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("Apie Naujausias"));
    assertTrue(html, html.contains("file://" + thumbnail));
    // A second tap collapses the same row.
    row.findViewById(R.id.article_list_expand_article).performClick();
    assertEquals(View.GONE, expandable.getVisibility());
  }

  @Test
  public void failedFeedLoadShowsErrorDialog() throws Exception {
    // Without the first feed the main load fails, and the handler shows the unexpected-error
    // alert.
    site.remove("/rss/naujienos.xml");
    start();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(alert.isShowing());
    assertEquals(activity.getString(R.string.alert_unexpected_error),
        shadowOf(alert).getMessage().toString());
    // loadFeed emptied the list before loading, so no rows remain.
    assertEquals(0, list.getAdapter().getCount());
  }

  @Test
  public void infoMenuShowsVersion() throws Exception {
    start();
    shadowOf(activity).clickMenuItem(R.id.main_menu_info);

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ApplicationInfoDialog);
    assertTrue(dialog.isShowing());
    assertTrue(((TextView) dialog.findViewById(R.id.app_info_version)).getText().toString()
        .endsWith(" | v1.0"));
  }

  /**
   * Opens an article the way a user does: clicks the row, takes the intent MainActivity started,
   * and builds ArticleActivity from it.
   */
  ArticleActivity openArticle(int position) throws Exception {
    start();
    waitFor(() -> list.getAdapter().getCount() == 2);
    list.performItemClick(row(position), position, position);
    return Robolectric.buildActivity(ArticleActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
  }

  @Test
  public void openingArticleShowsItWithItsImages() throws Exception {
    // The article text links to one gallery image through an anchor, which is expected to become
    // an img pointing at the stored file.
    site.put("/N-10002.xml", "<item><title>Naujausias straipsnis</title><pubdate>1700003600</pubdate>"
        + "<comments>0</comments><author>Jonas</author><auth_source>Agentūra</auth_source>"
        + "<title_image>{site}main.jpg</title_image><text><![CDATA[<p>Tekstas "
        + "<a href=\"{site}img/pic.jpg\">nuotrauka</a></p>]]></text></item>");
    site.putImage("/main.jpg");
    site.putImage("/img/pic.jpg");
    ArticleActivity article = openArticle(0);
    ImageView mainImage = article.findViewById(R.id.article_main_image);
    waitFor(() -> mainImage.getDrawable() != null);

    View view = article.findViewById(R.id.single_article_scroll_container);
    assertEquals("Naujausias straipsnis", text(view, R.id.article_title));
    // The same UTC formatting as the list, with date and time joined by a slash.
    assertEquals("2023-11-14 / 23:13", text(view, R.id.article_publish_date));
    // Article files are keyed by the full article address, including its query.
    String url = site.url() + "N-10002.xml?name=N-10002";
    String image = AppFileManager.getInstance().getImageLocation(url, "pic.jpg");
    assertTrue(new File(image).exists());
    String html = shadowOf((WebView) view.findViewById(R.id.article_text)).getLastLoadDataWithBaseURL().data;
    assertTrue(html, html.contains("<img src=\"file://" + image + "\">"));
    assertEquals(View.VISIBLE, view.findViewById(R.id.article_author_table_row).getVisibility());
    assertEquals("Jonas", text(view, R.id.article_author_title));
    assertEquals(View.VISIBLE, view.findViewById(R.id.article_source_table_row).getVisibility());
    assertEquals("Agentūra", text(view, R.id.article_source_title));
    // The XML has no source URL, so that row stays hidden.
    assertEquals(View.GONE, view.findViewById(R.id.article_source_url_table_row).getVisibility());
    assertTrue(AppFileManager.getInstance().getMainImage(url) != null);
  }

  @Test
  public void brokenImageDownloadsKeepNoFile() throws Exception {
    AppFileManager files = AppFileManager.getInstance();
    // No feed refers to this address; it only decides where the files go.
    String url = site.url() + "X.xml?name=X-40001";
    site.put("/bad.jpg", "ne paveikslas");
    // Makes Robolectric's BitmapFactory reject bytes that are not an image, so the text body fails
    // to decode.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    files.downloadMainImage(url, site.url() + "bad.jpg");
    // The cut image sends half of its bytes and then breaks off.
    site.putCutImage("/img/cut.jpg");
    files.downloadGalleryImage(url, site.url() + "img/cut.jpg");

    // Neither failure may leave a file behind, and the gallery lookup gives an empty string for an
    // image that is missing.
    assertFalse(new File(files.getAricleItemPath(url) + AppFileManager.MAIN_IMG_FILE_NAME).exists());
    assertEquals("", files.getImageLocation(url, "cut.jpg"));
    // Once the whole image is served, the same path downloads and decodes.
    site.putImage("/img/cut.jpg");
    files.downloadGalleryImage(url, site.url() + "img/cut.jpg");
    assertTrue(BitmapFactory.decodeFile(files.getImageLocation(url, "cut.jpg")) != null);
  }

  @Test
  public void startDeletesOldArticleFolders() throws Exception {
    // A fake article folder holding a gallery file and a main image.
    File old = new File(AppFileManager.EXTERNAL_STORAGE + AppFileManager.ROOT_DIR + "X-40002");
    new File(old, "gallery").mkdirs();
    new File(old, "gallery/pic.jpg").createNewFile();
    new File(old, AppFileManager.MAIN_IMG_FILE_NAME).createNewFile();
    // Dated 864,000,000 ms, ten days, back; this is set after the files are created, because
    // creating them would update the folder's time.
    old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
    start();

    assertFalse(old.exists());
  }

  @Test
  public void failedArticleLoadShowsAlert() throws Exception {
    // Row 1 is Senesnis, and its N-10001.xml is never served, so the article load fails.
    ArticleActivity article = openArticle(1);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

    assertEquals(article.getString(R.string.alert_article_parsing_error_occured),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
