// Stand-in for the Live SDK: a refused sign-in.
package com.microsoft.live;

public class LiveAuthException extends Exception {

	public LiveAuthException(String message) {
		super(message);
	}
}
