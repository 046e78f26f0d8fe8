/*
 * Checks AppService as App binds and starts it, and the ranged multi-part download it runs. Before
 * each test Robolectric creates the service and registers its binder with the shadow application,
 * so App's own bind connects once the main looper is idled. The download tests start a
 * LoopbackServer over a temporary folder and take the bound IAppService. They then wait on a
 * Listener whose latch drops on completion, exception, connect failure or cancel. Results are
 * judged by the joined file, leftover part files and GlobalDownloadManager's state. The server,
 * when one was started, is stopped after each test.
 */
package cn.solrerio.tools.appFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import cn.solrerio.powerremember._global.formation.FormationFileHelper;
import cn.solrerio.powerremember._global.formation.FormationManager;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;
import com.obvinex.permit.worker.login.IObvinexDeviceLoginListener;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.DownloadState;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.GlobalDownloadManager;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.IMultiThreadDownloadListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

	/**
	 * Deleted after each test; it holds the served folder and each download directory.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private App app;
	private ServiceController<AppService> controller;
	/**
	 * Set only by tests that serve files; stop() checks it for null.
	 */
	private LoopbackServer server;

	@Before
	public void bindAsTheSystemDoes() throws Exception {
		app = (App) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so formations are built by this test's service start, not found ready from
		// earlier.
		FreshProcess.clear(FormationManager.class, "instance");
		FreshProcess.clear(FormationFileHelper.class, "instance");
		// The system creates the service and hands its binder to the connection App binds with.
		controller = Robolectric.buildService(AppService.class).create();
		// Registered before App binds, so the shadow answers App's bindService with this service's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppService.class), controller.get().onBind(new Intent()));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** App starts and binds AppService; its start initialises word formations. */
	@Test
	public void appStartsAndBindsTheServiceWhichInitialisesFormations() throws Exception {
		// The connection is only delivered when the main looper runs, so the service is not yet
		// known here.
		assertNull(app.getAppService()); // the bind completes later
		// App also starts the service, besides binding it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppService.class.getName(), started.getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(controller.get(), app.getAppService());

		controller.startCommand(0, 1);
		// Polls up to 100 times, 50 ms apart (about 5 s), idling the looper each time so work
		// posted back to the main thread runs.
		for (int i = 0; i < 100 && !FormationManager.getInstance().isWorkAble(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(FormationManager.getInstance().isWorkAble());
		assertTrue(FormationFileHelper.getInstance().getDataFile().isFile());
	}

	/** The silent login stays behind function 12 (VIP month), which is not active here. */
	@Test
	public void noSilentLoginWithoutFunction12() throws Exception {
		final List<String> heard = new ArrayList<String>();
		// The proxy records each method of the listener interface that is called. It answers
		// equals by identity so the watcher can be found again, and returns null for all else.
		UserManager.regLoginWatcher((IObvinexDeviceLoginListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IObvinexDeviceLoginListener.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == IObvinexDeviceLoginListener.class)
						heard.add(method.getName());
					return method.getName().equals("equals") ? proxy == args[0] : null;
				}));
		controller.startCommand(0, 1);
		// 20 rounds of 50 ms give a silent login about a second to show up.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Removed before the check, so the watcher does not stay registered for later tests.
		UserManager.cleanLoginWathcer();
		assertTrue(heard.toString(), heard.isEmpty());
	}

	/** Serves data as pkg/big.bin and returns the app's service once it is bound. */
	private IAppService boundServiceServing(byte[] data) throws Exception {
		// Kept in the field so stop() shuts it down after the test.
		server = LoopbackServer.start(tmp.newFolder("server"));
		server.addFile("pkg/big.bin", data);
		// The looper is idled after this call so the connection is delivered before the service is
		// read again.
		app.getAppService();
		shadowOf(Looper.getMainLooper()).idle();
		return app.getAppService();
	}

	/** A download through the bound service comes in ranged parts and is joined. */
	@Test
	public void downloadTaskFetchesInPartsAndJoins() throws Exception {
		// each part holds 30 * 1024 + 1 bytes, so the 1 KB reads end one byte before its end
		byte[] data = new byte[3 * (30 * 1024 + 1)];
		// A fixed seed gives the same bytes on every run.
		new Random(4).nextBytes(data);
		IAppService service = boundServiceServing(data);

		File dir = tmp.newFolder("down");
		// The directory path ends in a slash, and the last argument is the part count, 3, the same
		// count the size comment above assumes.
		ADownloadTask task = new ADownloadTask("t", server.getBaseUrl() + "/files/pkg/big.bin",
				dir.getAbsolutePath() + "/", "big.bin", 3);
		Listener listener = new Listener();
		service.downloadTask(task, listener);
		// Still downloading right after the call, since the parts run off the test thread.
		assertTrue(service.isDownloadTaskDownloading(task));
		// Waits at most 20 s; a false result means no ending callback arrived.
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));

		assertTrue(listener.ok);
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "big.bin").toPath()));
		// Part files are removed once the join succeeds.
		assertFalse(new File(dir, "big.bin.part1").exists());
		assertEquals(DownloadState.DOWNLOADED, GlobalDownloadManager.getInstance().getDownloadState(task));
	}

	/** A part left one byte short by an earlier pause is fetched to its end before the join. */
	@Test
	public void resumedPartOneByteShortIsCompleted() throws Exception {
		byte[] data = new byte[3 * (30 * 1024 + 1)];
		new Random(5).nextBytes(data);
		IAppService service = boundServiceServing(data);
		File dir = tmp.newFolder("down");
		// 30 × 1024 = 30,720 bytes is one byte short of part0's 30,721, so the resumed task must
		// fetch exactly that last byte.
		Files.write(new File(dir, "big.bin.part0").toPath(), Arrays.copyOf(data, 30 * 1024));
		ADownloadTask task = new ADownloadTask("t", server.getBaseUrl() + "/files/pkg/big.bin",
				dir.getAbsolutePath() + "/", "big.bin", 3);
		Listener listener = new Listener();

		service.downloadTask(task, listener);
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));
		assertTrue(listener.ok);
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "big.bin").toPath()));
	}

	/** A listener added to the running task, while its listeners are being called, hears the end too. */
	@Test
	public void listenerAddedToARunningTaskHearsItsEnd() throws Exception {
		// 3000 bytes served in 2 parts keeps this download short.
		IAppService service = boundServiceServing(new byte[3000]);
		File dir = tmp.newFolder("down");
		ADownloadTask task = new ADownloadTask("t", server.getBaseUrl() + "/files/pkg/big.bin",
				dir.getAbsolutePath() + "/", "big.bin", 2);
		Listener added = new Listener();
		// The second listener is added from inside onDownloadStarted, while the task's listeners
		// are being called.
		Listener first = new Listener() {
			@Override
			public void onDownloadStarted(ADownloadTask t) {
				GlobalDownloadManager.getInstance().addDownloadTask(t, added);
			}
		};

		service.downloadTask(task, first);
		assertTrue(first.done.await(20, TimeUnit.SECONDS));
		assertTrue(first.ok);
		assertTrue(added.done.await(20, TimeUnit.SECONDS));
		assertTrue(added.ok);
	}

	/** Pausing stops the parts; the task is no longer downloading and the file is not joined. */
	@Test
	public void pauseCancelsTheDownload() throws Exception {
		// 300,000 bytes keeps the download running long enough for the pause to reach it.
		IAppService service = boundServiceServing(new byte[300000]);
		File dir = tmp.newFolder("down");
		ADownloadTask task = new ADownloadTask("t", server.getBaseUrl() + "/files/pkg/big.bin",
				dir.getAbsolutePath() + "/", "big.bin", 2);
		Listener listener = new Listener();

		service.downloadTask(task, listener);
		service.pausedownloadTask(task);
		assertFalse(service.isDownloadTaskDownloading(task));
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));
		assertTrue(listener.canceled);
		// A paused task leaves no joined file.
		assertFalse(new File(dir, "big.bin").exists());
	}

	/** A file the server does not have ends in the exception state, with nothing joined. */
	@Test
	public void missingFileFailsTheTask() throws Exception {
		server = LoopbackServer.start(tmp.newFolder("server"));
		app.getAppService();
		shadowOf(Looper.getMainLooper()).idle();
		File dir = tmp.newFolder("down");
		ADownloadTask task = new ADownloadTask("t", server.getBaseUrl() + "/files/pkg/none.bin",
				dir.getAbsolutePath() + "/", "none.bin", 2);
		Listener listener = new Listener();

		app.getAppService().downloadTask(task, listener);
		assertTrue(listener.done.await(20, TimeUnit.SECONDS));
		assertFalse(listener.ok);
		DownloadState state = GlobalDownloadManager.getInstance().getDownloadState(task);
		// A missing file may end in either failure state, so both are accepted, and the state is
		// shown if neither matches.
		assertTrue(String.valueOf(state), state == DownloadState.FAIL_DOWNEXCEPTION
				|| state == DownloadState.FAIL_CANNOTCONNECTSERVER);
		assertFalse(new File(dir, "none.bin").exists());
	}

	/**
	 * Counts its latch down on any ending callback. The flags are volatile because download
	 * threads set them and the test thread reads them.
	 */
	private static class Listener implements IMultiThreadDownloadListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile boolean ok;
		volatile boolean canceled;

		@Override
		public void onDownloading(ADownloadTask task, int downloadPercent, int speed) {
		}

		@Override
		public void onDownloadStarted(ADownloadTask task) {
		}

		@Override
		public void onDownloadException(ADownloadTask task, Exception e) {
			done.countDown();
		}

		@Override
		public void onCompleted(ADownloadTask task, boolean downLoadOrAssembleOk) {
			// ok is set only here, so an exception or a connect failure leaves it false.
			ok = downLoadOrAssembleOk;
			done.countDown();
		}

		@Override
		public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
		}

		@Override
		public void onAssembling(ADownloadTask task) {
		}

		@Override
		public void onCannotConnectServer(ADownloadTask task) {
			done.countDown();
		}

		@Override
		public void onCanceledByUser(ADownloadTask task, int downloadedPercent) {
			canceled = true;
			done.countDown();
		}
	}
}
