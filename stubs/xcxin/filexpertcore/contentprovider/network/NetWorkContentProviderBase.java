// Stand-in for the host file manager's core library: base of a plug-in's file provider. It holds
// the host's part: folder listings are cached in dataTable (path in _data, parent folder's _id in
// parent, 0 for the account root), update moves or renames, delete removes, and transfers report
// progress and learn of a cancel through broadcasts.
package xcxin.filexpertcore.contentprovider.network;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import valvolio.Gfile.FileOutput;
import xcxin.filexpertcore.database.DataTable;
import xcxin.filexpertcore.utils.PathUtils;

public abstract class NetWorkContentProviderBase extends ContentProvider {

	protected static Context context;

	protected static Map<Integer, Boolean> copyCancel;

	protected DataTable dataTable;

	public abstract void initTable();

	public abstract List<NetWorkFile> getFiles(Uri path, String suffix);

	public abstract NetWorkFile getFile(int accountId, Uri path);

	public abstract Bundle getProviderCapList(String method, Bundle extras);

	public abstract int getAccountId(Uri path);

	public abstract boolean uploadFile(String filePath, InputStream inputStream, long fileLength, int taskId);

	public abstract NetWorkFile copyFile(Uri fromUri, Uri targetUri);

	public abstract boolean downloadFile(Uri targetFile, String destinationFile, FileOutput cacheFile,
			boolean fromNav, int taskId);

	public abstract NetWorkFile uploadFile(String fileFullPath, Uri targetFile, FileInputStream fileData,
			long fileLength, int taskId);

	protected abstract void insertNewFile2DataTableWithUpload(Uri file, Uri toFileUri, NetWorkFile newFile);

	public abstract int makeDir(Uri path, String folderName);

	public abstract int renameTo(Uri newUri, Uri oldUri);

	public abstract int deleteFiles(Uri path);

	public abstract int deleteFile(Uri targetUri);

	public abstract String buildUri(String path);

	public abstract String buildPath(Uri uri);

	public abstract String getUriPrefix(Uri uri);

	public abstract int getContentProviderId();

	public abstract String getCloudToken(int accountId);

	public abstract ContentValues getFileValues(Uri uri, Object fileObj, int parentId, boolean isTmp);

	public abstract InputStream getInputStream(String filePath);

	public abstract Bundle getFileInfo(String fullPath);

	/** Lists the folder afresh, replaces its cached entries and returns them. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int parentId = getId(uri);
		int accountId = getAccountId(uri);
		List<NetWorkFile> files = getFiles(uri, "");
		deleteCurrentFolder(parentId, accountId);
		for (NetWorkFile file : files) {
			dataTable.insert(getFileValues(uri, file, parentId, false));
		}
		return dataTable.query(projection, "parent = ? AND accountId = ?",
				new String[] { String.valueOf(parentId), String.valueOf(accountId) }, "_id");
	}

	/** Moves or renames uri to the host path ("/accountId/path") in the value _data. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return renameTo(Uri.parse(buildUri(values.getAsString("_data"))), uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return deleteFiles(uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Uploads an empty file named name into the folder path: 1 on success, 0 on failure. */
	protected int createNewFile(Uri path, String name) {
		String folder = path.toString().substring(getUriPrefix(path).length());
		String fullPath = PathUtils.ensureTrailingSlash(folder) + name;
		return uploadFile(fullPath, new ByteArrayInputStream(new byte[0]), 0, 0) ? 1 : 0;
	}

	/** The cached _id of the entry at uri: 0 for the account root, -1 when it is not cached. */
	protected int getId(Uri uri) {
		String path = buildPath(uri);
		if (path.isEmpty() || path.equals("/")) {
			return 0;
		}
		Cursor cursor = dataTable.query(new String[] { "_id" }, "accountId = ? AND _data = ?",
				new String[] { String.valueOf(getAccountId(uri)), path }, "_id DESC");
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	protected int getParentIdFromUri(String uri) {
		return getId(Uri.parse(uri.substring(0, uri.lastIndexOf('/'))));
	}

	/** Drops the cached entries of one folder, so that it is listed afresh. */
	protected void deleteCurrentFolder(int parentId, int accountId) {
		dataTable.delete("parent = ? AND accountId = ?",
				new String[] { String.valueOf(parentId), String.valueOf(accountId) });
	}

	/** Reports the bytes of a transfer done so far in a "copy_update" broadcast. */
	public static void sendUpdateBroadcast(int taskId, long bytes) {
		Intent intent = new Intent("copy_update");
		intent.putExtra("taskId", taskId);
		intent.putExtra("bytes", bytes);
		context.getApplicationContext().sendBroadcast(intent);
	}

	public static Map<Integer, Boolean> getCopyCancel() {
		return copyCancel;
	}

	public static void setCopyCancel(int taskId, boolean cancel) {
		copyCancel.put(taskId, cancel);
	}

	/** Marks the task in the extra taskId of a "copy_cancel" broadcast cancelled. */
	public static class copyProcessCancelSignalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setCopyCancel(intent.getIntExtra("taskId", -1), true);
		}
	}
}
