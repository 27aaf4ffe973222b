/*
 * Maps each UI request to a concrete skin, screen or resource. Each create method builds a new
 * object around the fragment or activity it is given, so no instance is shared between callers.
 * Only the annotated methods are known to override AnalyticsConfig.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.liveholdempro.R;

public class DefaultUiFactory extends AnalyticsConfig {

	@Override
	public int getToastDrawableId() {
		// Resource id of the styled toast background drawable.
		return R.drawable.styled_toast;
	};

	@Override
	public BaseSkin createSetProfileImageSkin(BaseFragment screen) {
		return new SetProfileImagePresenter(screen);
	}

	@Override
	public BaseSkin createSkin(BaseFragment screen) {
		// The general skin is SettingsEarnMenu here; OpeningScreenFactory replaces it with
		// PokerBackgroundFragment.
		return new SettingsEarnMenu(screen);
	}

	@Override
	public BaseSkin createLobbySkin(BaseFragment screen) {
		return new LobbySkin(screen);
	}

	@Override
	public BaseSkin createWqxgaHeaderSkin(BaseFragment patcher) {
		// The argument is used only to construct WqxgaHeaderController.
		return new WqxgaHeaderController(patcher);
	}

	public BaseSkin createChangeNickPassSkin(BaseFragment screen) {
		return new ChangeNickPassScreen(screen);
	}

	public BaseSkin createMainMenuTopBarSkin(BaseFragment screen) {
		return new MainMenuTopBar(screen);
	}

	public BaseSkin createFloatingBarSkin(BaseFragment screen) {
		return new FloatingBarTickerLogic(screen);
	}

	public BaseSkin createTooltipSkin(BaseFragment screen) {
		return new TooltipDialogLogic(screen);
	}

	public BaseSkin createBuddiesIndicatorSkin(BaseFragment screen) {
		return new BuddiesIndicatorPresenter(screen);
	}

	@Override
	public LoadingScreen createOpeningScreen(OpeningGenActivity activity) {
		return new LoadingScreen(activity);
	}

	public BaseSkin createSitNGoGridSkin(BaseFragment screen) {
		return new SitNGoGridScreen(screen);
	}

	public BaseSkin createStyledButtonSkin(BaseFragment screen) {
		return new StyledButtonItem(screen);
	}

	public BaseSkin createCompactLanguageSelectSkin(BaseFragment screen) {
		return new CompactLanguageSelectController(screen);
	}

	public BaseSkin createButtonPageSkin(BaseFragment screen) {
		return new ButtonPage(screen);
	}

	public BaseSkin createGiftsTabsSkin(BaseFragment screen) {
		return new GiftsTabsPagerFragment(screen);
	}

	/**
	 * Unlike its neighbors, this returns a BaseScreen, not a BaseSkin.
	 */
	public BaseScreen createMessageRowScreen(BaseFragment parent) {
		return new MessageRowFactory(parent);
	}

	public BaseSkin createLeaderboardSkin(BaseFragment screen) {
		return new LeaderboardController(screen);
	}

	public BaseSkin createBuddyListSkin(BaseFragment screen) {
		// Buddy-list requests are served by FriendsPage.
		return new FriendsPage(screen);
	}

	public BaseSkin createInboxSkin(BaseFragment screen) {
		return new InboxPresenter(screen);
	}
}
