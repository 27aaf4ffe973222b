/*
 * Routes incoming messages first by the type id of their MessageType and then by the enum
 * constant, casting each payload to the type that case expects. Infra events send requests or
 * store login and buddy data. Game-type events store the virtual goods or set the table flag.
 * Internal events park settings objects in application globals. Stats events flagged for immediate
 * reporting are tracked at once.
 */
package alnovio;

import android.content.Intent;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class GameEventHandler extends GeneralManager
{

	/**
	 * Handles the game messages by their type and then passes them on
	 * to the superclass, unless a stats event was tracked.
	 */
	@Override
	public void onEvent(MessageType infraType, GameMessage data, Object relatedView)
	{
		// The type id selects the enum family, so each cast below holds only if the id and the
		// enum class agree; otherwise it throws ClassCastException.
		if (infraType.getTypeId() == R.id.enum_infra_type)
		{
			switch ((InfraEventType) infraType)
			{
				case GAME_SETTINGS:
					// When game settings arrive, asks the data store for the virtual goods list.
					TelletiaPokerApplication.applyScreenSize().getDataStore().send(new VirtualGoodsListRequest());
					break;
				case LOGIN_INFO:
					updateWidgetSettings((WidgetConfig) data);
					TelletiaPokerApplication.applyScreenSize().getDataStore().sendFlags(false, true, true, 1);
					break;
				case LIST_ASSET_ITEMS:
					BaseApplication.putGlobal("LeagueMapStatusesData", (PlayerStatusGroup) data);
					break;
				case LIST_PLAYER_INFO:
					handleBuddyList((ListData) data);
					break;
				default:
					break;
			}
		}
		else if (infraType.getTypeId() == R.id.enum_game_type)
		{
			switch ((GameTypeId) infraType)
			{
			case LIST_VIRTUAL_GOODS:

				// The element array itself is cast to StoreGoodsList[], so an array created with
				// another runtime type throws ClassCastException.
				StoreGoodsList[] products = (StoreGoodsList[]) ((ListData) data).getElements();

				BaseApplication.getInstance().getUserSession().setResourcePacks(products);
				break;

			case CONVERSION_APPROVED:

				TelletiaPokerApplication.applyScreenSize().initPopups().applyTableFlag(true);
				
				break;
				
			default:
				break;
			}
			
		}
		else if (infraType.getTypeId() == R.id.enum_game_internal_type)
		{
			switch ((GameInternalType) infraType)
			{
				case TOOLTIP_DIALOG:
					BaseApplication.putGlobal(TooltipDialogSettings.DATA_KEY, (TooltipDialogSettings) data);
					break;
				case FLOATING_BAR:
					BaseApplication.putGlobal(FloatingBarSettings.DATA_KEY, (FloatingBarSettings) data);
					break;
				case BUDDIES_INDICATOR:
					BaseApplication.putGlobal(BuddiesIndicatorConfig.dataKey, (BuddiesIndicatorConfig) data);
					break;
				case CONVERSION:
					TelletiaPokerApplication.applyScreenSize().initPopups().setTableState((FloatingBarConfig)data);
					// Logged after setTableState, so the log shows the values just applied.
					logConversionState();
					break;
				case RAISER:
					BaseApplication.putGlobal("raiserData", (RaiserSettings) data);
					break;
				default:
					break;
			}
		}
		else if (infraType.getTypeId() == R.id.enum_extra_data_type)
		{
			switch ((ExtraDataType)infraType)
			{
				case STATS_EVENT:
					StatsEvent stats = (StatsEvent) data;
					// Only flagged events are tracked and stop here; all other stats events go on
					// to the superclass like any other message.
					if (stats.reportImmediately)
					{
						AnalyticsTracker.trackEvent(stats);
						return;
					}
					break;
				default:
					break;
			}
		}
	
		super.onEvent(infraType, data, relatedView);
	}

	private void handleBuddyList(ListData data)
	{
		if (data.elements.length > 0)
		{
			for (int i = 0; i < data.elements.length; i++)
			{
				// Every element is cast to BuddyList; if several have code 0 and category 1, the
				// last one's total is what remains stored.
				BuddyList buddyList = (BuddyList) data.elements[i]; 

				// stores the total count of the list with code 0 and category 1
				if (buddyList.listCode == 0 && 
						buddyList.category == 1)
				{
					TelletiaPokerApplication.applyScreenSize().initPopups().getProfile().onlineFriendsCount = buddyList.totalCount;
				}
			}
		}
	}

	private void updateWidgetSettings(WidgetConfig loginInfo) 
	{
		BonusSchedule settings = loginInfo.widgetSettings;
		// make sure we also have settings
		if (settings != null)
		{
			// create broadcast to update widget
			Intent widgetIntent = 
					new Intent("com.telletia.widget.UpdateWidgetSettings");
			// Attach extras
			widgetIntent.putExtra("WidgetSettingsNext", settings.next);
			widgetIntent.putExtra("WidgetSettingsBonus", settings.bonus);
			widgetIntent.putExtra("WidgetSettingsFrequency", settings.frequency);
			widgetIntent.putExtra("WidgetSettingsPort", settings.port);
			// Sent as a broadcast with a custom action string, so any receiver registered for that
			// action gets the four schedule values.
			TelletiaPokerApplication.applyScreenSize().getApplicationContext().sendBroadcast(widgetIntent);
		}
	}
	
	private void logConversionState()
	{
		GameAssetLoader conversion = TelletiaPokerApplication.applyScreenSize().initPopups();
		// The debug lines use the widget action string as their log tag.
		Logger.logDebug("com.telletia.widget.UpdateWidgetSettings", new Object[] { "CONVERSION STATE\n----------------" });
		Logger.logDebug("com.telletia.widget.UpdateWidgetSettings", new Object[] { "CurrencyConverted = " + conversion.isCurrencyConverted() });
		Logger.logDebug("com.telletia.widget.UpdateWidgetSettings", new Object[] { "PreviousBalance = " + conversion.getPreviousBalance() });
		Logger.logDebug("com.telletia.widget.UpdateWidgetSettings", new Object[] { "ServerCurrencyConverted = " + conversion.isServerCurrencyConverted() });
	}
}
