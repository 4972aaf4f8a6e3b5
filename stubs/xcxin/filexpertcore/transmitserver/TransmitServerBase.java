// Stand-in for the host file manager's core library: its streaming server is not rebuilt; a
// plug-in only names the provider it serves and the two ports.
package xcxin.filexpertcore.transmitserver;

public abstract class TransmitServerBase {

	protected abstract int getProviderId();

	protected abstract int getPort();

	protected abstract int getSecondPort();
}
