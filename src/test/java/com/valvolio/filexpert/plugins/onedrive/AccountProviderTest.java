/*
 * Checks the accounts provider: it lists every signed-in account, and deleting one also removes
 * that account's cached entries. Accounts are added through Login.signIn, which sets the live.user
 * property for the sign-in stub; the @After method clears it so the next test starts with no user.
 * Ids follow sign-in order, so ann is 1 and bob is 2.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.valvolio.filexpert.plugins.onedrive.db.AccountFileTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountProviderTest {

	private static final Uri ACCOUNTS = Uri.parse("content://xcxin.filexpertcore.contentprovider.onedrive.account");

	@After
	public void signOut() {
		System.clearProperty("live.user");
	}

	@Test
	public void listsAccountsAndRemovesOneWithItsCachedFiles() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri annRoot = Uri.parse(Login.signIn("ann", null).getStringExtra("tab_uri"));
		ContentValues folder = new ContentValues();
		folder.put("title", "Docs");
		folder.put("isFile", false);
		// The folder gives account 1 an entry at /Docs, which the final check expects to be gone
		// once the account is deleted.
		resolver.insert(annRoot, folder);
		Login.signIn("bob", null);
		assertEquals("ann,bob", names(resolver.query(ACCOUNTS, null, null, null, "_id")));

		// The delete returns the number of account rows removed: one, the row for ann.
		assertEquals(1, resolver.delete(ACCOUNTS, "_id = ?", new String[] { "1" }));
		assertEquals("bob", names(resolver.query(ACCOUNTS, null, null, null, "_id")));
		Cursor cached = new AccountFileTable(RuntimeEnvironment.getApplication()).queryFile(1, "/Docs");
		assertEquals(0, cached.getCount());
		cached.close();
	}

	/**
	 * Joins the names in cursor order with commas and closes the cursor. An empty cursor gives "".
	 */
	private static String names(Cursor accounts) {
		StringBuilder names = new StringBuilder();
		while (accounts.moveToNext()) {
			names.append(names.length() > 0 ? "," : "").append(accounts.getString(accounts.getColumnIndex("name")));
		}
		accounts.close();
		return names.toString();
	}
}
