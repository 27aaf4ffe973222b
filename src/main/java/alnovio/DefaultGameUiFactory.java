/*
 * Changes GameUiFactory to supply ChannelMenuScreens for navigation and
 * DefaultTranslationAssetLoader as the data store.
 */
package alnovio;

public class DefaultGameUiFactory extends GameUiFactory {

	@Override
	public ScreenFactory createScreenFactory() {
		return new ChannelMenuScreens();
	};

	@Override
	public BaseDataStore createDataStore() {
		return new DefaultTranslationAssetLoader();
	};

}
