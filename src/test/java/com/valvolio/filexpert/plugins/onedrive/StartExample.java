/*
 * Runs the same path as the tests in one method, printing each step instead of asserting, so that
 * the output shows the uris and rows the provider gives. Each step uses the uri that the step
 * before it returned: the sign-in's tab, the new folder, and then the uploaded file inside it.
 * Upload and download use task ids 1 and 2, each marked not cancelled before its transfer. Without
 * live.user the stub refuses the sign-in and the method stops after printing a hint. No result is
 * checked, so a failing step shows up only in the printed values.
 */
package com.valvolio.filexpert.plugins.onedrive;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.valvolio.filexpert.plugins.onedrive.Activity.OneDriveLoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valvolio.Gfile.FileOutput;
import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

/**
 * The start: does the host's part under Robolectric. It starts the plug-in, adds the account that
 * -Dlive.user names, makes a folder on its tab, uploads a file into it, lists both levels and
 * downloads the file back. Not a test: the default test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		System.out.println("plug-in started: " + OneDriveApp.getInstance());

		// The activity gets no username extra, so the user comes only from live.user.
		OneDriveLoginActivity login = Robolectric.buildActivity(OneDriveLoginActivity.class).setup().get();
		// One second matches the stub's sign-in delay; after it, the result intent has been set or
		// the sign-in has been refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent result = shadowOf(login).getResultIntent();
		if (result == null) {
			System.out.println("sign-in refused: set -Dlive.user=NAME");
			return;
		}
		Uri tab = Uri.parse(result.getStringExtra("tab_uri"));
		System.out.println("account " + result.getStringExtra("tab_name") + ": tab_uri " + tab
				+ ", createaccount " + result.getBooleanExtra("createaccount", false));

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues folder = new ContentValues();
		folder.put("title", "Example");
		folder.put("isFile", false);
		Uri docs = resolver.insert(tab, folder);
		System.out.println("new folder: " + docs);

		OneDriveContentProvider provider = (OneDriveContentProvider) resolver
				.acquireContentProviderClient(tab).getLocalContentProvider();
		File local = File.createTempFile("hello", ".txt");
		Files.write(local.toPath(), "Hello, OneDrive!".getBytes(StandardCharsets.UTF_8));
		// Marks task 1 as running before the transfer, as the host does. uploadFile's result is
		// ignored, so a failed upload shows only as a missing row in the listings.
		NetWorkContentProviderBase.setCopyCancel(1, false);
		provider.uploadFile(local.getPath(), Uri.parse(docs + "/hello.txt"), new FileInputStream(local),
				local.length(), 1);
		System.out.println("uploaded " + local.length() + " bytes to " + docs + "/hello.txt");

		// Lists the tab, then the folder. Each row prints its _data; files also print their size,
		// and rows with is_file 0 print as folders.
		for (Uri uri : new Uri[] { tab, docs }) {
			Cursor rows = resolver.query(uri, null, null, null, null);
			System.out.println("listing of " + uri + ":");
			while (rows.moveToNext()) {
				System.out.println("  " + rows.getString(rows.getColumnIndex("_data"))
						+ (rows.getInt(rows.getColumnIndex("is_file")) == 1
								? "  " + rows.getLong(rows.getColumnIndex("_size")) + " bytes" : "  (folder)"));
			}
			rows.close();
		}

		// The download goes to a fresh temp file and is decoded as UTF-8, so the printed text can
		// be compared with the uploaded greeting.
		File copy = File.createTempFile("download", ".txt");
		NetWorkContentProviderBase.setCopyCancel(2, false);
		boolean downloaded = provider.downloadFile(Uri.parse(docs + "/hello.txt"), copy.getPath(),
				new FileOutput(copy.getPath()), false, 2);
		System.out.println("downloaded " + downloaded + ": "
				+ new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
	}
}
