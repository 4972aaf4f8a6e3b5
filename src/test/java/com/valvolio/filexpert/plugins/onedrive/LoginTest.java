/*
 * Checks OneDriveLoginActivity's result intent and the accounts it stores. A new user becomes a
 * new, current account; signing in again reuses that user's row; a refused or cancelled sign-in
 * gives no result intent. live.user is cleared after each test so that a later test's sign-in is
 * refused unless the test sets it again.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.valvolio.filexpert.plugins.onedrive.db.FileDatabase;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void signOut() {
		System.clearProperty("live.user");
	}

	@Test
	public void addsAccountAndMakesItCurrent() {
		Login.signIn("bob", null);
		Intent result = Login.signIn("ann", null);
		assertEquals("ann", result.getStringExtra("tab_name"));
		// bob signed in first, so ann's row is _id 2 and her tab uri ends in /2/.
		assertEquals("content://xcxin.filexpertcore.contentprovider.onedrive.file/2/",
				result.getStringExtra("tab_uri"));
		assertTrue(result.getBooleanExtra("createaccount", false));
		assertEquals("ann", new FileDatabase(RuntimeEnvironment.getApplication()).getCurrentAccountName());
	}

	@Test
	public void signsInAgainWithoutAddingAnAccount() {
		String tabUri = Login.signIn("ann", null).getStringExtra("tab_uri");

		// live.user is still ann here, because a null user leaves the property set; the username
		// extra names the stored account.
		Intent stored = Login.signIn(null, "ann");
		assertEquals(tabUri, stored.getStringExtra("tab_uri"));
		assertTrue(stored.getBooleanExtra("createaccount", false));

		Intent again = Login.signIn("ann", null);
		assertEquals(tabUri, again.getStringExtra("tab_uri"));
		assertFalse(again.getBooleanExtra("createaccount", true));
		// A query with every argument null reads all rows; a count of one shows that neither later
		// sign-in added an account.
		Cursor accounts = new FileDatabase(RuntimeEnvironment.getApplication()).query(null, null, null, null);
		assertEquals(1, accounts.getCount());
	}

	@Test
	public void refusedOrCancelledLoginFinishesWithoutResult() {
		// live.user is unset, so the stub's login reports an error once its one-second delay has
		// passed.
		Activity refused = Login.start(null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(refused.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

		Activity cancelled = Login.start("ann", null);
		// The stub's answer is still a second away when the dialog is cancelled. idle runs only
		// tasks that are already due, so the delayed login never completes.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getResultIntent());
	}
}
