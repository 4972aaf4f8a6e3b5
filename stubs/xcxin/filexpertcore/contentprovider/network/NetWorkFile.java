// Stand-in for the host file manager's core library: one entry of a network folder.
package xcxin.filexpertcore.contentprovider.network;

public class NetWorkFile {

	private int count;
	private int isFile;
	private String suffix;
	private String mime;
	private long size;
	private long modifiedDate;
	private boolean exist;
	private String fileId;
	private String path;
	private String fileName;
	private int parent;

	public void setCount(int count) { this.count = count; }
	public int getIsFile() { return isFile; }
	public void setIsFile(int isFile) { this.isFile = isFile; }
	public String getSuffix() { return suffix; }
	public void setSuffix(String suffix) { this.suffix = suffix; }
	public String getMime() { return mime; }
	public void setMime(String mime) { this.mime = mime; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public long getModifiedDate() { return modifiedDate; }
	public void setModifiedDate(long modifiedDate) { this.modifiedDate = modifiedDate; }
	public void setExist(boolean exist) { this.exist = exist; }
	public String getFileId() { return fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public void setParent(int parent) { this.parent = parent; }
}
