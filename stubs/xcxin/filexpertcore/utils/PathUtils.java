// Stand-in for the host file manager's core library: path helpers.
package xcxin.filexpertcore.utils;

public class PathUtils {

	public static String ensureTrailingSlash(String path) {
		return path.endsWith("/") ? path : path + "/";
	}
}
