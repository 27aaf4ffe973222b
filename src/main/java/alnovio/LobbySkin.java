/*
 * A language-select controller that reports 188 as its top image id.
 */
package alnovio;

public class LobbySkin extends LanguageSelectController {

	public LobbySkin(BaseFragment host) {
		super(host);
	}

	@Override
	protected int getTopImageId() {
		return 188;
	}
}
