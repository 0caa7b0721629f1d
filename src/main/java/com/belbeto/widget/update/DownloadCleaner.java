/*
 * Deletes every failed or successful record known to the given DownloadManager, so finished
 * entries are cleared off a worker thread before a new download is queued.
 */
package com.belbeto.widget.update;

import android.app.DownloadManager;
import android.database.Cursor;

class DownloadCleaner implements Runnable {

	final DownloadManager manager;
	final DownloadUpdater owner;

	DownloadCleaner(DownloadUpdater owner, DownloadManager manager) {
		this.owner = owner;
		this.manager = manager;
	}

	@Override
	public void run() {
		// Each pass resets the status filter on the same query, so failed entries are removed
		// first, then successful ones.
		int[] statuses = { DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL };
		final DownloadManager.Query query = new DownloadManager.Query();
		for (int i = 0; i < statuses.length; i++) {
			query.setFilterByStatus(statuses[i]);
			Cursor cursor = manager.query(query);
			// Can return null.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
						manager.remove(id);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
	}
}
