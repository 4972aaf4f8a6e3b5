/*
 * Test helper that runs OneDriveLoginActivity under Robolectric. user goes into the live.user
 * property, which the LiveAuthClient stub treats as the person signing in; username, when given,
 * goes in as the intent extra. signIn waits one second of main-looper time, the stub's sign-in
 * delay, so that the result intent has been set when it is read.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valvolio.filexpert.plugins.onedrive.Activity.OneDriveLoginActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs user in through OneDriveLoginActivity, as the host starts it. */
final class Login {

	static OneDriveLoginActivity start(String user, String username) {
		// A null user leaves any earlier value of the property in place. Tests clear it in @After.
		if (user != null) {
			System.setProperty("live.user", user);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneDriveLoginActivity.class);
		if (username != null) {
			intent.putExtra("username", username);
		}
		return Robolectric.buildActivity(OneDriveLoginActivity.class, intent).setup().get();
	}

	/** The result of a login that is let run to its end. */
	static Intent signIn(String user, String username) {
		OneDriveLoginActivity activity = start(user, username);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(activity).getResultIntent();
	}
}
