/*
 * Stores account-level file data. onCreate keeps the application context and installs a
 * FileDatabase as the shared dataTable. deleteFileByAccountId removes every AccountFileTable row
 * whose accountId equals the selection argument.
 */
package com.valvolio.filexpert.plugins.onedrive;

import android.content.Context;

import com.valvolio.filexpert.plugins.onedrive.db.AccountFileTable;
import com.valvolio.filexpert.plugins.onedrive.db.FileDatabase;

import xcxin.filexpertcore.contentprovider.network.NetAccountContentProviderBase;

public class OneDriveAccountContentProvider extends NetAccountContentProviderBase {

	private Context appContext;

	@Override
	public boolean onCreate() {
		try {
			appContext = getContext();
			this.dataTable = new FileDatabase(getContext());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void deleteFileByAccountId(String[] selectionArgs) {
		new AccountFileTable(appContext).delete("accountId = ?", selectionArgs);
	}

}
