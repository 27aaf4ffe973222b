/*
 * Click handler for a navigation entry. It plays the navigator sound and builds the entry's task
 * for the channel menu activity. It then either passes the task with its server request id to
 * TableScreen.sendAction or runs it locally; the overlay is dismissed in both cases.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

class NavigatorLeaveAction extends ClickHandler {
  final NavigatorItem item;

  final DynamicLinkItem seat;

  NavigatorLeaveAction(NavigatorItem navigatorItem, DynamicLinkItem dynamicLink) {
    this.item = navigatorItem;
    this.seat = dynamicLink;
  }

  @Override
  public void onRelease() {
    StageManager.INSTANCE.getLobby().playSound(R.raw.navigator);
    DPBaseMenuActivity host = GdxActivityHelper.getChannelMenu();

    ChainedTask task = seat.action.createAction(host);
    String str = seat.action.getServerRequestId();

    // This branch needs the main screen to be a TableScreen, or the cast fails.
    if (seat.navigationMenu.sendLeaveTable) {
      TelletiaPokerApplication.putGlobal("LeaveTableFromNavigationMenu", Boolean.valueOf(true));
      ((TableScreen) StageManager.INSTANCE.getMainScreen()).sendAction(task, str);
      StageManager.INSTANCE.getMainScreen().hideNavigation();
    } else {
      task.runWithChildren();
    }
    StageManager.INSTANCE.getScreen().getStage().dismissOverlay();
  }
}
