/*
 * Maps content URIs of the form prefix + "/" + account id + path onto OneDrive through the Live
 * SDK client held by OneDriveApp. getFileId turns paths into OneDrive item ids by reading the
 * AccountFileTable cache, with the root "/" mapped to "me/skydrive". An item must therefore
 * already be listed and stored before it can be copied, renamed, deleted or downloaded. Requests
 * run synchronously on the calling thread, and uploads are started asynchronously and then made
 * blocking by polling an AtomicBoolean that the listener sets. JSON responses become NetWorkFile
 * objects through parseFile.
 */
package com.valvolio.filexpert.plugins.onedrive;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.valvolio.filexpert.plugins.onedrive.db.AccountFileTable;
import com.valvolio.filexpert.plugins.onedrive.db.FileDatabase;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveDownloadOperation;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;

import valvolio.Gfile.FileOutput;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import xcxin.filexpertcore.contentprovider.network.NetWorkFile;
import xcxin.filexpertcore.utils.FileUtils;
import xcxin.filexpertcore.utils.PathUtils;

public class OneDriveContentProvider extends NetWorkContentProviderBase {

	/**
	 * Used only by getCloudToken to read account rows; file rows live in dataTable.
	 */
	private FileDatabase fileDatabase;

	@Override
	public boolean onCreate() {
		try {
			context = super.getContext();
			// context must be set first, because both tables are built from it.
			initTable();
			registerCancelReceiver();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void initTable() {
		// The null checks let initTable be called again without replacing tables that already
		// exist.
		if (dataTable == null) {
			dataTable = new AccountFileTable(context);
		}
		if (fileDatabase == null) {
			fileDatabase = new FileDatabase(context);
		}
	}

	private void registerCancelReceiver() {
		// Cancel flags are keyed by task id, and the receiver is registered for the "copy_cancel"
		// broadcast action.
		copyCancel = new ArrayMap<>();
		copyProcessCancelSignalReceiver receiver = new copyProcessCancelSignalReceiver();
		IntentFilter filter = new IntentFilter("copy_cancel");
		context.registerReceiver(receiver, filter);
	}

	@Override
	public List<NetWorkFile> getFiles(Uri path, String suffix) {
		List<NetWorkFile> fileList = new ArrayList<NetWorkFile>();
		// A null suffix returns an empty list without making any network call.
		if (suffix != null) {
			String filePath = buildPath(path);
			int accountId = getAccountId(path);
			String fileId;
			// Account root: prefix + "/" + account id + "/"
			if (path.toString().length() == (buildUri("/").length() + 2)) {
				// The length test matches only a single-digit account id, such as prefix + "/3/".
				// For "/12/", buildPath still yields "/", so getFileId returns the same root id.
				fileId = "me/skydrive";
			} else {
				fileId = getFileId(accountId, filePath);
				if (fileId == null) {
					return fileList;
				}
			}
			Log.e("OneDriveProvider", "getFiles" + filePath + " "
					+ path.toString());
			// The listed folder's id becomes the parent of every returned child.
			int parentId = getId(path);
			try {
				// Requests the item's children through its "files" sub-path. A failed or error
				// response falls through to the empty list.
				LiveOperation operation = getLiveClient().get(
						fileId + "/files");
				if (operation != null && !isOperationFailed(operation)) {
					JSONObject result = operation.getResult();
					parseFileList(result, fileList, parentId, filePath);
					return fileList;
				}
			} catch (LiveOperationException e) {
				e.printStackTrace();
			}
			Log.e("OneDriveProvider", "getFilesOver");

		}
		return fileList;
	}

	@Override
	public NetWorkFile getFile(int accountId, Uri path) {
		NetWorkFile file = new NetWorkFile();
		String filePath = buildPath(path);
		String fileParentPath = filePath.substring(0,
				filePath.lastIndexOf("/"));
		Log.e("OneDriveProvider", "getFile" + filePath + " " + fileParentPath);
		return file;
	}

	@Override
	public Bundle getProviderCapList(String method, Bundle extras) {
		// Capability flags read by the host; plugin_name comes from the app's string resources.
		Bundle result = new Bundle();
		result.putBoolean("isSupportStream", true);
		result.putBoolean("isDelayLoading", true);
		result.putBoolean("isSupportTab", true);
		result.putBoolean("isSupportSearch", true);
		result.putBoolean("has_account", true);
		result.putString("plugin_name", context.getResources().getString(
				R.string.application_name));
		result.putInt("ui_type", 1);
		return result;
	}

	@Override
	public int getAccountId(Uri path) {
		// Strips prefix + "/" and decodes the text up to the next "/". For example, prefix +
		// "/7/docs/a.txt" gives 7. Integer.decode also accepts forms such as "0x7".
		String url = path.toString();
		url = url.substring(buildUri("/").length());
		return Integer.decode(url.substring(0, url.indexOf("/")));
	}

	@Override
	public boolean uploadFile(String filePath, InputStream inputStream,
			long fileLength, int taskId) {
		boolean result = false;
		// filePath is relative to the prefix, i.e. "/" + account id + path. A null path returns
		// false.
		if (filePath != null) {
			Uri fileUri = Uri.parse(buildUri(filePath));
			int accountId = getAccountId(fileUri);
			String tPath = buildPath(fileUri);
			String tFileName = tPath.substring(tPath.lastIndexOf("/") + 1);
			String fileParentPath = tPath.substring(0, tPath.lastIndexOf("/"));
			// A file in the root has an empty parent, which is mapped to "/" so that getFileId
			// returns the root id. For example, "/a.txt" gives "" and then "/".
			fileParentPath = "".equals(fileParentPath) ? "/" : fileParentPath;
			String fileParentId = getFileId(accountId, fileParentPath);
			if (fileParentId != null) {
				// Shared with UploadListener, which sets it on success and on failure alike.
				AtomicBoolean notified = new AtomicBoolean(false);
				UploadListener listener = new UploadListener(this, notified,
						taskId);
				LiveOperation operation = null;
				try {
					operation = getLiveClient().uploadAsync(fileParentId,
							tFileName, inputStream, listener);
					// Wait until the listener reports completion or failure
					while(!notified.get()){
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Success means the operation exists and has a result. The same test applies if an
				// interrupt ended the wait early.
				result = operation != null && operation.getResult() != null;
			}
		}
		return result;
	}

	@Override
	public NetWorkFile copyFile(Uri fromUri, Uri targetUri) {
		NetWorkFile result = null;
		String fromPath = buildPath(fromUri);
		String targetPath = buildPath(targetUri);
		// Only the target's parent folder is used, because copy takes a source id and a
		// destination folder id. The copy keeps the source's name.
		String targetFileName = targetPath.substring(targetPath
				.lastIndexOf("/") + 1);
		String targetParentPath = targetPath.substring(0,
				targetPath.lastIndexOf("/"));
		targetParentPath = "".equals(targetParentPath) ? "/" : targetParentPath;
		// The account id comes from the source URI, and both ids are looked up in that account.
		int accountId = getAccountId(fromUri);
		String sourceFileId = getFileId(accountId, fromPath);
		if (sourceFileId != null) {
			String targetParentId = getFileId(accountId, targetParentPath);
			if (targetParentId != null) {
				try {
					LiveOperation copyOP = getLiveClient().copy(sourceFileId,
							targetParentId);
					if (copyOP != null && !isOperationFailed(copyOP)) {
						// The returned NetWorkFile is built from the copy response, placed under
						// the target parent path.
						int parentId = getParentIdFromUri(targetUri.toString());
						JSONObject json = copyOP.getResult();
						result = new NetWorkFile();
						parseFile(json, result, parentId, targetParentPath);
					}
				} catch (LiveOperationException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public boolean downloadFile(Uri targetFile, String destinationFile,
			FileOutput cacheFile, boolean fromNav, int taskId) {
		// Past this point fromNav is false, so the progress test in the loop depends only on
		// bytesRead.
		if (fromNav) {
			return false;
		}
		String targetPath = buildPath(targetFile);
		String targetFileParentPath = targetPath.substring(0,
				targetPath.lastIndexOf("/"));
		targetFileParentPath = "".equals(targetFileParentPath) ? "/"
				: targetFileParentPath;
		Log.e("OneDriveProvider", "getFile" + targetPath + " "
				+ targetFileParentPath);
		int accountId = getAccountId(targetFile);
		String fileId = getFileId(accountId, targetPath);
		if (fileId == null) {
			return false;
		}
		try {
			LiveDownloadOperation operation = getLiveClient().download(
					fileId + "/content");
			if (operation != null) {
				InputStream inputStream = operation.getStream();
				int fileLength = operation.getContentLength();
				Log.e("fileLength", "fileLength=" + fileLength);
				if (inputStream != null) {
					int len = 0;
					byte[] buffer = new byte[8192];
					long totalBytesRead = 0;
					long bytesRead = 0;
					// Progress is broadcast about every 2% of the content length. For 1,000,000
					// bytes the interval is 20,000, giving about 50 updates. A length below 50,
					// including an unknown one, makes the interval 0, so every chunk sends an
					// update.
					long interval = fileLength / 50;
					while (len != -1) {
						len = inputStream.read(buffer, 0, 8192);
						if (len == -1) {
							break;
						}
						cacheFile.write(buffer, 0, len);
						totalBytesRead+=len;
						bytesRead+=len;
						if (!fromNav && bytesRead > interval) {
							bytesRead = 0;
							sendUpdateBroadcast(taskId, totalBytesRead);
						}
						// The cancel flag is checked after every chunk. On cancel, the cache file
						// and stream are closed, the flag is reset so the task id can be reused,
						// and false is returned.
						Boolean cancelState = getCopyCancel().get(taskId);
						if (cancelState) {
							try {
								cacheFile.close();
							} catch (IOException e) {
								setCopyCancel(taskId, false);
								e.printStackTrace();
								return true;
							}
							setCopyCancel(taskId, false);
							inputStream.close();
							return false;
						}
					}
					// On normal end of stream, the cache is flushed and closed before success is
					// reported.
					cacheFile.flush();
					cacheFile.close();
					inputStream.close();
					return true;
				} else {
					Log.e("LiveDownloadOperation", "inputStream false");
				}
			} else {
				Log.e("LiveDownloadOperation", "LiveDownloadOperation false");
			}
		} catch (LiveOperationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public NetWorkFile uploadFile(String fileFullPath, Uri targetFile,
			FileInputStream fileData, long fileLength, int taskId) {
		// Unlike the String overload, this version waits with 100 ms sleeps and returns null if
		// interrupted.
		AtomicBoolean notified = new AtomicBoolean(false);
		NetWorkFile result = new NetWorkFile();
		String tPath = buildPath(targetFile);
		String tFileName = tPath.substring(tPath.lastIndexOf("/") + 1);
		String fileParentPath = tPath.substring(0, tPath.lastIndexOf("/"));
		fileParentPath = "".equals(fileParentPath) ? "/" : fileParentPath;
		int accountId = getAccountId(targetFile);
		String fileParentId = getFileId(accountId, fileParentPath);
		if (fileParentId != null) {
			OneDriveUploadListener listener = new OneDriveUploadListener(this,
					notified, taskId, fileData);
			LiveOperation operation = getLiveClient().uploadAsync(
					fileParentId, tFileName, fileData, listener);
			// Wait until the listener reports completion or failure
			while (!notified.get()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			// On success, deleteCurrentFolder is given the parent id and account, and then the
			// entry is built from the upload response under the parent path.
			if (operation != null && !isOperationFailed(operation)) {
				int parentId = getParentIdFromUri(targetFile.toString());
				deleteCurrentFolder(parentId, accountId);
				parseFile(operation.getResult(), result, parentId, fileParentPath);
				return result;
			}
			return null;
		}
		return null;
	}

	/**
	 * Left empty, so nothing about the upload is written to dataTable at this point.
	 */
	@Override
	protected void insertNewFile2DataTableWithUpload(Uri file, Uri toFileUri,
			NetWorkFile newFile) {
	}

	@Override
	public Uri insert(Uri path, ContentValues values) {
		// values must carry "title" and a non-null "isFile"; a missing "isFile" fails when it is
		// unboxed.
		String fileName = values.getAsString("title");
		String parentPath = PathUtils.ensureTrailingSlash(path.toString());
		String newFileUrl = parentPath + fileName;
		Uri newFile = Uri.parse(newFileUrl);
		boolean isFile = values.getAsBoolean("isFile");
		int responseCode;
		if (isFile) {
			responseCode = createNewFile(path, fileName);
		} else {
			responseCode = makeDir(path, fileName);
		}
		// Code 0 gives null, 1 gives the new child's URI, and 2 gives the parent URI. Any other
		// code also gives null.
		switch (responseCode) {
		case 0:
			return null;
		case 1:
			return newFile;
		case 2:
			return path;
		}
		return null;
	}

	@Override
	public int makeDir(Uri path, String folderName) {
		String pathStr = buildPath(path);
		String newUriStr = PathUtils.ensureTrailingSlash(path.toString())
				+ folderName;
		Uri newUri = Uri.parse(newUriStr);
		Log.e("GoogleDriveProvider", "makeDir" + pathStr + " "
				+ path.toString());
		int accountId = getAccountId(path);
		String newFolderParentId = getFileId(accountId, pathStr);
		if (newFolderParentId != null) {
			NetWorkFile folder = new NetWorkFile();
			int parentId = getId(path);
			// The folder is created by posting {"name": folderName} to the parent id. Its parsed
			// row is then inserted into dataTable so that later getFileId calls can resolve it.
			JSONObject json = createNameJson(folderName);
			if (json != null) {
				try {
					LiveOperation operation = getLiveClient().post(
							newFolderParentId, json);
					if (operation != null && !isOperationFailed(operation)) {
						JSONObject result = operation.getResult();
						parseFile(result, folder, parentId, pathStr);
						// newUri supplies the row's account id, and the row is stored as
						// non-temporary.
						ContentValues values = getFileValues(newUri, folder,
								parentId, false);
						dataTable.insert(values);
						return 1;
					}
				} catch (LiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	@Override
	public int renameTo(Uri newUri, Uri oldUri) {
		String oldFileName = buildPath(oldUri);
		String newFileName = buildPath(newUri);
		String newName = newFileName.substring(newFileName.lastIndexOf("/") + 1);
		int accountId = getAccountId(newUri);
		String fileId = getFileId(accountId, oldFileName);
		if (fileId != null) {
			// If the parent directory is unchanged, the name change is sent as PUT {"name": ...}.
			// Otherwise the item is moved to the new parent id, and this branch does not send the
			// new name.
			if (isSameDirectory(newFileName, oldFileName)) {
				JSONObject json = createNameJson(newName);
				try {
					LiveOperation operation = getLiveClient()
							.put(fileId, json);
					if (operation == null
							|| isOperationFailed(operation)) {
						return 0;
					}
				} catch (LiveOperationException e) {
					e.printStackTrace();
					return 0;
				}
			} else {
				// A root-level target has an empty parent, which is mapped to "/".
				String newDirPath = newFileName.substring(0,
						newFileName.lastIndexOf("/"));
				newDirPath = "".equals(newDirPath) ? "/" : newDirPath;
				Log.e("move", newDirPath);
				String newDirId = getFileId(accountId, newDirPath);
				if (newDirId == null) {
					return 0;
				}
				Log.e("move", newDirPath + " " + newDirId);
				try {
					LiveOperation operation = getLiveClient().move(fileId,
							newDirId);
					if (operation == null
							|| isOperationFailed(operation)) {
						return 0;
					}
				} catch (LiveOperationException e) {
					e.printStackTrace();
					return 0;
				}
			}
			// Reached only after the PUT or the move succeeded.
			return 1;
		}
		return 0;
	}

	/**
	 * Compares everything before the last "/". For example, "/a/x.txt" and "/a/y.txt" match, but
	 * "/a/x.txt" and "/b/x.txt" do not.
	 */
	private boolean isSameDirectory(String newFileName, String oldFileName) {
		Log.e("isSameDir", newFileName + " " + oldFileName);
		String newFileDirName = newFileName.substring(0,
				newFileName.lastIndexOf("/"));
		String oldFileDirName = oldFileName.substring(0,
				oldFileName.lastIndexOf("/"));
		Log.e("isSameDir", newFileDirName + " " + oldFileDirName);
		return newFileDirName.equals(oldFileDirName);
	}

	@Override
	public int deleteFiles(Uri path) {
		int accountId = getAccountId(path);
		// Deletes the remote item by id; this method itself does not change dataTable.
		String pathStr = buildPath(path);
		String fileId = getFileId(accountId, pathStr);
		if (fileId == null) {
			return 0;
		}
		try {
			LiveOperation operation = getLiveClient().delete(fileId);
			if (operation != null && !isOperationFailed(operation)) {
				Log.e("deleteFiles", operation.toString());
				return 1;
			}
		} catch (LiveOperationException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int deleteFile(Uri targetUri) {
		return 0;
	}

	@Override
	public String buildUri(String path) {
		// Plain concatenation, so path must start with "/", as in "/3/a.txt".
		if (path == null) {
			return null;
		}
		return "content://xcxin.filexpertcore.contentprovider.onedrive.file"
				+ path;
	}

	@Override
	public String buildPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		String urlStr = uri.toString();
		// Skips the prefix, its trailing "/" and the account id
		int startIndex = urlStr.indexOf("/",
				"content://xcxin.filexpertcore.contentprovider.onedrive.file/".length());
		// For prefix + "/3/docs/a.txt" this returns "/docs/a.txt", and for prefix + "/3/" it
		// returns "/". With no slash after the account id, as in prefix + "/3", it returns "".
		return startIndex < 0 ? "" : urlStr.substring(startIndex);
	}

	@Override
	public String getUriPrefix(Uri uri) {
		return "content://xcxin.filexpertcore.contentprovider.onedrive.file";
	}

	@Override
	public int getContentProviderId() {
		return 4101;
	}

	@Override
	public String getCloudToken(int accountId) {
		// Returns null when there is no account row; the cursor is closed on every path.
		Cursor cursor = this.fileDatabase.getAccount(accountId);
		String token = null;
		if (cursor != null && cursor.getCount() > 0) {
			token = cursor.getString(cursor.getColumnIndex("accessToken"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return token;
	}

	@Override
	public ContentValues getFileValues(Uri uri, Object fileObj,
			int parentId, boolean isTmp) {
		NetWorkFile file = (NetWorkFile) fileObj;
		ContentValues values = new ContentValues();
		// Copies the NetWorkFile fields into table columns. The accountId is taken from uri, not
		// from the file.
		values.put("_count", -1);
		values.put("_data", file.getPath());
		values.put("date_modified", file.getModifiedDate());
		values.put("_size", file.getSize());
		values.put("is_file", file.getIsFile());
		values.put("mime_type", file.getMime());
		values.put("parent", parentId);
		values.put("title", file.getFileName());
		values.put("accountId", getAccountId(uri));
		values.put("fileId", file.getFileId());
		values.put("suffix", file.getSuffix());
		return values;
	}

	/**
	 * Resolves a path to a OneDrive id. "/" always maps to "me/skydrive", and any other path needs
	 * a cached row from queryFile, of which only the first is used. An account id below 1, a null
	 * path, or no row gives null.
	 */
	private String getFileId(int accountId, String filePath) {
		String fileId = null;
		if (accountId < 1 || filePath == null) {
			return null;
		}
		if (filePath.equals("/")) {
			fileId = "me/skydrive";
		} else {
			Cursor cursor = ((AccountFileTable) this.dataTable).queryFile(
					accountId, filePath);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				fileId = cursor.getString(cursor.getColumnIndex("fileId"));
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}
		}
		Log.e("getFileId", fileId);
		return fileId;
	}

	/**
	 * Builds {"name": nameStr}, or returns null if JSONObject.put rejects the value.
	 */
	private JSONObject createNameJson(String nameStr) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", nameStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * An operation counts as failed when it has no result or its JSON contains an "error" key.
	 */
	private boolean isOperationFailed(LiveOperation operation) {
		JSONObject result = operation.getResult();
		if (result == null || result.has("error")) {
			return true;
		}
		return false;
	}

	private void parseFileList(JSONObject result, List<NetWorkFile> files,
			int parentId, String filePath) {
		// Each child in the "data" array is parsed with the same parent id and folder path.
		JSONArray array = result.optJSONArray("data");
		JSONObject itemJson;
		for (int i = 0; i < array.length(); i++) {
			itemJson = array.optJSONObject(i);
			NetWorkFile file = new NetWorkFile();
			parseFile(itemJson, file, parentId, filePath);
			files.add(file);
		}
	}

	private void parseFile(JSONObject itemJson, NetWorkFile file, int parentId,
			String filePath) {
		// The "album" and "folder" types become directories with count -1, suffix "dir" and a
		// directory MIME type. Every other type becomes a file with its size and a MIME type
		// derived from its name.
		String type = itemJson.optString("type");
		if (isFolderType(type)) {
			file.setCount(-1);
			file.setIsFile(0);
			file.setSuffix("dir");
			file.setMime("vnd.android.document/directory");
		} else {
			file.setCount(0);
			file.setIsFile(1);
			file.setSize(itemJson.optLong("size"));
			file.setMime(FileUtils.getMimeType(itemJson
					.optString("name")));
		}
		// updated_time is parsed with a pattern that has no time-zone field.
		file.setModifiedDate(FileUtils.parseDate(
				itemJson.optString("updated_time"), "yyyy-MM-dd'T'HH:mm:ss"));
		file.setExist(true);
		file.setFileId(itemJson.optString("id"));
		file.setPath(PathUtils.ensureTrailingSlash(filePath) + itemJson.optString("name"));
		file.setFileName(itemJson.optString("name"));
		file.setParent(parentId);
		// The suffix is set only after the name, because it is derived from it; folders keep
		// "dir".
		if (!isFolderType(type)) {
			file.setSuffix(FileUtils.getSuffix(file.getFileName()));
		}
		Log.e("parserNetworkFile", itemJson.toString());
	}

	private boolean isFolderType(String type) {
		if (type.equals("album") || type.equals("folder")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whatever client OneDriveApp holds, which is null until setConnectClient has run.
	 */
	private LiveConnectClient getLiveClient() {
		return OneDriveApp.getInstance().getConnectClient();
	}

	@Override
	public InputStream getInputStream(String filePath) {
		// Returns the download stream, or null when the path or id cannot be resolved. The stream
		// is handed back open, so the caller must close it.
		InputStream is = null;
		if (filePath != null) {
			Uri uri = Uri.parse(buildUri(filePath));
			int accountId = getAccountId(uri);
			filePath = buildPath(uri);
			String fileId = getFileId(accountId, filePath);
			if (fileId != null) {
				try {
					LiveDownloadOperation operation = getLiveClient().download(
							fileId + "/content");
					is = operation.getStream();
				} catch (LiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}

	@Override
	public Bundle getFileInfo(String fullPath) {
		if (fullPath == null) {
			return null;
		}
		Uri uri = Uri.parse(buildUri(fullPath));
		int accountId = getAccountId(uri);
		String filePath = buildPath(uri);
		Cursor cursor = ((AccountFileTable) dataTable).queryFile(accountId, filePath);
		String type = null;
		long size = 0;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			type = cursor.getString(cursor.getColumnIndex("mime_type"));
			size = cursor.getLong(cursor.getColumnIndex("_size"));
		}
		if (cursor != null) {
			cursor.close();
		}
		Bundle bundle = new Bundle();
		bundle.putString("pluginMimeType", type);
		bundle.putLong("pluginFileSize", size);
		return bundle;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		try {
			Method m = OneDriveContentProvider.class.getDeclaredMethod(method,
					String.class, Bundle.class);
			if (m != null) {
				return (Bundle) m.invoke(this, arg, extras);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
		return super.call(method, arg, extras);
	}

}
