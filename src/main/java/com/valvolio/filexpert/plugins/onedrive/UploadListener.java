/*
 * Upload callback for OneDriveContentProvider. Both the completed and the failed callbacks set the
 * shared AtomicBoolean that uploadFile polls, so the wait ends either way. Progress callbacks
 * broadcast the bytes sent so far for the task.
 */
package com.valvolio.filexpert.plugins.onedrive;

import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveUploadOperationListener;

import java.util.concurrent.atomic.AtomicBoolean;

import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

class UploadListener implements LiveUploadOperationListener {

	final OneDriveContentProvider provider;
	final AtomicBoolean done;
	final int taskId;

	UploadListener(OneDriveContentProvider provider, AtomicBoolean done,
			int taskId) {
		this.provider = provider;
		this.done = done;
		this.taskId = taskId;
	}

	@Override
	public void onUploadCompleted(LiveOperation operation) {
		done.set(true);
	}

	@Override
	public void onUploadFailed(LiveOperationException exception,
			LiveOperation operation) {
		done.set(true);
	}

	@Override
	public void onUploadProgress(int totalBytes, int bytesRemaining,
			LiveOperation operation) {
		// Bytes sent is total minus remaining; for example, 1000 total with 400 remaining reports
		// 600.
		NetWorkContentProviderBase.sendUpdateBroadcast(taskId, totalBytes
				- bytesRemaining);
	}
}
