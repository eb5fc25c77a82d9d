/*
 * Builds the single-article screen: an ArticleView placed in the scroll container, a loading
 * dialog, and an ArticleParser for the article address taken from the intent. The parser, view and
 * dialog then go to an ArticleMessageHandler, and a ViewUpdateThread is started with that handler
 * and the parser.
 */
package com.zenmedor.tech;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ScrollView;

import com.zenmedor.tech.article.ArticleMessageHandler;
import com.zenmedor.tech.article.ArticleParser;
import com.zenmedor.tech.threads.ViewUpdateThread;
import com.zenmedor.tech.widgets.ArticleView;

/**
 * Shows one article, loaded from the address in EXTRA_ARTICLE_URL.
 */
public class ArticleActivity extends Activity implements AppConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_article_container);

		ArticleView articleView = new ArticleView(this);
		((ScrollView) findViewById(R.id.single_article_scroll_container)).addView(articleView);

		ProgressDialog pd = ProgressDialog.show(this, null, getString(R.string.article_loading));
		// getStringExtra gives null when the intent lacks the extra, and the parser receives it as
		// is.
		ArticleParser parser = new ArticleParser(getIntent().getStringExtra(EXTRA_ARTICLE_URL));
		new ViewUpdateThread(new ArticleMessageHandler(this, articleView, parser, pd), parser).start();
	}
}
