// Stand-in for the host file manager's core library: file name and date helpers.
package xcxin.filexpertcore.utils;

import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FileUtils {

	public static String getMimeType(String name) {
		String type = URLConnection.guessContentTypeFromName(name);
		return type == null ? "application/octet-stream" : type;
	}

	/** Milliseconds of the date at the start of text, 0 when it does not match the pattern. */
	public static long parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getSuffix(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
