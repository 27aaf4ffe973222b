package alnovio;

import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class StatusesPanel extends AnimatedGroup {

	/**
	 * The internal arrangement of chips
	 */
	private HorizontalGroup statusLayout;

	/**
	 * The panel that holds the scroll pane
	 */
	private Table scroller;

	/**
	 * The pane allowing the swiping of status chips
	 */
	private ScrollPane pager;

	/**
	 * Index of the user's current status
	 */
	private int selectedIndex;

	/**
	 * The statuses that are available for the user to choose from
	 */
	private ArrayList<PlayerStatus> statusesData = new ArrayList<PlayerStatus>();

	/**
	 * The status chips, by status id
	 */
	private SparseArray<StatusChip> chipsById = new SparseArray<StatusChip>();

	public StatusesPanel() {
		PlayerStatusGroup dataKey = (PlayerStatusGroup) BaseApplication
				.getGlobal("LeagueMapStatusesData");
		// The "LeagueMapStatusesData" global must be set before construction.
		int len = dataKey.assets.length;
		for (int i = 0; i < len; i++) {
			statusesData.add(dataKey.assets[i]);
		}
	}

	@Override
	public boolean isSetupNeeded() {
		startQueuedActions();
		return true;
	}

	/**
	 * Refreshes the friends panel of the chip with the given status id
	 */
	public void reloadChip(int statusId)

	{
		// The id must belong to a built chip; SparseArray.get returns null otherwise.
		chipsById.get(statusId).createEventHandler();
	}

	/**
	 * When a status chip is selected, this will deselect all the other chips
	 */
	public void onChipSelected(StatusChip selected) {
		for (int i = 0; i < chipsById.size(); i++) {
			if (!(chipsById.valueAt(i).equals(selected))) {
				chipsById.valueAt(i).deselect();
			}
		}
	}

	/**
	 * Builds a chip for every status with a non-negative id and the scroll
	 * pane that holds them
	 */
	private void startQueuedActions() {
		statusLayout = new HorizontalGroup();
		PlayerStatus status;
		for (int i = 0; i < statusesData.size(); i++) {
			status = statusesData.get(i);
			// Negative status ids get no chip. selectedIndex is an index into the chip layout.
			if (status.statusId >= 0) {
				PlayerStatsData stats = StageManager.INSTANCE.getLeagueMap()
						.getPlayerStats();
				// Compares the status's id, not its statusId, with the player's status id.
				boolean selected = statusesData.get(i)
						.id == stats.playerStatusId;
				chipsById
						.append(status.statusId, new StatusChip(status,
								selected));
				statusLayout.addActor(chipsById.get(status.statusId));
				if (selected) {
					selectedIndex = statusLayout.getChildren().size - 1;
				}
			}
		}
		scroller = new Table();
		scroller.setClip(true);
		pager = new ScrollPane(statusLayout);
		pager.setScrollingDisabled(false, true);
		pager.setupOverscroll(StatusChip
				.getChipWidth()
				* 1.5f, 0, 0);
		float paneSize = getParent().getWidth()
				* 0.95f;
		// The pane width is the chips' total width, capped at 95% of the parent's getWidth(). For
		// example, 5 chips of 100 against a parent of 400 give 380.
		float statusSize = StatusChip.getChipWidth()
				* statusLayout
						.getChildren().size;
		if (statusSize > paneSize) {
			scroller.add(pager)
					.width(paneSize)
					.height(
							getParent().getHeight()
									* 0.65f);
		} else {
			scroller.add(pager)
					.width(statusSize)
					.height(
							getParent().getHeight()
									* 0.65f);
		}
	}

	@Override
	public void setupContent() {
		addChild(scroller);
	}

	@Override
	public float getContentX() {
		return (getParent().getWidth() - getWidth()) / 2;
	}

	@Override
	public float getContentY() {
		return (getParent().getHeight() - getHeight()) / 2;
	}

	/**
	 * Shows the selected chip, scrolled to the correct position
	 */
	public void scrollToSelected(boolean defer) {
		// Does nothing while the layout has no chips.
		if (statusLayout
				.getChildren().size != 0) {
			deselectAll();
			StatusChip chip = (StatusChip) statusLayout
					.getChildren().get(selectedIndex);
			float scrollPos;
			// For example, selectedIndex 2 and chip getWidth() 100 give 334 when scrolling forward and 66
			// otherwise.
			if (pager.getVisualScrollX() < chip.getX() &&
					Math.abs(pager.getVisualScrollX() - chip.getX()) > chip.getWidth()) {
				scrollPos = (selectedIndex + 1.34f) * chip.getWidth();
			} else {
				scrollPos = (selectedIndex - 1.34f) * chip.getWidth();
			}
			// defer sets the position and calls X(). Otherwise it scrolls to the chip's bounds.
			if (defer) {
				pager.setScrollX(scrollPos);
				pager.updateVisualScroll();
			} else {
				pager.scrollTo(scrollPos, chip.getY(), chip.getWidth(), chip.getHeight());
			}
		}
	}

	private void deselectAll() {
		for (Actor actor : statusLayout
				.getChildren()) {
			((StatusChip) actor).deselect();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		for (int i = 0; i < chipsById.size(); i++) {
			chipsById.valueAt(i).dispose();
		}
	}

}
