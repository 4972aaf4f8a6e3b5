// Stand-in for the Live SDK's sign-in; no real sign-in is made. The sign-in page is replaced by
// the system property live.user: login signs that user in, or fails when it is not set. The
// session of the last login is kept in the app's SharedPreferences, where initialize finds it.
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LiveAuthClient {

	private final SharedPreferences prefs;

	/**
	 * clientId is ignored, unlike the Live SDK, which sends it to identify the app.
	 */
	public LiveAuthClient(Context context, String clientId) {
		prefs = context.getSharedPreferences("live_session", Context.MODE_PRIVATE);
	}

	/** Reports CONNECTED with the saved session, or NOT_CONNECTED when there is none. */
	public void initialize(String userState, Iterable<String> scopes, LiveAuthListener listener) {
		String user = prefs.getString("user", null);
		if (user == null) {
			listener.onAuthComplete(LiveStatus.NOT_CONNECTED, null, userState);
		} else {
			listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(user,
					prefs.getString("accessToken", null), prefs.getString("authenticationToken", null)),
					userState);
		}
	}

	/** Stands for the sign-in page: its answer comes a second later, on the main thread. */
	public void login(Activity activity, String userState, Iterable<String> scopes,
			LiveAuthListener listener) {
		// scopes are ignored here, while the Live SDK asks for them at sign-in.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			String user = System.getProperty("live.user");
			if (user == null) {
				listener.onAuthError(new LiveAuthException("sign-in refused"), userState);
				return;
			}
			LiveConnectSession session = new LiveConnectSession(user, UUID.randomUUID().toString(),
					UUID.randomUUID().toString());
			prefs.edit().putString("user", user).putString("accessToken", session.getAccessToken())
					.putString("authenticationToken", session.getAuthenticationToken()).apply();
			listener.onAuthComplete(LiveStatus.CONNECTED, session, userState);
		}, 1000);
	}
}
