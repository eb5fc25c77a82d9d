/*
 * Displays one article: the constructor inflates the article layout, keeps its title, date and web
 * view, and builds an HTML wrapper with a $content$ placeholder that justifies body text. setDto
 * writes the title and formatted date, passes the article text through the wrapper into the web
 * view, and adds an ArticleFooter only when the article has an author, source or source URL. The
 * main image is set separately through setMainImage.
 */
package com.zenmedor.tech.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.AppFileManager;
import com.zenmedor.tech.AppUtils;
import com.zenmedor.tech.R;
import com.zenmedor.tech.dto.ArticleDTO;

import java.text.SimpleDateFormat;

public class ArticleView extends RelativeLayout implements AppConstants {

	private final TextView articleTitle;
	private final TextView pubDate;
	private final WebView webView;
	
	private final String template;
	
	public ArticleView(final Context context) {
		super(context);
		inflate(context);
		
		articleTitle = (TextView) findViewById(R.id.article_title);
		pubDate = (TextView) findViewById(R.id.article_publish_date);
		webView = (WebView) findViewById(R.id.article_text);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		
		StringBuilder tmpBuilder = new StringBuilder();
		tmpBuilder.append("<html><head>");
		tmpBuilder.append("<style>");
		tmpBuilder.append("body { text-align: justify;}");
		tmpBuilder.append("</style>");
		tmpBuilder.append("</head><body>");
		tmpBuilder.append("$content$");
		tmpBuilder.append("</body></html>");
		template = tmpBuilder.toString();
	}

	private void inflate(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.article_view, this);
	}
	
	public void setDto(final ArticleDTO dto) {
		articleTitle.setText(dto.getTitle());

		// Pattern gives the year-month-day date, a slash, then the 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd / HH:mm");
		pubDate.setText(sdf.format(dto.getPubDate()));	
		
		setArticleText(dto);
		
		if( !AppUtils.isBlank(dto.getAuthor()) || 
			!AppUtils.isBlank(dto.getAuthSource()) ||
				!AppUtils.isBlank(dto.getAuthUrl())) {
		
			setFooter(dto);
		}
	}

	private void setFooter(final ArticleDTO dto) {
		RelativeLayout view = (RelativeLayout)findViewById(R.id.article_view_footer_placeholder);
		view.addView(new ArticleFooter(getContext(), dto));
	}

	private void setArticleText(ArticleDTO dto) {
		String content = dto.getText();
		
		AppFileManager afm = AppFileManager.getInstance();
		// Each value of the inline image map is handed to the file manager for download under the
		// article URL.
		for(String img : dto.getInlineImages().values()) {
			afm.downloadGalleryImage(dto.getUrl(), img);
		}
		
		for(String img : dto.getInlineImages().keySet()) {
			String local = afm.getImageLocation(dto.getUrl(), img);
			// String.replace swaps every literal occurrence of the key in the text, not a regular
			// expression match.
			content = content.replace(img, "file://"+local);
		}
		
		
		content = template.replace("$content$", content);
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}
	
	public void setMainImage(final Bitmap mainImg) {
		ImageView image = (ImageView) findViewById(R.id.article_main_image);
		image.setImageBitmap(mainImg);
	}
}
