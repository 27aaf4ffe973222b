/*
 * A game data store that adds poker settings, profile and table state on top of BaseDataStore.
 * Setting settings or a profile starts image loads through the application's telemetry loader.
 * Their results come back through onDispatchEvent, which stores the status image or, on failure,
 * falls back to a bundled drawable. The store also keeps a reminders flag in CacheManager and a
 * per-table FloatingBarConfig holding currency-conversion state, and it rewrites translated text
 * while currency is not converted. Setting resource packs starts atlas and png downloads for each
 * category.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class GameAssetLoader extends BaseDataStore {
	private Bitmap statusImage;
	private FloatingBarConfig tableState;

	@Override
	public BaseGameSettings getGameSettings() {
		return gameSettings();
	}

	@Override
	public AccountProfile getProfile() {
		return getPlayerStatusConfig();
	}

	@Override
	public void setGameSettings(BaseGameSettings gameSettings, String dryRehache) {
		super.setGameSettings(gameSettings, dryRehache);
		// The promotion URL comes from the argument after super has stored it; a null URL skips
		// the download, and the image is saved to the database.
		String facebookPromotionUrl = gameSettings.facebookPromotionUrl;
		if (facebookPromotionUrl != null) {
			ImageRequest request = new ImageRequest(facebookPromotionUrl, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			BaseApplication.getInstance().getTelemetry().load(request);
		}
	}

	public GameSettings gameSettings() {
		return (GameSettings) super.getGameSettings();
	}

	@Override
	public void setProfile(AccountProfile playerStatusConfig) {
		super.setProfile(playerStatusConfig);
		// Every profile change requests that profile's status image.
		loadStatusImage();
	}

	/**
	 * The URL joins the status base URL with the normalized "<statusId>.png" name. The request is
	 * tagged with the account id under the Status Image extra, so onImageLoadResult can tell it
	 * apart from other image loads.
	 */
	private void loadStatusImage() {
		String url;
		PlayerStatusConfig statusConfig = getPlayerStatusConfig();
		if ((statusConfig == null) || (statusConfig.statusId == null)) {
			return;
		}
		GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
		url = gameAssetLoader.gameSettings().statusBaseUrl + StatusesAssets.normalize(getPlayerStatusConfig().statusId + ".png");
		ImageRequest imageRequest = new ImageRequest(url, this, SaveMode.DONT_SAVE, BitmapLoader.class);
		imageRequest.putExtra("Status Image", this.profile.accountId);
		BaseApplication.getInstance().getTelemetry().load(imageRequest);
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {
		// Super handles the event first; only macro type 7, image load results, gets extra
		// handling here.
		super.onDispatchEvent(event);
		switch (event.getDispatchMacroType()) {
			case 7 : {
				this.onImageLoadResult((ImageLoadEvent)event);
				return;
			}
			default: {
				return;
			}
		}
	}

	private void onImageLoadResult(ImageLoadEvent event) {
		switch (event.getStatus()) {
			case SUCCEEDED: {
				ImageRequest imageRequest = event.request;
				// Image loads without the Status Image tag, such as the promotion image, are
				// ignored here.
				if (event.request.getExtra("Status Image") == null) {
					return;
				}
				this.statusImage = (Bitmap) imageRequest.result.data;
				this.dispatch(new StatusImageEvent(StatusImageState.STATUS_IMAGE_READY));
				return;
			}
			case FAILURE: {
				ImageRequest imageRequest = event.request;
				if (event.request.getExtra("Status Image") == null) {
					return;
				}
				// On failure an image that is already loaded is kept, and the bundled default is
				// used only when none exists yet; unlike success, failure dispatches no ready
				// event.
				if(this.statusImage != null) {
					return;
				}
				this.statusImage = ((BitmapDrawable) TelletiaPokerApplication.applyScreenSize().getResources().getDrawable(R.drawable.top_bar_player_info_status_image)).getBitmap();
				return;
			}
			default: {
				return;
			}
		}
	}

	public Bitmap getStatusImage() {
		return this.statusImage;
	}

	@Override
	public boolean isLoaded() {
		boolean bl = loadSettings(R.raw.default_translation);
		return bl;
	}

	@Override
	protected String readSharedLoginFile() {
		// Three places are tried in order: the root LiveHoldem file, then an absolute temporary
		// login path, then the base class lookup. The first non-null result wins.
		String LOGIN_FILE = "LiveHoldem";
		String path = readRootLoginFile(LOGIN_FILE);
		if (path == null) {
			path = readAbsoluteLoginFile("com.telletia/" + "com.telletia.liveholdempro" + ".login.tmp");
		}
		if (path == null) {
			path = super.readSharedLoginFile();
		}
		return path;
	}

	@Override
	public String getLabel() {
		return null;
	}


	// reminders methods

	public boolean loadRemindersActive() {
		// Missing settings count as true; otherwise the server's isUserRemindersEnabled decides.
		// With no cached value that setting alone decides, but a cached value keeps reminders on
		// only if it is exactly one byte equal to 1 and the setting allows it. Because the result
		// is written back, a false once stored stays false.
		boolean system;
		boolean active = true;
		GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
		byte [] saved = CacheManager.INSTANCE.getBytes("RemindersActive");
		active = (gameAssetLoader == null || (gameAssetLoader.gameSettings() == null)) ? active : gameAssetLoader.gameSettings().isUserRemindersEnabled;
		system = saved == null ? active : saved.length == 1 && saved[0] == 1 && active;
		this.saveRemindersActive(system);
		return system;
	}

	public void saveRemindersActive(boolean active) {
		// Stores a single byte, 1 for on and 0 for off, which is the format loadRemindersActive
		// reads back.
		CacheManager.INSTANCE.store("RemindersActive", new byte[]{(byte)(active ? 1 : 0)});
	}

	public void setTableState(FloatingBarConfig config) {
		this.tableState = config;
	}

	/**
	 * Returns false and changes nothing when no table state is set; otherwise records the
	 * conversion flag on it.
	 */
	public boolean applyTableFlag(boolean curr) {
		if (this.tableState == null) {
			return false;
		}
		this.tableState.currencyConverted = curr;
		return true;
	}

	/**
	 * Missing settings are treated as converted.
	 */
	public boolean isServerCurrencyConverted() {
		GameSettings settings = gameSettings();
		return settings == null ? true : settings.serverCurrencyConverted;

	}

	/**
	 * Without table state this reports false, which makes localizeText strip the Royal wording.
	 */
	public boolean isCurrencyConverted() {
		if (this.tableState == null) {
			return false;
		}
		return this.tableState.currencyConverted;
	}

	/**
	 * -1 means no table state is set.
	 */
	public long getPreviousBalance() {
		if (this.tableState == null) {
			return -1L;
		}
		return this.tableState.previousBalance;
	}

	@Override
	public String translate(String key) {
		return localizeText(key, true);
	}

	public String localizeText(String text, boolean canUpdate) {
		String translated = super.translate(text);
		// Text is returned unchanged when updating is off or the table's currency is already
		// converted.
		if (!canUpdate || this.isCurrencyConverted()) {
			return translated;
		}
		// The order matters: "Royal Gold" is renamed first, then "Royal " with its trailing space
		// is removed, then the bare word. So "Royal Gold Chips" becomes "Dragon Gold Chips" and
		// "Royal Table" becomes "Table".
		return translated
				.replace("Royal Gold", "Dragon Gold")
				.replace("Royal ", "")
				.replace("ROYAL ", "")
				.replace("Royal", "")
				.replace("ROYAL", "");
	}

	public PlayerStatusConfig getPlayerStatusConfig() {
		// The cast throws if the stored profile is some other AccountProfile type.
		return (PlayerStatusConfig)this.profile;
	}

	public void setRankLevel(int level) {
		// Without a profile the level is silently dropped.
		if (this.profile != null) {
			this.profile.rank = level;
		}
	}

	@Override
	public void setResourcePacks(StoreGoodsList[] lists) {
		super.setResourcePacks(lists);
		// Every list must be a GoodsCategory. A null array fails here, after super has already
		// run.
		for (StoreGoodsList list : lists) {
			GoodsCategory category = (GoodsCategory)list;
			this.cacheBundleFiles(category);
		}
	}

	private void cacheBundleFiles(GoodsCategory category) {
		// A category without a key starts no downloads; otherwise both "<key>.atlas" and
		// "<key>.png" are requested.
		String key = category.getCategoryKey();
		if(key == null) {
			return;
		}
		String filename = key + ".atlas";
		ImageRequest atlas = this.createBundleRequest(filename);
		filename = key + ".png";
		ImageRequest image = this.createBundleRequest(filename);
		TelletiaPokerApplication.applyScreenSize().getTelemetry().load(atlas);
		TelletiaPokerApplication.applyScreenSize().getTelemetry().load(image);
	}

	private ImageRequest createBundleRequest(String filename) {
		// The request has no client and notifyListener is off, so a finished bundle download
		// raises no event here; the result is saved to the database.
		ImageRequest imageRequest = new ImageRequest(filename, null, SaveMode.SAVE_TO_DB, BinaryAssetTask.class);
		imageRequest.notifyListener = false;
		return imageRequest;
	}

	@Override
	public void release() {
		super.release();
		// Clearing the table state after super makes the currency checks fall back to their
		// no-table defaults.
		setTableState(null);
	}

}
