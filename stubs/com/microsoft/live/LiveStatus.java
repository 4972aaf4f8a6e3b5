// Stand-in for the Live SDK: the state of a sign-in.
package com.microsoft.live;

public enum LiveStatus {
	/**
	 * The Live SDK's LiveStatus also has UNKNOWN; this stub has only these two.
	 */
	CONNECTED, NOT_CONNECTED
}
