package cn.solrerio.powerremember.uis.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.FreshProcess;
import cn.solrerio.tools.appFrame.UserData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserClientEventManagerTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/** An event made by the app reaches the server with its name, parameters and machine id. */
	@Test
	public void uploadsAnEvent() throws Exception {
		UserClientEventManager.getInstance().logEvent(
				CommonUserClientEventMaker.makeAQueryWordEvent("ability", 3));

		ImportFiles.waitFor(() -> env.server.getEvents().size() == 1);
		JsonObject e = JsonParser.parseString(env.server.getEvents().get(0)).getAsJsonObject();
		assertEquals(CommonEventName.EVENTNAME_QUERYWORD, e.get("eventName").getAsString());
		assertEquals("ability", e.get("param1").getAsString());
		assertEquals("3", e.get("param2").getAsString());
		assertEquals(LocalDataFetcher.getInstance().getMachineId(), e.get("mid").getAsString());
		assertTrue(e.get("eventTime").getAsLong() > 0);
	}

	/** The start event of a signed-in user keeps the total time of use in param3 and names the user. */
	@Test
	public void startEventOfASignedInUserKeepsTheTimeOfUse() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE).edit()
				.putLong("useAppTotalMilTime", 5000).commit();
		FreshProcess.clear(UserData.class, "instance");
		UserInfo user = UserSystemEnv.loginDevice();

		UserData.getInstance().logStartApp();
		ImportFiles.waitFor(() -> startEvent() != null);
		JsonObject e = startEvent();
		assertEquals("5000", e.get("param3").getAsString());
		assertEquals(user.getUser_id(), e.get("user_id").getAsString());
	}

	/** The start event sent after the app's own start (whose time of use was still 0), or null. */
	private JsonObject startEvent() {
		return env.server.getEvents().stream().map(j -> JsonParser.parseString(j).getAsJsonObject())
				.filter(j -> j.get("eventName").getAsString().equals(CommonEventName.EVENTNAME_STARTAPP)
						&& !j.get("param3").getAsString().equals("0"))
				.findFirst().orElse(null);
	}
}
