/*
 * Starts an FtpTestServer by hand on the port, user and password from the app's string resources,
 * then launches HomeActivity against it and prints its title and rows. The finally block stops the
 * server whatever the launch does.
 */
package net.alnetro.ftpexplorer.activity;

import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;

import a.a.a.n;

import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, outside the test run (see README): Apache FtpServer on the
 * host, port, user and password of the app's settings serves -Dftp.home or a small sample folder,
 * HomeActivity starts against it, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FtpTestServer server = new FtpTestServer();
		// The server is not a @Rule here, so its temporary folder has to be created before
		// newFolder is used.
		server.tmp.create();
		String given = System.getProperty("ftp.home");
		server.home = given != null ? new File(given) : server.tmp.newFolder("sample");
		if (given == null) {
			// These sample files are written only when no ftp.home was given, so a given folder is
			// served as it is.
			server.write(server.home, "Documents/readme.txt", "Hello from the FTP server\n".getBytes("UTF-8"));
			server.write(server.home, "Pictures/photo.jpg", FtpTestServer.bytes(2048, 1));
			server.write(server.home, "welcome.txt", "Welcome\n".getBytes("UTF-8"));
		}
		server.port = Integer.parseInt(app.getString(R.string.ftp_port));
		server.user = app.getString(R.string.ftp_user);
		server.password = app.getString(R.string.ftp_password);
		server.start();
		FtpTestServer.registerTransferService();
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// A load error hides dialogMainIcon, so the wait also ends when the connection fails
			// and not only when a title appears.
			waitFor("the list", () -> home.titleView.getText().length() > 0
					|| home.findViewById(ViewIds.dialogMainIcon).getVisibility() == View.GONE);
			System.out.println("== " + home.titleView.getText() + " (" + app.getString(R.string.ftp_host) + ":"
					+ server.port + ")");
			ListAdapter rows = ((ListView) home.findViewById(R.id.file_list)).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				// Whether a row is labelled as a folder and printed without a size depends only on
				// c() being 1. Other rows print d() as their byte count.
				n entry = (n) rows.getItem(i);
				System.out.println((entry.c() == 1 ? "[folder] " : "[file]   ") + entry.b()
						+ (entry.c() == 1 ? "" : "  " + entry.d() + " bytes"));
			}
			// With no rows there is nothing to print, so the loading text is printed instead,
			// which holds the error text when loading failed.
			if (rows.getCount() == 0)
				System.out.println(((android.widget.TextView) home.findViewById(ViewIds.loaddingText)).getText());
		} finally {
			server.stop();
		}
	}
}
