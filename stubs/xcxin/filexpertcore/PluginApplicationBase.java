// Stand-in for the host file manager's core library: the plug-in's Application base.
package xcxin.filexpertcore;

import android.app.Application;

import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import xcxin.filexpertcore.transmitserver.TransmitServerBase;

public abstract class PluginApplicationBase extends Application {

	protected TransmitServerBase transmitServer;

	protected NetWorkContentProviderBase contentProvider;

	@Override
	public void onCreate() {
		super.onCreate();
		transmitServer = createTransmitServer();
		contentProvider = createContentProvider();
	}

	protected abstract TransmitServerBase createTransmitServer();

	protected abstract NetWorkContentProviderBase createContentProvider();

	public abstract int getPluginId();
}
