/*
 * A JUnit rule that runs a real FTP server for each test. before() creates a temporary home,
 * resets the app's static FTP and transfer state through reflection, starts the server on a free
 * port, and then points FtpHelper at it. after() stops the server and deletes the files. The
 * static helpers build test data, bind the transfer service under Robolectric and pump the main
 * looper while waiting.
 */
package net.alnetro.ftpexplorer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.transfer.FtpTransferService;
import net.alnetro.ftpexplorer.transfer.TransferManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Apache FtpServer on 127.0.0.1 serving a temporary folder, with the app's FTP settings pointed at
 * it and the process-wide singletons of earlier tests dropped.
 */
public class FtpTestServer extends ExternalResource {
	public final TemporaryFolder tmp = new TemporaryFolder();
	public File home;
	public int port;
	public String user = "tester";
	public String password = "secret";
	private final int bytesPerSecond;
	private FtpServer server;

	public FtpTestServer() {
		this(0);
	}

	/** A server that moves at most bytesPerSecond each way, so a transfer can be caught mid-way. */
	public FtpTestServer(int bytesPerSecond) {
		this.bytesPerSecond = bytesPerSecond;
	}

	@Override
	protected void before() throws Throwable {
		tmp.create();
		home = tmp.newFolder("ftp-home");
		// These fields are not reachable directly, so getDeclaredField with setAccessible resets
		// them. Clearing them keeps state from leaking between tests.
		setStatic(TransferManager.class, "instance", null);
		((List<?>) getStatic(TransferManager.class, "listeners")).clear();
		setStatic(FtpHelper.class, "client", null);
		setStatic(FtpHelper.class, "transferClient", null);
		FtpHelper.currentPath = null;
		// Must come before the port is copied: the listener is created with port 0, which takes
		// any free port, and start() reads back the real one.
		start();
		FtpHelper.host = "127.0.0.1";
		FtpHelper.port = port;
		FtpHelper.user = user;
		FtpHelper.password = password;
	}

	@Override
	protected void after() {
		stop();
		tmp.delete();
	}

	public void start() throws Exception {
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// A fresh properties file per run keeps user accounts apart between tests.
		users.setFile(tmp.newFile());
		BaseUser user = new BaseUser();
		user.setName(this.user);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		// The default constructor passes 0, which adds no rate limit.
		if (bytesPerSecond > 0)
			authorities.add(new TransferRatePermission(bytesPerSecond, bytesPerSecond));
		user.setAuthorities(authorities);
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(users.createUserManager());
		factory.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		server = factory.createServer();
		server.start();
		// Only after start() does the listener know the port it is bound to.
		port = ((DefaultFtpServer) server).getListener("default").getPort();
	}

	public void stop() {
		if (server != null)
			server.stop();
	}

	/** Creates the service and lets bindService reach it, as the system would. */
	public static FtpTransferService registerTransferService() {
		FtpTransferService service = Robolectric.buildService(FtpTransferService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		// Maps the service's component to its binder, so a bindService call from app code connects
		// to this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FtpTransferService.class),
				service.onBind(null));
		return service;
	}

	public File write(File parent, String path, byte[] content) throws Exception {
		File file = new File(parent, path);
		// Creates any missing parent folders, so a path such as "a/b/c.txt" works in an empty
		// home.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	public static byte[] bytes(int size, int seed) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (i * 31 + seed);
		return data;
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds of real time. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Twenty seconds in nanoseconds. nanoTime is unaffected by changes to the wall clock.
		long deadline = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > deadline)
				fail("timed out waiting for " + what);
			// Idling runs the callbacks posted to the main thread, and the short sleep gives the
			// server and worker threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static Object getStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
