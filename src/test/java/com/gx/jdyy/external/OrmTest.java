/*
 * Checks how protocol classes are stored under Robolectric, reading rows back through the Select
 * and Delete query builders. AdressManagerResponse.fromJson stores the addresses it parses. A
 * Remind row is saved, reloaded and deleted, and each RemindTime links to its Remind through that
 * row's id, written as a string.
 */
package com.gx.jdyy.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.AdressManagerResponse;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindTime;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrmTest {

	private static void addresses(String json) throws Exception {
		new AdressManagerResponse().fromJson(new JSONObject(json));
	}

	@Test
	public void anAddressListReplacesTheStoredOneAndAMissingListKeepsIt() throws Exception {
		addresses("{\"data\":[{\"Addressid\":\"a1\",\"Player\":\"张三\"},{\"Addressid\":\"a2\",\"Player\":\"李四\"}]}");
		addresses("{\"data\":[{\"Addressid\":\"a3\",\"Player\":\"王五\",\"Postcode\":\"510000\"}]}");
		List<ADDRESS> stored = new Select().from(ADDRESS.class).execute();
		assertEquals(1, stored.size());
		assertEquals("510000", stored.get(0).postcode);
		assertNull(new Select().from(ADDRESS.class).where("Addressid=?", "a1").executeSingle());

		// A response without a data list must leave a3, stored by the previous call, in place.
		addresses("{\"status\":{\"success\":1}}");
		ADDRESS kept = new Select().from(ADDRESS.class).where("Addressid=?", "a3").executeSingle();
		assertEquals("王五", kept.Player);
	}

	@Test
	public void aSavedRowIsUpdatedInPlaceAndFindsItsChildren() {
		Remind remind = new Remind();
		remind.userId = "1";
		Long id = remind.save();
		remind.note = "饭后";
		// Saving the same object a second time updates its row, so it returns the first id.
		assertEquals(id, remind.save());
		new RemindTime(String.valueOf(id), "08:00").save();
		new RemindTime("999", "09:00").save();

		Remind loaded = new Select().from(Remind.class).where("userId = ?", "1").executeSingle();
		assertEquals("饭后", loaded.note);
		assertEquals(1, loaded.getTimes().size());
		assertEquals("08:00", loaded.getTimes().get(0).time);

		new Delete().from(RemindTime.class).where("sqliteRemindId = ?", loaded.getId()).execute();
		loaded.delete();
		assertEquals(0, new Select().from(Remind.class).execute().size());
		// Deleting the Remind removes only its own row: its time was deleted explicitly just
		// before, and the time pointing at id 999 stays.
		assertEquals(1, new Select().from(RemindTime.class).execute().size());
	}
}
