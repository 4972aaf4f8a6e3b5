/*
 * Defines the table that caches listed entries and looks them up. The constructor passes DataTable
 * the table name and its column list, and queryFile selects the rows whose accountId and _data
 * both match exactly.
 */
package com.valvolio.filexpert.plugins.onedrive.db;

import android.content.Context;
import android.database.Cursor;

import xcxin.filexpertcore.database.DataTable;

/**
 * The cache of listed OneDrive entries, one row each, with the columns that
 * OneDriveContentProvider.getFileValues writes. _data is the entry's path in its account.
 */
public class AccountFileTable extends DataTable {

	public AccountFileTable(Context context) {
		// accountId holds the _id of the account row in FileDatabase, so an account's cached
		// entries can be found or removed together.
		super(context, "files", "_id INTEGER PRIMARY KEY AUTOINCREMENT, _count INTEGER, _data TEXT,"
				+ " date_modified INTEGER, _size INTEGER, is_file INTEGER, mime_type TEXT,"
				+ " parent INTEGER, title TEXT, accountId INTEGER, fileId TEXT, suffix TEXT");
	}

	/** The cached entries at path in the account, the newest first. */
	public Cursor queryFile(int accountId, String path) {
		// _data must be given as stored, with its leading slash, such as "/Docs". Nothing keeps it
		// unique, so several rows can match, which is why an order is given.
		return query(null, "accountId = ? AND _data = ?",
				new String[] { String.valueOf(accountId), path }, "_id DESC");
	}
}
