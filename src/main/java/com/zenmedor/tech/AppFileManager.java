/*
 * Stores article images under a root folder on external storage, one subfolder per article, named
 * from a code found in the article link. Downloads go through openHttpConnection. Thumbnails and
 * main images are decoded and re-encoded as JPEG by saveBitmapToFile, while gallery images are
 * copied as raw bytes. Thumbnails are then shrunk in place by resizeDownloadedImage. Readers
 * rebuild the same paths with getAricleItemPath, so reads and writes agree only as long as that
 * method does. deleteOldFiles removes article folders that have not changed in the last five days.
 */
package com.zenmedor.tech;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.zenmedor.tech.rss.MediaItem;
import com.zenmedor.tech.rss.RssItem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppFileManager implements AppConstants {

	public final static String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString() + "/";
	public final static String ROOT_DIR = "TechApp/";
	public final static String THUMBNAIL_FILE_NAME = "thumbnail.jpg";
	public final static String MAIN_IMG_FILE_NAME = "main.jpg";

	public final static int PREFERED_HEIGHT = 800;
	public final static int PREFERED_WIDTH = 480;

	// pattern for matching item id from RSS link (used to create directory
	// name)
	private final Pattern DIR_PATTERN = Pattern.compile("name=\\D-\\d{5}");
	
	private static AppFileManager instance;

	private AppFileManager() {

	}

	/**
	 * Creates the single instance lazily. The first call also makes sure the root folder and its
	 * .nomedia marker exist before anything is written below it.
	 */
	public static AppFileManager getInstance() {
		if (instance == null) {
			instance = new AppFileManager();
			hideMediaFromGallery();
		}
		return instance;
	}

	/**
	 * Creates the root folder if needed and an empty .nomedia file in it, which tells Android's
	 * media scanner not to index the images below. A failure to create the marker is only logged.
	 */
	public static void hideMediaFromGallery() {
		File baseDirectory = new File(AppFileManager.EXTERNAL_STORAGE
				+ AppFileManager.ROOT_DIR);
		if (!baseDirectory.exists()) {
			baseDirectory.mkdirs();
		}
		File hideFile = new File(baseDirectory, ".nomedia");
		if (!hideFile.exists()) {
			try {
				hideFile.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * BitmapFactory.decodeFile returns null when the thumbnail file is missing or cannot be
	 * decoded.
	 */
	public Bitmap getThumbnail(RssItem item) {
		return BitmapFactory.decodeFile(getAricleItemPath(item)
				+ THUMBNAIL_FILE_NAME);
	}

	public String getThumbnailLocation(RssItem item) {

		return getAricleItemPath(item) + THUMBNAIL_FILE_NAME;
	}

	/**
	 * Looks for the image first in the article folder, then in its gallery subfolder. Returns an
	 * empty string when neither exists.
	 */
	public String getImageLocation(String articleURL, String img) {
		String path = getAricleItemPath(articleURL);

		File target = new File(path,img);
		if(target.exists()){
			return target.getPath();
		}
		target = new File(path+"gallery/",img);
	
		if(target.exists()){
			
			return target.getPath();
		}
		return "";
	}
	
	public Bitmap getMainImage(String articleURL) {
		return BitmapFactory.decodeFile(getAricleItemPath(articleURL)
				+ MAIN_IMG_FILE_NAME);
	}
	
	/**
	 * Returns the path of every file in the gallery subfolder, in listFiles order, or an empty
	 * list when that folder does not exist.
	 */
	public ArrayList<String> getGalleryImages(String articleURL){
		
		final String path = getAricleItemPath(articleURL)+"gallery/";
		
		File folder = new File(path);
		if(!folder.exists()){
			return new ArrayList<String>();
		}
		ArrayList<String> images = new ArrayList<String>(); 
		
		for(File file : folder.listFiles()){
			images.add(file.getPath());
		}
		
		return images;
	}

	/**
	 * Runs synchronously on the calling thread and skips items whose thumbnail file is already on
	 * disk. Sample size 1 decodes at full resolution.
	 */
	public void downloadThumbnails(final List<RssItem> articlesList) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = 1;

		for (RssItem item : articlesList) {

			if (thumbnailExists(item)) {
				continue;
			}

			downloadThumbnailInternal(item, options);
		}
	}

	public void downloadGalleryImage(String articleURL, String img) {
		

		String[] parts = img.split("/");
		
		final String imgName;
				
		if(parts[parts.length-1].contains("id=")){
					
			String[] parts2 = parts[parts.length-1].split("id=");			
			imgName = parts2[parts2.length-1];			
		}else{			
			imgName = parts[parts.length-1];			
		}
		final String path = getAricleItemPath(articleURL)+"gallery/";
		File target = new File(path,imgName);
		// An existing file with the same name is not downloaded again.
		if(target.exists()){	
			
			return ;
		}
		
		HttpURLConnection conn = openHttpConnection(img);
		
		if (conn == null) {
			return ;
		}
		
		try {
			File directory = new File(path);
			if (!directory.exists()) {
				
				if (!directory.mkdirs()) {
					return;
				}
			}

			// Gallery bytes are written exactly as received, without decoding or re-encoding.
			InputStream fileStream = conn.getInputStream();

			byte[] buffer = new byte[1024];

			File newImgFile = new File(directory, imgName);

			FileOutputStream fos = new FileOutputStream(newImgFile);
			int bufferLength = 0;
			try {

				while ((bufferLength = fileStream.read(buffer)) > 0) {
					fos.write(buffer, 0, bufferLength);
				}
				Log.d(TAG, "Saved new image [" + newImgFile.getPath() + "]");

			} catch (IOException e) {
				// Deleting the partial file lets a later call download it again instead of
				// treating it as present.
				Log.e(TAG, "Failed to save file [" + img + "]", e);
				newImgFile.delete();

			} finally {

				fos.close();
				fileStream.close();

			}

		} catch (IOException e) {

			Log.e(TAG, "Failed to download image [" + img
					+ "]" + " - skipping", e);

		} finally {
			
			if (conn != null) {
				conn.disconnect();
			}
		
		}
	}

	/**
	 * Shrinks the saved image in place by halving its longer side until it is no larger than
	 * width. For a 640x480 image and width 100, the side goes 640→320→160→80, so scale becomes 8.
	 * The file is then re-decoded with inSampleSize 8 (about 80x60) and rewritten. When the longer
	 * side already fits, scale stays 1 and the file is left as it is.
	 */
	private void resizeDownloadedImage(File img, int width, int height)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixel memory.
		options.inJustDecodeBounds = true;

		FileInputStream boundsStream = new FileInputStream(img);
		BitmapFactory.decodeStream(boundsStream, null, options);
		boundsStream.close();

		int scale = 1;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;
		int largerSide = (width_tmp > height_tmp) ? width_tmp : height_tmp;

		while (true) {
			if (largerSide > width) {
				largerSide /= 2;
				scale *= 2;
			} else {
				break;
			}
		}

		if (scale != 1) {

			options = new BitmapFactory.Options();
			options.inSampleSize = scale;

			FileInputStream sampleStream = new FileInputStream(img);
			Bitmap newThumnail = BitmapFactory.decodeStream(sampleStream, null, options);
			sampleStream.close();
			this.saveBitmapToFile(newThumnail, img);
		}
	}

	/**
	 * Saves the main image as main.jpg unless that file already exists. The downloaded data is
	 * decoded at full size and re-encoded as JPEG.
	 */
	public void downloadMainImage(String articleURL, String mainImageURL) {

		File thumbTarget = new File(getAricleItemPath(articleURL),
				MAIN_IMG_FILE_NAME);
		if (thumbTarget.exists()) {
			return;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		HttpURLConnection conn = openHttpConnection(mainImageURL);

		if (conn == null) {
			return;
		}

		InputStream is = null;
		try {

			is = conn.getInputStream();

			String path = this.getAricleItemPath(articleURL);
			File directory = new File(path);

			if (!directory.exists()) {
				if (!directory.mkdirs()) {
					return;
				}
			}

			File targetFile = new File(directory, MAIN_IMG_FILE_NAME);
			// save the main image from the bitmap data
			saveBitmapToFile(BitmapFactory.decodeStream(is, null, options),
					targetFile);

		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);

		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {

					is.close();
				}
			} catch (Exception e) {

				Log.e(TAG, "Could not close input stream", e);
			}
		}
	}

	/**
	 * Returns false for items with no thumbnail entry. downloadThumbnailInternal then returns
	 * immediately for those items.
	 */
	public boolean thumbnailExists(RssItem item) {

		if (item.getThumbnail() == null) {
			return false;
		}

		File target = new File(getAricleItemPath(item), THUMBNAIL_FILE_NAME);

		return target.exists();
	}

	public void downloadThumbnail(RssItem item) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = 1;

		if (thumbnailExists(item)) {
			return;
		}

		downloadThumbnailInternal(item, options);
	}

	/**
	 * Fetches the thumbnail URL, decodes it with the given options and passes the bitmap to
	 * saveThumbnail. The connection and stream are released in the finally block whether or not
	 * the download succeeds.
	 */
	private void downloadThumbnailInternal(RssItem item, BitmapFactory.Options options) {
		HttpURLConnection connection = null;

		InputStream responseStream = null;
		MediaItem thumbnail = null;

		try {

			thumbnail = item.getThumbnail();

			if (thumbnail == null) {
				return;
			}

			connection = openHttpConnection(thumbnail.getUrl().toString());
			if (connection != null) {

				responseStream = connection.getInputStream();

				// make thumbnail from the bitmap data
				saveThumbnail(
						BitmapFactory.decodeStream(responseStream, null,
								options), getAricleItemPath(item));
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (responseStream != null) {

					responseStream.close();
				}
			} catch (Exception e) {

				Log.e(TAG, "Could not close input stream", e);
			}
		}
	}

	/**
	 * Writes the full-size JPEG first and then resizes that same file so its longer side is at
	 * most 100 pixels. If the folder cannot be created, nothing is saved.
	 */
	private void saveThumbnail(Bitmap bitmap, String path)
			throws IOException {
		File directory = new File(path);
		if (!directory.exists()) {

			if (!directory.mkdirs()) {

				return;
			}
		}
		// create the thumbnail
		File file = new File(directory, THUMBNAIL_FILE_NAME);
		saveBitmapToFile(bitmap, file);
		resizeDownloadedImage(file, 100, 100);
	}

	/**
	 * Compresses as JPEG at quality 100. The bitmap is recycled in every case, so callers must not
	 * use it afterwards. A null bitmap from a failed decode throws inside the try block, which
	 * logs the error and deletes the newly created file.
	 */
	protected void saveBitmapToFile(Bitmap bitmap, File file) {
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();

			Log.d(TAG, "Saved new image [" + file.getPath() + "]");

		} catch (Exception e) {

			Log.e(TAG, e.getMessage(), e);
			file.delete();

		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}

			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					Log.e(TAG, "Could not close output stream", e);
				}
			}
		}

	}

	public final void deleteOldFiles() {

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());

		// The cutoff is five days before now. Entries modified at or before it are selected,
		// except the .nomedia marker.
		cal.add(Calendar.DAY_OF_MONTH, -5);

		final Date oldest = cal.getTime();

		File root = new File(EXTERNAL_STORAGE + ROOT_DIR);
		File[] directories = null;

		if (root.exists()) {
			directories = root.listFiles(new FileFilter() {

				public boolean accept(File pathname) {

					if (pathname.getName().equals(".nomedia")) {
						return false;
					}

					return !(new Date(pathname.lastModified()).compareTo(oldest) > 0);
				}
			});
		}

		if (directories != null) {
			for (File dir : directories) {
				File[] files = dir.listFiles();
				// Plain files and empty folders are skipped and left in place.
				if (!dir.isDirectory() || files == null || files.length <= 0) {
					continue;
				}

				// Deletion reaches one nested level, such as the gallery subfolder. Its files are
				// removed first so the subfolder itself can then be deleted.
				for (File target : files) {
					if (target.isDirectory()) {
						for (File inner : target.listFiles()) {
							inner.delete();
						}
					}
					target.delete();
				}

				dir.delete();
			}
		}

	}

	/**
	 * Sends a GET with a five-second connect timeout. getResponseCode forces the request out and
	 * reads the status, which is then ignored. Errors are only logged. The return value is null
	 * only when failure occurs before the cast.
	 */
	protected HttpURLConnection openHttpConnection(String uri) {
		URLConnection connection = null;
		HttpURLConnection httpConnecton = null;

		try {
			URL url = new URL(uri);

			connection = url.openConnection();
			connection.setConnectTimeout(5 * 1000);

			httpConnecton = (HttpURLConnection) connection;
			httpConnecton.setRequestMethod("GET");
			httpConnecton.connect();

			httpConnecton.getResponseCode();

		} catch (Exception e) {

			Log.e(TAG, "Error for URL: [" + uri + "]", e);
			Log.e(TAG, e.getMessage(), e);
		}
		return httpConnecton;
	}

	/**
	 * Uses the last match of "name=", a non-digit, a hyphen and five digits. For example, a link
	 * containing name=a-12345 maps to .../TechApp/a-12345/. Links with no match all share the
	 * folder "undefined".
	 */
	protected String getAricleItemPath(String link) {

		Matcher m = DIR_PATTERN.matcher(link);

		String dirName = "undefined";

		while (m.find()) {
			dirName = m.group().replace("name=", "");
		}

		return EXTERNAL_STORAGE + ROOT_DIR + dirName + "/";
	}

	/**
	 * A null item yields a null path.
	 */
	protected String getAricleItemPath(RssItem item) {

		if (item == null) {
			return null;
		}
		return getAricleItemPath(item.getLink().toString());
	}
}
