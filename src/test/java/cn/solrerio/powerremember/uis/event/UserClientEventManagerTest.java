/*
 * Logs a query-word event through UserClientEventManager and waits for the upload to reach the
 * test server from UserSystemEnv. It then checks the event's name, parameters, machine id and a
 * positive event time in the JSON body.
 */
package cn.solrerio.powerremember.uis.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.UserSystemEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserClientEventManagerTest {
	/**
	 * The rule supplies the user-system environment and the server that records uploaded event
	 * bodies as JSON strings.
	 */
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/** An event made by the app reaches the server with its name, parameters and machine id. */
	@Test
	public void uploadsAnEvent() throws Exception {
		UserClientEventManager.getInstance().logEvent(
				CommonUserClientEventMaker.makeAQueryWordEvent("ability", 3));

		// The upload is asynchronous, so the test waits until exactly one event has arrived.
		ImportFiles.waitFor(() -> env.server.getEvents().size() == 1);
		JsonObject e = JsonParser.parseString(env.server.getEvents().get(0)).getAsJsonObject();
		assertEquals(CommonEventName.EVENTNAME_QUERYWORD, e.get("eventName").getAsString());
		assertEquals("ability", e.get("param1").getAsString());
		// The numeric parameter 3 arrives as the string "3".
		assertEquals("3", e.get("param2").getAsString());
		// The event's mid must match the id LocalDataFetcher gives this machine.
		assertEquals(LocalDataFetcher.getInstance().getMachineId(), e.get("mid").getAsString());
		assertTrue(e.get("eventTime").getAsLong() > 0);
	}
}
