// Stand-in for the host file manager's core library: base of a plug-in's account provider. The
// host lists the accounts through query and removes one through delete.
package xcxin.filexpertcore.contentprovider.network;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import xcxin.filexpertcore.database.DataTable;

public abstract class NetAccountContentProviderBase extends ContentProvider {

	protected DataTable dataTable;

	public abstract void deleteFileByAccountId(String[] selectionArgs);

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return dataTable.query(projection, selection, selectionArgs, sortOrder);
	}

	/** Removes the selected accounts, then their cached files. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dataTable.delete(selection, selectionArgs);
		deleteFileByAccountId(selectionArgs);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
