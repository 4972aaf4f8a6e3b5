// Stand-in for the Live SDK's client of the OneDrive server, which can't be had here: a small
// working replacement that keeps each user's drive in memory, one store for the process. Items
// answer as JSON with id, name, type (folder or file), size and updated_time; the root folder is
// me/skydrive; an unknown id answers {"error": {...}}.
package com.microsoft.live;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveConnectClient {

	private static final String ROOT = "me/skydrive";

	private static final Map<String, Map<String, Item>> drives = new HashMap<>();

	private static int lastId;

	private final String user;

	private final Map<String, Item> drive;

	private static class Item {
		final String id;
		String name;
		final String type;
		String parentId;
		final byte[] data;
		long updated = System.currentTimeMillis();

		Item(String id, String type, String name, String parentId, byte[] data) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.parentId = parentId;
			this.data = data;
		}

		JSONObject toJson() {
			try {
				return new JSONObject().put("id", id).put("name", name).put("type", type)
						.put("size", data == null ? 0 : data.length)
						.put("updated_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
								.format(new Date(updated)));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public LiveConnectClient(LiveConnectSession session) {
		user = session.user;
		synchronized (drives) {
			drive = drives.computeIfAbsent(user, name -> {
				Map<String, Item> items = new LinkedHashMap<>();
				items.put(ROOT, new Item(ROOT, "folder", "SkyDrive", null, null));
				return items;
			});
		}
	}

	/** "me" gives the profile, "id/files" the folder's children as {"data": [...]}. */
	public LiveOperation get(String path) throws LiveOperationException {
		try {
			if (path.equals("me")) {
				return new LiveOperation(new JSONObject().put("id",
						Integer.toHexString(user.hashCode())).put("name", user));
			}
			synchronized (drive) {
				Item folder = drive.get(path.substring(0, Math.max(path.length() - "/files".length(), 0)));
				if (!path.endsWith("/files") || folder == null || folder.data != null) {
					return error(path);
				}
				JSONArray children = new JSONArray();
				for (Item item : drive.values()) {
					if (folder.id.equals(item.parentId)) {
						children.put(item.toJson());
					}
				}
				return new LiveOperation(new JSONObject().put("data", children));
			}
		} catch (JSONException e) {
			throw new LiveOperationException(e.getMessage());
		}
	}

	/**
	 * Unlike the Live SDK, whose getAsync returns at once and calls the listener later on the main
	 * thread, this stub calls the listener on the caller's thread before it returns.
	 */
	public LiveOperation getAsync(String path, LiveOperationListener listener) {
		LiveOperation operation;
		try {
			operation = get(path);
		} catch (LiveOperationException e) {
			listener.onError(e, null);
			return null;
		}
		if (operation.getResult().has("error")) {
			listener.onError(new LiveOperationException(path), operation);
		} else {
			listener.onComplete(operation);
		}
		return operation;
	}

	/** Makes a folder named by body's name in the folder parentId. */
	public LiveOperation post(String parentId, JSONObject body) throws LiveOperationException {
		synchronized (drive) {
			Item parent = drive.get(parentId);
			if (parent == null || parent.data != null) {
				return error(parentId);
			}
			return add("folder", body.optString("name"), parentId, null);
		}
	}

	/** Renames the item to body's name. */
	public LiveOperation put(String id, JSONObject body) throws LiveOperationException {
		synchronized (drive) {
			Item item = drive.get(id);
			if (item == null) {
				return error(id);
			}
			item.name = body.optString("name");
			item.updated = System.currentTimeMillis();
			return new LiveOperation(item.toJson());
		}
	}

	public LiveOperation move(String id, String destinationId) throws LiveOperationException {
		synchronized (drive) {
			Item item = drive.get(id);
			Item destination = drive.get(destinationId);
			if (item == null || destination == null || destination.data != null) {
				return error(item == null ? id : destinationId);
			}
			item.parentId = destinationId;
			return new LiveOperation(item.toJson());
		}
	}

	/** Copies a file into the folder destinationId; folders are not copied. */
	public LiveOperation copy(String id, String destinationId) throws LiveOperationException {
		synchronized (drive) {
			Item item = drive.get(id);
			Item destination = drive.get(destinationId);
			if (item == null || item.data == null || destination == null || destination.data != null) {
				return error(id);
			}
			return add("file", item.name, destinationId, item.data);
		}
	}

	/** Deletes the item and, for a folder, all that it holds. */
	public LiveOperation delete(String id) throws LiveOperationException {
		synchronized (drive) {
			if (drive.get(id) == null) {
				return error(id);
			}
			ArrayList<String> doomed = new ArrayList<>();
			doomed.add(id);
			for (int i = 0; i < doomed.size(); i++) {
				for (Item item : drive.values()) {
					if (doomed.get(i).equals(item.parentId)) {
						doomed.add(item.id);
					}
				}
			}
			drive.keySet().removeAll(doomed);
			return new LiveOperation(new JSONObject());
		}
	}

	/** path is "id/content": the file's bytes. */
	public LiveDownloadOperation download(String path) throws LiveOperationException {
		synchronized (drive) {
			Item item = drive.get(path.substring(0, Math.max(path.length() - "/content".length(), 0)));
			if (!path.endsWith("/content") || item == null || item.data == null) {
				throw new LiveOperationException("resource_not_found: " + path);
			}
			return new LiveDownloadOperation(new ByteArrayInputStream(item.data), item.data.length);
		}
	}

	/**
	 * Reads the stream on its own thread in chunks, reporting progress after each, then stores the
	 * file in the folder parentId. The operation's result is the new file, or null when the upload
	 * failed (the stream failed, or the folder is unknown).
	 */
	public LiveOperation uploadAsync(String parentId, String name, InputStream stream,
			LiveUploadOperationListener listener) {
		LiveOperation operation = new LiveOperation(null);
		// Upload callbacks run on this new thread, while the Live SDK delivers them on the main
		// thread. Code that touches views, or that waits on the main looper, sees a different
		// thread here.
		new Thread(() -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				int total = stream.available();
				byte[] chunk = new byte[8192];
				int n;
				while ((n = stream.read(chunk)) != -1) {
					bytes.write(chunk, 0, n);
					listener.onUploadProgress(total, Math.max(total - bytes.size(), 0), operation);
				}
			} catch (IOException e) {
				listener.onUploadFailed(new LiveOperationException(e.getMessage()), operation);
				return;
			}
			synchronized (drive) {
				Item parent = drive.get(parentId);
				if (parent != null && parent.data == null) {
					operation.result = add("file", name, parentId, bytes.toByteArray()).getResult();
				}
			}
			if (operation.result == null) {
				listener.onUploadFailed(new LiveOperationException("resource_not_found: " + parentId),
						operation);
			} else {
				listener.onUploadCompleted(operation);
			}
		}).start();
		return operation;
	}

	private LiveOperation add(String type, String name, String parentId, byte[] data) {
		String id;
		synchronized (drives) {
			id = type + "." + (++lastId);
		}
		Item item = new Item(id, type, name, parentId, data);
		drive.put(id, item);
		return new LiveOperation(item.toJson());
	}

	private static LiveOperation error(String id) throws LiveOperationException {
		try {
			return new LiveOperation(new JSONObject().put("error", new JSONObject()
					.put("code", "resource_not_found").put("message", "Not found: " + id)));
		} catch (JSONException e) {
			throw new LiveOperationException(e.getMessage());
		}
	}
}
