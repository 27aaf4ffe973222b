package alnovio;

public class LobbyFragment extends LanguageSelectController {

	public LobbyFragment(BaseFragment host) {
		super(host);
	}

	@Override
	protected int getTopImageId() {
		// Fixed top image id for this screen.
		return 188;
	}
}
