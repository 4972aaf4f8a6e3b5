// Stand-in for the Live SDK: a download and the stream of its bytes.
package com.microsoft.live;

import java.io.InputStream;

public class LiveDownloadOperation {

	private final InputStream stream;

	private final int contentLength;

	LiveDownloadOperation(InputStream stream, int contentLength) {
		this.stream = stream;
		this.contentLength = contentLength;
	}

	public InputStream getStream() {
		return stream;
	}

	public int getContentLength() {
		return contentLength;
	}
}
