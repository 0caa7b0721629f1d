/*
 * Follows one download id: each change notification re-queries that id's row and reads its byte
 * counts into a whole-number percentage, and a null cursor instead sends the URL to ToolUtils and
 * shows a toast.
 */
package com.belbeto.widget.update;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.belbeto.widget.tools.ToolUtils;

class DownloadProgressObserver extends ContentObserver {

	final long downloadId;
	final DownloadManager manager;
	final String url;
	final DownloadUpdater owner;

	DownloadProgressObserver(DownloadUpdater owner, Handler handler, long downloadId, DownloadManager manager,
							 String url) {
		super(handler);
		this.owner = owner;
		this.downloadId = downloadId;
		this.manager = manager;
		this.url = url;
	}

	@Override
	public void onChange(boolean selfChange) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = manager.query(query);
		if (c != null) {
			if (c.moveToFirst()) {
				int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int downloadedSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				// Multiplying by 100L before dividing keeps the product from overflowing int, e.g.
				// 30,000,000 of 60,000,000 bytes gives 50; a total of zero or less yields 0.
				int percent = totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;
			}
			c.close();
		} else {
			// No download record: fall back to opening the URL in a browser
			ToolUtils.openUrl(owner.context, url);
			ToolUtils.showToast(owner.context, "下载异常,切换至网页下载");
		}
	}
}
