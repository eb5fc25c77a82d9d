/*
 * Runs the main screen: a category strip, and a list whose rows come from a synchronized list that
 * background threads fill. onCreate loads the first feed behind a progress dialog through
 * ArticleListUpdater and starts an ItemUpdater for each other feed. Both get the main-looper
 * handler, and its messages refresh the adapter, close the dialog or show an error. Picking a
 * category shows that feed's cached items, or loads the feed again when its cache is empty.
 * Picking an article opens ArticleActivity with the article's link.
 */
package com.zenmedor.tech;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmedor.tech.article.OnArticleSelectedListener;
import com.zenmedor.tech.rss.FeedItem;
import com.zenmedor.tech.rss.RssItem;
import com.zenmedor.tech.threads.ArticleListUpdater;
import com.zenmedor.tech.threads.ItemUpdater;
import com.zenmedor.tech.widgets.ApplicationInfoDialog;
import com.zenmedor.tech.widgets.CategoryFilter;
import com.zenmedor.tech.widgets.OnFilterChangedListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main screen: the category strip over the list of the chosen feed's articles.
 */
public class MainActivity extends Activity implements AppConstants, OnFilterChangedListener,
		OnArticleSelectedListener {

	// Filled by ArticleListUpdater's thread; the adapter shows a copy taken on each refresh.
	private final List<RssItem> items = Collections.synchronizedList(new ArrayList<RssItem>());
	private ArrayAdapter<RssItem> adapter;
	private CategoryFilter filter;
	private ProgressDialog pd;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even when a background
	 * thread sends the message, and the adapter is changed only there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The list has finished loading: show it and close the progress dialog.
			case UPDATE_ARTICLE_LIST:
				refreshList();
				dismissProgress();
				break;
			// A thumbnail has arrived, so the rows are rebuilt and any expanded row can now
			// include its file.
			case THUMBNAIL_DOWNLOADED:
				refreshList();
				break;
			// Closes any progress dialog before the error alert appears.
			case GENERAL_UNEXPECTED_ERROR:
				dismissProgress();
				AppUtils.createDialog(MainActivity.this, R.string.alert_title_error,
						R.string.alert_unexpected_error, null).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tech_main_view);
		// Old article files are cleared before anything is loaded.
		AppFileManager.getInstance().deleteOldFiles();

		filter = (CategoryFilter) findViewById(R.id.main_category_filter);
		filter.init();
		filter.setListener(this);

		adapter = new ArticleAdapter();
		ListView list = (ListView) findViewById(R.id.main_view_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onArticleSelected(adapter.getItem(position));
			}
		});

		// The first feed loads in the foreground behind a dialog and the others load in the
		// background. feeds.get(0) throws on an empty feed list, and subList(1, size) is empty
		// when there is a single feed.
		List<FeedItem> feeds = TechApp.getInstance().getFeeds();
		loadFeed(feeds.get(0));
		for (FeedItem feed : feeds.subList(1, feeds.size())) {
			new ItemUpdater(handler, feed).start();
		}
	}

	/**
	 * Empties the list on screen before the dialog shows, so rows from the previous feed are not
	 * left behind. The same items object goes to the updater, which fills it in place.
	 */
	private void loadFeed(FeedItem feed) {
		items.clear();
		refreshList();
		pd = ProgressDialog.show(this, getString(R.string.please_wait),
				getString(R.string.article_list_loading));
		new ArticleListUpdater(handler, pd, feed, items).start();
	}

	/**
	 * The copy is taken under the list's lock because a background thread may be adding to items;
	 * without the lock, addAll could iterate a list that is changing.
	 */
	private void refreshList() {
		synchronized (items) {
			adapter.clear();
			adapter.addAll(items);
		}
	}

	/**
	 * pd is null until the first loadFeed and may already have been dismissed, hence both checks.
	 */
	private void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	public void onChange(String feedName) {
		filter.scrollToElement(feedName);
		for (FeedItem feed : TechApp.getInstance().getFeeds()) {
			if (feed.getTitle().equals(feedName)) {
				List<RssItem> cached = TechApp.getInstance().getArtilceCache().getCacheForFeed(feed);
				if (cached.isEmpty()) {
					loadFeed(feed);
				} else {
					items.clear();
					items.addAll(cached);
					refreshList();
				}
			}
		}
	}

	@Override
	public void onArticleSelected(RssItem article) {
		Intent intent = new Intent(this, ArticleActivity.class);
		// An item with a null link throws NullPointerException here.
		intent.putExtra(EXTRA_ARTICLE_URL, article.getLink().toString());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.main_menu_info) {
			new ApplicationInfoDialog(this).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class ArticleAdapter extends ArrayAdapter<RssItem> {

		ArticleAdapter() {
			super(MainActivity.this, R.layout.article_list_simple_row);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given; otherwise it inflates a new row without
			// attaching it to parent.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.article_list_simple_row, parent, false);
			// Date and time are both formatted from the same pubDate in the default time zone; for
			// example, 1700003600 seconds is 2023-11-14 and 23:13 in UTC.
			final RssItem item = getItem(position);
			((TextView) row.findViewById(R.id.article_list_date_tv))
					.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getPubDate()));
			((TextView) row.findViewById(R.id.article_list_time_tv))
					.setText(new SimpleDateFormat("HH:mm").format(item.getPubDate()));
			((TextView) row.findViewById(R.id.article_list_title_tv)).setText(item.getTitle());

			// The expanded state is stored on the RssItem, not on the row, so it survives view
			// recycling and list refreshes.
			final View expandable = row.findViewById(R.id.expandable_row);
			final WebView webView = (WebView) row.findViewById(R.id.expandable_row_web_view);
			showExpandable(item, expandable, webView);
			row.findViewById(R.id.article_list_expand_article).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the state and redraws only this row; the adapter is not notified.
					item.setVisible(!item.isVisible());
					showExpandable(item, expandable, webView);
				}
			});
			row.findViewById(R.id.expandable_row_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onArticleSelected(item);
				}
			});
			return row;
		}

		/**
		 * A hidden row returns before the WebView is touched. A visible row shows the description,
		 * with the thumbnail added as a left-aligned image only when its file already exists.
		 * Otherwise the row gains the image when it is rebuilt after a refresh.
		 */
		private void showExpandable(RssItem item, View expandable, WebView webView) {
			expandable.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
			if (!item.isVisible()) {
				return;
			}
			String html = item.getDescription();
			String thumbnail = AppFileManager.getInstance().getThumbnailLocation(item);
			if (new File(thumbnail).exists()) {
				html = "<img src=\"file://" + thumbnail + "\" align=\"left\"/>" + html;
			}
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
	}
}
