/*
 * Plugin application object that creates this plugin's transmit server and content provider and
 * holds the Live SDK session and client objects for the process. onCreate publishes the instance
 * statically so other classes can reach it through getInstance. setConnectClient must run before
 * OneDriveContentProvider calls getConnectClient, or the provider gets null and every network call
 * fails.
 */
package com.valvolio.filexpert.plugins.onedrive;

import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;

import xcxin.filexpertcore.PluginApplicationBase;
import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import xcxin.filexpertcore.transmitserver.TransmitServerBase;

public class OneDriveApp extends PluginApplicationBase{

	/**
	 * getScopes returns this same array object, so every caller shares it.
	 */
	public static final String[] scopes = { "wl.signin", "wl.basic",
			"wl.offline_access", "wl.skydrive_update", "wl.contacts_create" };

	private static OneDriveApp instance;

	private static final Object instanceLock = new Object();

	private LiveConnectSession session;

	private LiveConnectClient connectClient;

	private LiveAuthClient authClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	protected TransmitServerBase createTransmitServer() {
		return new OneDriveServer();
	}

	@Override
	protected NetWorkContentProviderBase createContentProvider() {
		return new OneDriveContentProvider();
	}

	@Override
	public int getPluginId() {
		return 4101;
	}

	public LiveConnectClient getConnectClient() {
		return connectClient;
	}

	public void setAuthClient(LiveAuthClient authClient) {
		this.authClient = authClient;
	}

	public void setConnectClient(LiveConnectClient connectClient) {
		this.connectClient = connectClient;
	}

	public void setSession(LiveConnectSession session) {
		this.session = session;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static OneDriveApp getInstance() {
		synchronized (instanceLock) {
			return instance;
		}
	}

	public static String[] getScopes() {
		return scopes;
	}
}
