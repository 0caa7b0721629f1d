/*
 * Starts a DownloadManager download for a URL. It launches a background purge of finished records
 * and queues the request into the app's external Downloads directory. It saves the returned id
 * under PreferenceKeys.keyUpdateVersion and registers a DownloadProgressObserver on the downloads
 * URI. The observer is kept in a field so unregisterObserver can detach it.
 */
package com.belbeto.widget.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;

import com.belbeto.widget.PreferenceCache;
import com.belbeto.widget.PreferenceKeys;
import com.belbeto.widget.tools.ToolUtils;

public class DownloadUpdater {

	private ContentObserver observer;

	Context context;

	public DownloadUpdater(Context context) {
		this.context = context;
	}

	public void download(String url) {
		try {
			final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			removeCompletedDownloads(dm);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle("示例应用");
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "示例应用");
			long downloadId = 0;
			try {
				// If enqueue rejects the request, the URL goes to the settings helper, and no id
				// is saved and no observer registered.
				downloadId = dm.enqueue(request);
			} catch (IllegalArgumentException e) {
				ToolUtils.openDownloadManagerSettings(context, url);
				return;
			}
			
			final PreferenceCache spCache = PreferenceCache.getInstance();
			spCache.putLong(PreferenceKeys.keyUpdateVersion, downloadId);
			spCache.commit();
			// A download asked for again replaces the one watched so far.
			unregisterObserver();
			observer = new DownloadProgressObserver(this, null, downloadId, dm, url);

			// Passing true also matches descendant URIs, so a change to a single download's row
			// notifies the observer.
			context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void unregisterObserver() {
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	private void removeCompletedDownloads(final DownloadManager dm) {
		new Thread(new DownloadCleaner(this, dm)).start();
	}

}
