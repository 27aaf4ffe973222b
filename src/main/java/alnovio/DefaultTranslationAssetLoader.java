/*
 * An asset loader whose isLoaded reports whether settings loaded from the bundled default
 * translation resource.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public class DefaultTranslationAssetLoader extends GameAssetLoader {

	@Override
	public boolean isLoaded() {
		boolean bl = this.loadSettings(R.raw.default_translation);
		return bl;
	}

}
