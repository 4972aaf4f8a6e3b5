/*
 * Checks where OneDriveActivity sends the user. It opens the host's main screen when no account is
 * current or the current account's saved session is gone, and otherwise opens the current
 * account's tab. launch builds the activity, lets two seconds of main-looper time pass so that
 * delayed work can finish, and returns the next activity Robolectric recorded as started. Each
 * test clears live.user afterwards so that sign-ins do not leak between tests.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valvolio.filexpert.plugins.onedrive.Activity.OneDriveActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@After
	public void signOut() {
		System.clearProperty("live.user");
	}

	@Test
	public void pluginStartsAsItsApplication() {
		// OneDriveApp.getInstance must give the Application that Robolectric created, so the
		// plug-in's app class is what the tests run under.
		assertSame(RuntimeEnvironment.getApplication(), OneDriveApp.getInstance());
	}

	@Test
	public void withoutAccountOpensHostMainScreen() {
		Intent intent = launch();
		assertEquals("host.filemanager.MainActivity", intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("startCode", 0));
		assertNull(intent.getStringExtra("tab_name"));
	}

	@Test
	public void withCurrentAccountOpensItsTab() {
		Intent login = Login.signIn("carol", null);
		Intent intent = launch();
		assertEquals("carol", intent.getStringExtra("tab_name"));
		assertEquals(login.getStringExtra("tab_uri"), intent.getStringExtra("tab_uri"));
		assertEquals(1, intent.getIntExtra("startCode", 0));
	}

	@Test
	public void withCurrentAccountWhoseSessionIsLostOpensHostMainScreen() {
		Login.signIn("dave", null);
		// Clearing the stub's live_session preferences makes its initialize report NOT_CONNECTED,
		// even though the account row is still marked current.
		RuntimeEnvironment.getApplication().getSharedPreferences("live_session", 0).edit().clear().commit();
		Intent intent = launch();
		assertEquals("host.filemanager.MainActivity", intent.getComponent().getClassName());
		assertNull(intent.getStringExtra("tab_name"));
	}

	private static Intent launch() {
		Robolectric.buildActivity(OneDriveActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
