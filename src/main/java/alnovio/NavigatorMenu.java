/*
 * Chooses the links visible for the current game mode and pace, then builds a MenuBar and a
 * MenuController sized to the number of links and binds each link to a button. The bar and panel
 * are created in isSetupNeeded, bar first, because the panel's position comes from the bar. close
 * queues an OpenNavigatorAction, which sets state to 1, and open sets state back to 0 while the
 * bar and panel animate. Position and size are taken from the parent NavigatorButton and the bar.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Collections;

public class NavigatorMenu extends AnimatedGroup {

	private int startIndex;
	private ArrayList<DynamicLink> items;
	MenuController panel;
	MenuBar bar;

	/**
	 * 0 after construction or open(), and 1 once OpenNavigatorAction runs.
	 */
	int state;

	public NavigatorMenu() {
		state = 0;
		loadItems();
		// Bar depth and the panel's extra rows; the group adds 4 back. With 7 links this gives 3
		// and 7 buttons, while fewer than 4 links give a negative value, depth 0 and 4 buttons.
		startIndex = items.size() - 4;
	}

	/**
	 * Level 1001 by default, 1002 for TOUR and 1003 for RUSH; RUSH wins because it is checked
	 * second. The links are then sorted by their natural order.
	 */
	private void loadItems() {
		int level = 1001;
		GameMode gameType = GdxActivityHelper.getGameFragment().getGameMode();
		GdxActivityHelper.getGameFragment().refresh();
		GamePace gamePace = GdxActivityHelper.getGameFragment().getGamePace();
		switch (gameType) {
		case TOUR:
			level = 1002;
			break;
		default:
			break;
		}

		switch (gamePace) {
		case RUSH:
			level = 1003;
			break;
		default:
			break;
		}
		items = DynamicLinksManager.INSTANCE.getVisibleLinksForMenu(
				GdxActivityHelper.getGameFragment().getChannelActivity(), level);
		Collections.sort(items);
	}

	/**
	 * Link n is cast to DynamicLinkItem and bound to button n, and only while the panel reports a
	 * positive button count.
	 */
	private void populateItems(ArrayList<DynamicLink> items) {
		for (int n = 0; n < items.size(); n++) {
			DynamicLinkItem model = (DynamicLinkItem) items.get(n);
			int buttonCount = startQueuedActions();
			if (buttonCount > 0) {
				NavigatorItem item = getButton(n);
				item.bindSeat(model);
			}
		}

	}

	/**
	 * Scales by 1.0333 and rounds; 60 gives 62.
	 */
	public static int updateEffect(float f) {
		return Math.round(1.0333f * f);
	}

	private void createPanel(int count) {
		panel = new MenuController(bar.getPosition(), count);
	}

	private void createBar(int count) {
		bar = new MenuBar(count);
	}

	public NavigatorItem getButton(int index) {
		return panel.getButtonList().get(index);
	}

	/**
	 * -1 when the button list is null, otherwise its size.
	 */
	public int startQueuedActions() {
		return panel.getButtonList() == null ? -1 : panel.getButtonList().size();
	}

	public void open(ScreenListener screenListener) {
		if (state != 0) {
			state = 0;
			StageManager.INSTANCE.showStages();
			bar.startClosing(screenListener);
			panel.open(screenListener);
		}
	}

	public void close(ScreenListener screenListener) {
		if (state != 1) {
			PendingAction openNavigatorAction = new OpenNavigatorAction(this,
					screenListener);
			queueAction(openNavigatorAction);
		}
	}

	public boolean isIdle() {
		return (bar.isIdle() && panel.runDeferredActions());
	}

	@Override
	public boolean isSetupNeeded() {
		createBar(startIndex);
		createPanel(startIndex);
		populateItems(items);
		return true;
	}

	@Override
	public void setupContent() {
		addChild(bar);
		addChild(panel);
	}

	@Override
	public float getContentX() {
		NavigatorButton parent = (NavigatorButton) getParent();
		return parent.getWidth() - getBarWidth() * 0.985f;
	}

	@Override
	public float getContentY() {
		return ((NavigatorButton) getParent()).getHeight()- (runDeferredActions()) * 0.99f;
	}

	@Override
	public float getY() {
		// getX and getY follow the parent plus the content offsets, and the casts above require a
		// NavigatorButton parent.
		return getParent() != null ? getParent().getY() + getContentY()	: super.getY();
	}

	@Override
	public float getX() {
		return getParent() != null ? getParent().getX() + getContentX()
				: super.getX();
	}

	public int runDeferredActions() {
		return bar.getTotalHeight();
	}

	public int getBarWidth() {
		return bar.getTopWidth();
	}

	@Override
	public float getWidth() {
		return getBarWidth();
	}

	@Override
	public float getHeight() {
		return runDeferredActions();
	}

	@Override
	public void dispose() {
		// Disposes the panel and then the bar, and reloads the top-bar button assets before the
		// superclass dispose.
		disposeObject(panel);
		disposeObject(bar);
		GameAssetManager.resolveCurrent().loadAll(TopBarButtonAssets.getAssets());
		super.dispose();
	}

}
