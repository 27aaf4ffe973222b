/*
 * Parses the comma-separated ddl string as type code, collapse key, action id and params.
 * "0,5,120,abc" gives a screen action with collapse key 5, action id 120 and params "abc"; code 1
 * gives a browse action whose params are the page. Too few fields or one too many make it invalid.
 * A null string is valid, with an undefined type and null params.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 54: the "ddl" a notification tap carries names the screen to open, or a page to browse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalActionTest {

	@Test
	public void screenActionNamesTheScreenAndItsParams() {
		ExternalAction action = new ExternalAction("0,5,120,abc");
		assertTrue(action.isValid());
		assertEquals(ExternalActionType.ACTION_SCREEN, action.getType());
		assertEquals(5, action.getCollapseKey());
		assertEquals(120, action.getActionId());
		assertEquals("abc", action.getParams());

		ExternalAction browse = new ExternalAction("1,5,0,www.example.com");
		assertEquals(ExternalActionType.ACTION_BROWSE, browse.getType());
		assertEquals("www.example.com", browse.getParams());
	}

	@Test
	public void malformedDdlIsInvalidAndNoDdlIsAPlainLaunch() {
		assertFalse(new ExternalAction("0,5").isValid());
		assertFalse(new ExternalAction("0,5,x").isValid());
		// A fifth field is refused, so params cannot contain a comma.
		assertFalse(new ExternalAction("0,5,120,a,b").isValid());

		ExternalAction none = new ExternalAction(null);
		assertTrue(none.isValid());
		assertEquals(ExternalActionType.ACTION_UNDEFINED, none.getType());
		assertNull(none.getParams());
	}
}
