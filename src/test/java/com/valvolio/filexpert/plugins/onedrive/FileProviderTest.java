/*
 * Drives OneDriveContentProvider through the ContentResolver, and through its own methods, against
 * the in-memory drive of the LiveConnectClient stub: create, list, rename, move, delete, copy,
 * upload, download and stream. Each test signs in a new user name, because the stub keeps its
 * drives in static memory for the whole process and would otherwise carry over items from earlier
 * tests. The account is still _id 1 in every test, which the host paths "/1/..." and
 * getCloudToken(1) rely on. Transfers pass a task id whose entry in NetWorkContentProviderBase's
 * copy-cancel map tells them whether to stop. Progress is read back from the copy_update
 * broadcasts that Robolectric records.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valvolio.Gfile.FileOutput;
import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import xcxin.filexpertcore.contentprovider.network.NetWorkFile;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

	/**
	 * Static because JUnit makes a new instance for each test; the count carries across tests,
	 * giving user1, user2 and so on.
	 */
	private static int users;

	private ContentResolver resolver;
	private OneDriveContentProvider provider;
	private Uri root;
	private byte[] data;

	@Before
	public void signIn() throws Exception {
		root = Uri.parse(Login.signIn("user" + (++users), null).getStringExtra("tab_uri"));
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// getLocalContentProvider gives the provider object itself, so the tests can call transfer
		// methods that the resolver does not expose.
		provider = (OneDriveContentProvider) resolver.acquireContentProviderClient(root)
				.getLocalContentProvider();
		// The data is 20000 bytes, with (byte) i wrapping every 256 values. 20000 is two 8192-byte
		// chunks plus 3616, which is why progress is expected at 8192, 16384 and 20000.
		data = new byte[20000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
	}

	@After
	public void signOut() {
		System.clearProperty("live.user");
	}

	@Test
	public void newFolderIsListedAtRoot() {
		Uri docs = create(root, "Docs", false);
		// root already ends in a slash, so the child uri is the root followed by the title.
		assertEquals(root + "Docs", docs.toString());
		Cursor rows = resolver.query(root, null, null, null, null);
		assertTrue(rows.moveToFirst());
		assertEquals("Docs", rows.getString(rows.getColumnIndex("title")));
		assertEquals("/Docs", rows.getString(rows.getColumnIndex("_data")));
		assertEquals(0, rows.getInt(rows.getColumnIndex("is_file")));
		assertEquals(1, rows.getCount());

		resolver.delete(docs, null, null);
		// Listing a folder that has been deleted gives an empty list rather than failing.
		assertEquals(List.of(), list(docs));
	}

	@Test
	public void newEmptyFileIsListedInItsFolder() {
		Uri docs = create(root, "Docs", false);
		// Below the root, a child uri is the folder uri, a slash, then the name.
		assertEquals(docs + "/a.txt", create(docs, "a.txt", true).toString());
		Cursor rows = resolver.query(docs, null, null, null, null);
		assertTrue(rows.moveToFirst());
		assertEquals("/Docs/a.txt", rows.getString(rows.getColumnIndex("_data")));
		// For this empty file the expected type follows its .txt name.
		assertEquals("text/plain", rows.getString(rows.getColumnIndex("mime_type")));
		assertEquals(1, rows.getInt(rows.getColumnIndex("is_file")));
		assertEquals(0, rows.getLong(rows.getColumnIndex("_size")));
		assertEquals(1, rows.getCount());
	}

	@Test
	public void renamesInPlaceAndMovesIntoSubFolder() {
		Uri docs = create(root, "Docs", false);
		Uri file = create(root, "a.txt", true);
		// The tests list a folder before renaming, deleting or copying in it, so that its entries
		// are cached first.
		list(root);
		// _data in an update is the host path, account id first. The same folder with a new name
		// is a rename; the next update, to /1/Docs/b.txt, is a move into Docs.
		assertEquals(1, resolver.update(file, path("/1/b.txt"), null, null));
		assertEquals(List.of("Docs", "b.txt"), list(root));
		assertEquals(1, resolver.update(Uri.parse(root + "b.txt"), path("/1/Docs/b.txt"), null, null));
		assertEquals(List.of("Docs"), list(root));
		assertEquals(List.of("b.txt"), list(docs));
	}

	@Test
	public void deletesListedFileOnly() {
		Uri file = create(root, "a.txt", true);
		list(root);
		// A name that was never listed gives 0, and so does a second delete of a file already
		// removed.
		assertEquals(0, resolver.delete(Uri.parse(root + "missing.txt"), null, null));
		assertEquals(1, resolver.delete(file, null, null));
		assertEquals(0, resolver.delete(file, null, null));
		assertEquals(List.of(), list(root));
	}

	@Test
	public void copiesFileOnServer() {
		Uri docs = create(root, "Docs", false);
		Uri file = create(root, "a.txt", true);
		list(root);
		NetWorkFile copy = provider.copyFile(file, Uri.parse(docs + "/a.txt"));
		assertEquals("/Docs/a.txt", copy.getPath());
		assertEquals(List.of("a.txt"), list(docs));
		assertEquals(List.of("Docs", "a.txt"), list(root));
		// Copying into a folder that does not exist gives null rather than throwing.
		assertNull(provider.copyFile(file, Uri.parse(root + "Missing/a.txt")));
	}

	@Test
	public void uploadsWithProgressAndStopsOnCancel() throws Exception {
		Uri docs = create(root, "Docs", false);
		// Each transfer uses its own task id, so progress(7) counts only this upload's broadcasts.
		NetWorkFile big = upload(docs, "big.bin", 7);
		assertEquals("/Docs/big.bin", big.getPath());
		assertEquals(data.length, big.getSize());
		assertEquals(List.of("big.bin"), list(docs));
		assertEquals(List.of(8192L, 16384L, 20000L), progress(7));

		// cancel registers task 8 before the upload starts, so upload keeps the cancel instead of
		// marking the task running. After the cancelled upload, the flag is expected to read false
		// again.
		cancel(8);
		assertNull(upload(docs, "cancelled.bin", 8));
		assertFalse(NetWorkContentProviderBase.getCopyCancel().get(8));
		assertEquals(List.of("big.bin"), list(docs));
	}

	@Test
	public void downloadsWithProgressAndStopsOnCancel() throws Exception {
		Uri docs = create(root, "Docs", false);
		upload(docs, "big.bin", 1);
		list(docs);
		Uri file = Uri.parse(docs + "/big.bin");
		File dest = File.createTempFile("download", ".bin");

		// downloadFile is called directly here, so the task is marked not cancelled first, as the
		// host would do.
		NetWorkContentProviderBase.setCopyCancel(2, false);
		assertTrue(provider.downloadFile(file, dest.getPath(), new FileOutput(dest.getPath()), false, 2));
		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
		assertEquals(List.of(8192L, 16384L, 20000L), progress(2));

		cancel(3);
		assertFalse(provider.downloadFile(file, dest.getPath(), new FileOutput(dest.getPath()), false, 3));
		// The cancelled download stops after its first 8192-byte chunk. dest holds only those
		// bytes, so the 20000 bytes written earlier were replaced, not kept.
		assertEquals(8192, dest.length());
		assertFalse(NetWorkContentProviderBase.getCopyCancel().get(3));
	}

	@Test
	public void streamsFileAndGivesItsInfo() throws Exception {
		Uri docs = create(root, "Docs", false);
		upload(docs, "notes.txt", 1);
		list(docs);
		// getInputStream takes the host path, account id first, not a content uri. A path that is
		// not cached gives null.
		try (InputStream in = provider.getInputStream("/1/Docs/notes.txt")) {
			assertArrayEquals(data, in.readAllBytes());
		}
		Bundle info = provider.getFileInfo("/1/Docs/notes.txt");
		// The type follows the .txt name, not the bytes, which are binary.
		assertEquals("text/plain", info.getString("pluginMimeType"));
		assertEquals(data.length, info.getLong("pluginFileSize"));
		assertNull(provider.getInputStream("/1/Docs/missing.txt"));
	}

	@Test
	public void answersCapabilitiesAndCloudToken() {
		// The capabilities come through the provider's call method, by name, with no argument or
		// extras.
		Bundle caps = resolver.call(root, "getProviderCapList", null, null);
		assertEquals("OneDrive", caps.getString("plugin_name"));
		assertTrue(caps.getBoolean("isSupportStream"));

		Cursor account = resolver.query(Uri.parse(
				"content://xcxin.filexpertcore.contentprovider.onedrive.account"), null, null, null, null);
		assertTrue(account.moveToFirst());
		String token = account.getString(account.getColumnIndex("accessToken"));
		assertTrue(token.length() > 0);
		// getCloudToken gives the stored accessToken of account 1, and null for an id with no
		// account row.
		assertEquals(token, provider.getCloudToken(1));
		assertNull(provider.getCloudToken(2));
	}

	/**
	 * isFile chooses between a folder and an empty file; insert returns the new entry's uri.
	 */
	private Uri create(Uri folder, String title, boolean isFile) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("isFile", isFile);
		return resolver.insert(folder, values);
	}

	private List<String> list(Uri folder) {
		List<String> titles = new ArrayList<>();
		Cursor rows = resolver.query(folder, null, null, null, null);
		while (rows.moveToNext()) {
			titles.add(rows.getString(rows.getColumnIndex("title")));
		}
		rows.close();
		return titles;
	}

	/**
	 * Builds the values for an update whose target is given as a host path in _data.
	 */
	private static ContentValues path(String hostPath) {
		ContentValues values = new ContentValues();
		values.put("_data", hostPath);
		return values;
	}

	/** Uploads data as the host does, from a local file; gives the uploaded file. The host marks the
	 * task running first, unless the user has already cancelled it. */
	private NetWorkFile upload(Uri folder, String name, int taskId) throws Exception {
		File local = File.createTempFile("upload", ".bin");
		Files.write(local.toPath(), data);
		if (!NetWorkContentProviderBase.getCopyCancel().containsKey(taskId)) {
			NetWorkContentProviderBase.setCopyCancel(taskId, false);
		}
		return provider.uploadFile(local.getPath(), Uri.parse(folder + "/" + name),
				new FileInputStream(local), local.length(), taskId);
	}

	/** The user cancels the task: the host's "copy_cancel" broadcast. */
	private static void cancel(int taskId) {
		// Idling the main looper delivers the copy_cancel broadcast to its receivers before this
		// returns, so the cancel is already in effect when the next step runs.
		NetWorkContentProviderBase.setCopyCancel(taskId, false);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("copy_cancel").putExtra("taskId", taskId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Long> progress(int taskId) {
		List<Long> bytes = new ArrayList<>();
		// Robolectric keeps every broadcast sent during the test. Filtering by action and taskId
		// keeps other transfers' progress out, and the -1 defaults match no task and no byte
		// count.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("copy_update".equals(intent.getAction()) && intent.getIntExtra("taskId", -1) == taskId) {
				bytes.add(intent.getLongExtra("bytes", -1));
			}
		}
		return bytes;
	}
}
