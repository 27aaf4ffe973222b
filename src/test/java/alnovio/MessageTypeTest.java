/*
 * Checks that each message type family reports its category under several accessor names, and that
 * the seven families give seven distinct values. Controllers branch on that value before casting
 * to the family's enum. Server types also carry their wire names under three accessors.
 */
package alnovio;

import static org.junit.Assert.assertEquals;

import com.telletia.liveholdempro.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Controllers compare a message type's category, then cast it to that family's enum. */
public class MessageTypeTest {

	@Test
	public void eachFamilyHasItsOwnCategoryUnderEveryName() {
		assertEquals(EventCategory.INFRA, InfraEventType.SERVER_ERROR.getCategory());
		assertEquals(EventCategory.INFRA_EVENT, InfraEventType.LOGIN_INFO.getTypeId());
		assertEquals(EventCategory.CONNECTION, ConnectionEvent.HOST_SWITCH_REQUEST.getGroup());
		assertEquals(Codes.CONNECTION_EVENT_CATEGORY, ConnectionEvent.APP_FINISHING.getCategory());
		assertEquals(Codes.POPUP, ConnectionEvent.PURCHASE_DISMISSED.getCategory());
		assertEquals(EventCategory.SYSTEM, SystemMessageType.SM_APP_RESTART.getCategory());
		assertEquals(R.id.enum_extra_data_type, ExtraDataType.STYLE.getTypeId());
		assertEquals(R.id.enum_game_actions_type, GameActionType.BUYIN.getResourceId());
		// The set holds seven values only if no two families share a category.
		assertEquals(7, new HashSet<Integer>(Arrays.asList(EventCategory.INFRA, EventCategory.CONNECTION, EventCategory.SYSTEM,
				GameTypeId.LIST_ROOMS.getCategory(), GameActionType.BUYIN.getCategory(),
				GameInternalType.PLAYER.getCategory(), ExtraDataType.STYLE.getCategory())).size());
	}

	@Test
	public void serverTypesCarryTheirWireNames() {
		assertEquals("ConnectionEstablished", InfraEventType.CONNECTION_ESTABLISHED.getTypeName());
		assertEquals("GameSettings", InfraEventType.GAME_SETTINGS.getLabel());
		assertEquals("TableInfo", InfraEventType.TABLE_DATA.getName());
	}
}
