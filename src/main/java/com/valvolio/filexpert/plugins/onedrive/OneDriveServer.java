/*
 * Transmit server for this plugin, reporting provider id 4101 (the same id as the app and content
 * provider) and ports 10020 and 10022.
 */
package com.valvolio.filexpert.plugins.onedrive;

import xcxin.filexpertcore.transmitserver.TransmitServerBase;

public class OneDriveServer extends TransmitServerBase {

	@Override
	protected int getProviderId() {
		return 4101;
	}

	@Override
	protected int getPort() {
		return 10020;
	}

	@Override
	protected int getSecondPort() {
		return 10022;
	}

}
