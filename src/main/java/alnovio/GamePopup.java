/*
 * Popup model built either locally, with an internal source, or by parsing a server message under
 * a key prefix, with an external source. Parsing reads background, icon, priority, replace rule
 * and display time, and the private helpers choose defaults by popup type. Types 2002 and 2003
 * also take sale data from the popup's button and fill the credits placeholder in the subtitle.
 * Later, localize fills the price placeholder from the store product found by the product id that
 * getTexts returns.
 */
package alnovio;

import com.telletia.holdem.protocol.dataobjects.SaleData;

import java.util.ArrayList;
import java.util.Map;

/**
 * The GamePopup is for displaying internal or external (server driven) popups.
 */
public class GamePopup extends PopupData
{
	public PopupSource source;
	public boolean hasNinePatchBg;
	public SaleData saleData;
	/**
	 * This default applies to locally built popups; parsed popups overwrite it in loadDisplayTime.
	 */
	public long displayTime = 4000;
	public int displayPriority;
	public boolean replaceEqualPriority;
	public int lastShownId = -1;
	public int lastClosedId = -1;
	public boolean iconExists;

	public GamePopup() {
		super(GameActionType.GAME_POPUP);
		source = PopupSource.Internal;
	}

	public GamePopup(ProtocolMessage rd, String prefix) throws ProtocolParseException {

		super(rd, prefix);
		source = PopupSource.External;

		hasNinePatchBg = rd.getBoolean(prefix + "BgNinePatch", false, false);
		iconExists = rd.getBoolean(prefix + "IconExists", false, true);
		// Priority and the replace flag fall back to per-type defaults when the server omits them.
		displayPriority = ExtraDataReader.getExtraDataInt(rd, prefix, "Priority", false, getPriority());
		replaceEqualPriority = ExtraDataReader.getExtraDataBoolean(rd, prefix, "ReplaceEqualPriority", false, shouldReplaceEqualPriority());
		loadDisplayTime(rd, prefix);

		switch (popupType) {
		case 2002:
		case 2003:
			saleData = SaleData.fromButton(this, true);
		}

		// saleData is set only for types 2002 and 2003, and only when fromButton yields one, so
		// the subtitle of any other type stays unchanged.
		if (saleData != null && subtitle.contains("#Client_CreditsAmount#")) {
			String credits = saleData.formatAmount ? NumberUtils.formatWithCommas(saleData.creditsAmount) : saleData.text2;
			subtitle = subtitle.replace("#Client_CreditsAmount#", credits);
		}
	}

	private boolean shouldReplaceEqualPriority() {
		switch (popupType) {
		case 1001:
		case 2000:
		case 2001:
			return true;
		default:
			return false;
		}
	}

	private int getPriority() {
		switch (popupType) {
		case 1001:
		case 2000:
			return 2;
		case 2001:
			return 1;
		case 2002:
		case 2003:
			return 3;
		case 2004:
			return 4;
		default:
			// Unknown types get the largest int as their priority.
			return Integer.MAX_VALUE;
		}
	}

	private void loadDisplayTime(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		long def;
		switch (popupType) {
		case 1001:
		case 2000:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
			// When DisplayTime is absent, the six known server types default to Long.MIN_VALUE and
			// any other type defaults to 4000.
			def = Long.MIN_VALUE;
			break;
		default:
			def = 4000;
		}
		displayTime = ExtraDataReader.getExtraDataLong(rd, prefix, "DisplayTime", false, def);
	}

	/**
	 * Collects image URLs by type. Type 1000 gives the background, the image and the first
	 * button's two images; the other known types give the background and url; unknown types give
	 * an empty list.
	 */
	public ArrayList<String> getTextLines() {
		ArrayList<String> list = new ArrayList<String>();

		switch (popupType) {
		case 1000:
			if (backgroundImageUrl != null)
				list.add(backgroundImageUrl);
			if (imageUrl != null)
				list.add(imageUrl);
			if (buttons != null && buttons[0] != null) {
				if (buttons[0].defaultImageUrl != null)
					list.add(buttons[0].defaultImageUrl);
				if (buttons[0].pressedImageUrl != null)
					list.add(buttons[0].pressedImageUrl);
			}
			break;

		case 1001:
		case 2000:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
			if (backgroundImageUrl != null)
				list.add(backgroundImageUrl);
			if (url != null)
				list.add(url);
			break;
		}

		return list;
	}

	/**
	 * Decides by popup type alone; keep this list in step with the types handled above.
	 */
	public static boolean isSupportedType(ServerPopupInfo popup) {
		switch (popup.popupType) {
		case 1000:
		case 1001:
		case 2000:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
			return true;
		default:
			return false;
		}
	}

	public boolean isActive() {
		return true;
	}

	@Override
	public void localize(Map<String, StoreProduct> products) {
		if (saleData != null) {
			StoreProduct product = products.get(saleData.productId);
			if (product != null) {

				switch (popupType) {
				case 2002:
					subtitle = subtitle.replace("#Client_Price#", product.getPrice());
					break;

				case 2003:
					subtitle = subtitle.replace("#Client_Price#", product.getPrice());
					break;
				}
			}
		}
	}

	@Override
	public String[] getTexts() {
		switch (popupType) {
		case 2002:
		case 2003:
			if (saleData != null)
				return new String[] { saleData.productId };
		}

		return null;
	}

	@Override
	public MessageType createDatatype() {
		return GameActionType.GAME_POPUP;
	}
}
