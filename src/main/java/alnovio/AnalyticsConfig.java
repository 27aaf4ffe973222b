/*
 * Subclasses make the toast drawable id, every screen skin and the opening screen. Only the
 * language skin has a default, a LanguageSelectController for the given screen, and a subclass may
 * override it.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;

/**
 * The application's factory of skins and of the opening screen.
 */
public abstract class AnalyticsConfig {

	public abstract int getToastDrawableId();

	public abstract BaseSkin createSkin(BaseFragment screen);

	public abstract BaseSkin createLobbySkin(BaseFragment screen);

	public abstract BaseSkin createSetProfileImageSkin(BaseFragment screen);

	public abstract BaseSkin createWqxgaHeaderSkin(BaseFragment screen);

	public abstract LoadingScreen createOpeningScreen(OpeningGenActivity activity);

	public BaseSkin createLanguageSkin(BaseFragment screen) {
		return new LanguageSelectController(screen);
	}
}
