/*
 * Stand-in for the remote entry type of an obfuscated FTP client library that no registry serves:
 * only the members the app calls. The FTP work itself is done by commons-net inside FtpHelper.
 */
package a.a.a;

import java.util.Date;

public class n {
	private final String name;
	private final int type;
	private final long size;
	private final Date modified;

	public n(String name, int type, long size, Date modified) {
		this.name = name;
		this.type = type;
		this.size = size;
		this.modified = modified;
	}

	/** Last modified time. */
	public Date a() {
		return modified;
	}

	/** Name. */
	public String b() {
		return name;
	}

	/** Type: 0 file, 1 folder, 2 link. */
	public int c() {
		return type;
	}

	/** Size in bytes. */
	public long d() {
		return size;
	}
}
