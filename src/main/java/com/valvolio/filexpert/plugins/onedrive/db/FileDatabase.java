/*
 * Keeps one row per signed-in account and answers the lookups that sign-in and launch need: by
 * name, by _id, the first row, and the row flagged current. addAccount inserts a row and
 * updateAccount rewrites it by name, so name acts as the key although the schema does not enforce
 * that. setCurrentAccount flags one row, and getCurrentAccountName and getCurrentTabUri read that
 * flag back. Methods that return a cursor leave closing it to the caller; all the others close
 * theirs.
 */
package com.valvolio.filexpert.plugins.onedrive.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xcxin.filexpertcore.database.DataTable;

/**
 * The signed-in OneDrive accounts: the profile name, both tokens, the profile id, and which one
 * is current.
 */
public class FileDatabase extends DataTable {

	public FileDatabase(Context context) {
		super(context, "accounts", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " authenticationToken TEXT, accessToken TEXT, id TEXT, current INTEGER DEFAULT 0");
	}

	/** The account's row, with the cursor already on it. */
	public Cursor getAccount(int accountId) {
		// The caller owns this cursor and must close it. An id with no row gives an empty cursor,
		// so check getCount before reading from it.
		Cursor cursor = query(null, "_id = ?", new String[] { String.valueOf(accountId) }, null);
		cursor.moveToFirst();
		return cursor;
	}

	public Cursor queryAccount(String name) {
		return query(null, "name = ?", new String[] { name }, null);
	}

	public void addAccount(String name, String authenticationToken, String accessToken, String id) {
		insert(accountValues(name, authenticationToken, accessToken, id));
	}

	public void updateAccount(String name, String authenticationToken, String accessToken, String id) {
		// Rows are matched by name, so every row with that name gets the new tokens and id. A name
		// with no row changes nothing and adds no row.
		db.update(table, accountValues(name, authenticationToken, accessToken, id), "name = ?",
				new String[] { name });
	}

	/** The _id of the named account, 0 when there is none. */
	public int getAccountId(String name) {
		return firstId(queryAccount(name));
	}

	/** The _id of the first account, 0 when there is none. */
	public int getDefaultAccountId() {
		// Ordering by _id puts the earliest inserted row first, because AUTOINCREMENT never reuses
		// or lowers ids.
		return firstId(query(null, null, null, "_id"));
	}

	public void setCurrentAccount(int accountId) {
		// (_id = ?) is 1 on the matching row and 0 on every other row, so one statement sets the
		// new current account and clears the old one. For example, with rows 1 and 2 and accountId
		// 2, row 1 gets 0 and row 2 gets 1. An id with no row leaves no account current.
		db.execSQL("UPDATE accounts SET current = (_id = ?)", new Object[] { accountId });
	}

	public String getCurrentAccountName() {
		Cursor cursor = query(null, "current = 1", null, null);
		try {
			// The primary key is unique, so setCurrentAccount leaves at most one row with current
			// = 1.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("name")) : null;
		} finally {
			cursor.close();
		}
	}

	/** The current account's root, as the file provider's uri, or null when none is current. */
	public String getCurrentTabUri() {
		int accountId = firstId(query(null, "current = 1", null, null));
		if (accountId == 0) {
			return null;
		}
		// The uri ends in a slash so that a child's uri is the root plus its title. Account 2's
		// folder Docs, for example, is .../onedrive.file/2/Docs.
		return "content://xcxin.filexpertcore.contentprovider.onedrive.file/" + accountId + "/";
	}

	/**
	 * current is not put. A new row therefore gets its default of 0, and an update leaves the flag
	 * as it was.
	 */
	private static ContentValues accountValues(String name, String authenticationToken,
			String accessToken, String id) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("authenticationToken", authenticationToken);
		values.put("accessToken", accessToken);
		values.put("id", id);
		return values;
	}

	/**
	 * Closes the cursor on every path. 0 can mean "no row" because AUTOINCREMENT ids start at 1.
	 */
	private static int firstId(Cursor cursor) {
		try {
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("_id")) : 0;
		} finally {
			cursor.close();
		}
	}
}
