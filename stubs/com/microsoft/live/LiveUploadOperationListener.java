// Stand-in for the Live SDK: follows an upload.
package com.microsoft.live;

public interface LiveUploadOperationListener {

	void onUploadCompleted(LiveOperation operation);

	void onUploadFailed(LiveOperationException exception, LiveOperation operation);

	void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation);
}
