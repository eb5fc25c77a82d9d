/*
 * Builds the footer shown under an article: the two-argument constructor inflates the footer
 * layout into this view, then fills the author, source and source URL rows from the article data.
 * A row is made visible, tinted with the shared blue and given its text only when its field is not
 * blank; other rows keep whatever visibility the layout gives them.
 */
package com.zenmedor.tech.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmedor.tech.AppUtils;
import com.zenmedor.tech.R;
import com.zenmedor.tech.dto.ArticleDTO;

public class ArticleFooter extends RelativeLayout {

	/**
	 * Creates the bare layout without inflating or filling anything.
	 */
	public ArticleFooter(Context context) {
		super(context);
	}
	
	public ArticleFooter(Context context, final ArticleDTO dto) {
		super(context);
		// Inflation must come first, because setData looks up the inflated rows by id.
		inflate(context);
		setData(dto);
	}

	private void setData(final ArticleDTO dto) {
		int articleFooterColor = getResources().getColor(R.color.time_blue);
		
		if(!AppUtils.isBlank(dto.getAuthor())) {
			View view = findViewById(R.id.article_author_table_row);
			view.setBackgroundColor(articleFooterColor);
			view.setVisibility(VISIBLE);
			
			TextView authorName = (TextView)findViewById(R.id.article_author_title);
			authorName.setText(dto.getAuthor());
		}
		
		if(!AppUtils.isBlank(dto.getAuthSource())) {
			View view = findViewById(R.id.article_source_table_row);
			view.setBackgroundColor(articleFooterColor);
			view.setVisibility(VISIBLE);
			
			TextView authorSource = (TextView)findViewById(R.id.article_source_title);
			authorSource.setText(dto.getAuthSource());
		}
		
		if(!AppUtils.isBlank(dto.getAuthUrl())) {
			View view = findViewById(R.id.article_source_url_table_row);
			view.setVisibility(VISIBLE);
			view.setBackgroundColor(articleFooterColor);
			
			TextView authorUrl = (TextView)findViewById(R.id.article_source_url_title);
			authorUrl.setText(dto.getAuthUrl());
		}	
	}

	private void inflate(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.article_footer, this);
	}

}
