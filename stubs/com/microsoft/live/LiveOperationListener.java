// Stand-in for the Live SDK: receives the outcome of an asynchronous request.
package com.microsoft.live;

public interface LiveOperationListener {

	void onComplete(LiveOperation operation);

	void onError(LiveOperationException exception, LiveOperation operation);
}
