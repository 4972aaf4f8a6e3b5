// Stand-in for the host file manager's core library: the local file a download is written to.
// A write after close fails with IOException.
package valvolio.Gfile;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileOutput {

	private final FileOutputStream out;

	public FileOutput(String path) throws IOException {
		out = new FileOutputStream(path);
	}

	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void close() throws IOException {
		out.close();
	}
}
