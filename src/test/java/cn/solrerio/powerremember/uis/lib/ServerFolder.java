/*
 * JUnit rule built on TemporaryFolder. before creates the folder, starts a loopback server on its
 * server subfolder and points the app at that server. after stops the server before the folder is
 * deleted.
 */
package cn.solrerio.powerremember.uis.lib;

import loopback.LoopbackServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule: a temporary folder with a loopback server serving its "server" folder; the app's
 * online settings point at the server for the test's length.
 */
public class ServerFolder extends TemporaryFolder {

	public LoopbackServer server;

	@Override
	protected void before() throws Throwable {
		super.before();
		server = LoopbackServer.start(newFolder("server"));
		server.configure(RuntimeEnvironment.getApplication());
	}

	@Override
	protected void after() {
		server.stop();
		super.after();
	}
}
