// Stand-in for the Live SDK: the session of a signed-in user.
package com.microsoft.live;

public class LiveConnectSession {

	final String user;

	private final String accessToken;

	private final String authenticationToken;

	LiveConnectSession(String user, String accessToken, String authenticationToken) {
		this.user = user;
		this.accessToken = accessToken;
		this.authenticationToken = authenticationToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}
}
