/*
 * Sale dialog model parsed from a server message under a key prefix. The constructor wraps the
 * title, subtitle, credits, price and savings texts with font styles read from prefixed extra
 * data, adds translated labels, and reads the stamp, icon, delay and glow settings. Glow defaults
 * to the session's game settings. When a previous amount exists, the constructor stores the amount
 * divided by it. Through localize, applyPrice later uses that ratio to rebuild the previous price
 * and savings from the localized store price.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.protocol.dataobjects.SaleData;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Map;

public class SaleDialogPopup extends PopupData
{
	public String saleName;

	public StyledText titleStyle;
	public StyledText subtitleStyle;

	/**
	 * The constructor reads fields from this straight after fromButton, so fromButton must return
	 * a sale for this popup.
	 */
	private SaleData saleData;

	public StyledText creditsStyle;
	public StyledText getLabelStyle;
	public StyledText amountStyle;
	public StyledText previousAmountStyle;
	public StyledText savePercentageStyle;
	public StyledText saveAmountStyle;
	public StyledText currentPriceLabelStyle;
	public StyledText previousPriceLabelStyle;
	public StyledText savePercentageLabelStyle;
	public StyledText saveAmountLabelStyle;
	public int stampType;
	public String coinIconUrl;
	public String stampIconUrl;
	public long delay;
	public PokerActionProtocol inGameDelayedAction;
	public boolean supportGlow;
	public float creditsPerUnit;
	public String origin = "server_origin";

	public SaleDialogPopup(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		super(rd, prefix);

		this.saleName = prefix;

		GameAssetLoader assetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();

		titleStyle = new StyledText(title, style != null ? style.titleFontStyle : null);
		subtitleStyle = new StyledText(subtitle, style != null ? style.subTitleFontStyle : null);
		saleData = SaleData.fromButton(this, true);

		// The credits text is comma-formatted from creditsAmount only when the sale asks for it;
		// otherwise the raw text is shown.
		String credits = saleData.formatAmount ? NumberUtils.formatWithCommas(saleData.creditsAmount) : saleData.text;
		creditsStyle = new StyledText(credits, loadStyle(rd, prefix, "CreditsFontStyle"));
		getLabelStyle = new StyledText(assetLoader.translate("SALE_DIALOG_GET_LABEL"), loadStyle(rd, prefix, "GetLabelFontStyle"));
		amountStyle = new StyledText(saleData.currencySymbol + saleData.amount, loadStyle(rd, prefix, "AmountFontStyle"));

		// The previous-amount, savings-percentage and savings-amount styles exist only when the
		// sale supplies those values, and applyPrice checks for them.
		if (saleData.previousAmount != null)
			previousAmountStyle = new StyledText(saleData.currencySymbol + saleData.previousAmount, loadStyle(rd, prefix, "PreviousAmountFontStyle"));

		if (saleData.saveAmountPercentage != null)
			savePercentageStyle = new StyledText(saleData.saveAmountPercentage, loadStyle(rd, prefix, "SaveAmountPercentageStyle"));

		if (saleData.saveAmount != null)
			saveAmountStyle = new StyledText(saleData.currencySymbol + saleData.saveAmount, loadStyle(rd, prefix, "SaveAmountStyle"));

		currentPriceLabelStyle = new StyledText(assetLoader.translate("SALE_DIALOG_CURRENT_PRICE_LABEL"), loadStyle(rd, prefix, "CurrentPriceLabelStyle"));
		previousPriceLabelStyle = new StyledText(assetLoader.translate("SALE_DIALOG_PREVIOUS_PRICE_LABEL"), loadStyle(rd, prefix, "PreviousPriceLabelStyle"));
		savePercentageLabelStyle = new StyledText(assetLoader.translate("SALE_DIALOG_SAVE_PERCENTAGE_LABEL"), loadStyle(rd, prefix, "SavePercentageLabelStyle"));
		saveAmountLabelStyle = new StyledText(assetLoader.translate("SALE_DIALOG_SAVE_AMOUNT_LABEL"), loadStyle(rd, prefix, "SaveAmountLabelStyle"));

		stampType = ExtraDataReader.getExtraDataInt(rd, prefix, "StampType", false, -1);
		coinIconUrl = ExtraDataReader.getExtraDataString(rd, prefix, "CoinIconUrl", false, null);
		stampIconUrl = ExtraDataReader.getExtraDataString(rd, prefix, "StampIconUrl", false, null);
		delay = ExtraDataReader.getExtraDataLong(rd, prefix, "GamePopupDelay", false, -1);
		inGameDelayedAction = (PokerActionProtocol)ExtraDataReader.getExtraData(rd, prefix, "InGameDelayedAction");
		// The cast expects the session's game settings object to be a GameSettings.
		GameSettings settings = (GameSettings)BaseApplication.getInstance().getUserSession().getGameSettings();
		supportGlow = ExtraDataReader.getExtraDataBoolean(rd, prefix, "SupportGlowAnimation", false, settings.supportGlowAnimation);

		// Example: an amount of 10 and a previous amount of "20" give 0.5.
		if (saleData.previousAmount != null)
			creditsPerUnit = saleData.amount / Float.parseFloat(saleData.previousAmount);
	}

	/**
	 * Uses only the first style in the list; a missing list gives a null style.
	 */
	private FontStyle loadStyle(ProtocolMessage rd, String prefix, String fieldName) throws ProtocolParseException {
		ArrayList<TransporterItem> fontStyles = ExtraDataReader.readExtraDataList(rd, prefix, fieldName);
		return fontStyles != null ? (FontStyle)fontStyles.get(0) : null;
	}

	@Override
	public String[] getTexts() {

		if (saleData != null)
			return new String[] { saleData.productId };

		// Returns an empty array, not null, when there is no sale; GamePopup returns null in that
		// case.
		return new String[0];
	}

	@Override
	public void localize(Map<String, StoreProduct> products) {
		if (saleData != null) {
			StoreProduct storeProduct = products.get(saleData.productId);
			if (storeProduct != null) {
				applyPrice(storeProduct);
			}
		}
	}

	/**
	 * Replaces the shown amount with the store's localized price string. If a previous amount is
	 * shown, it then derives the previous price and savings from that price.
	 */
	private void applyPrice(StoreProduct storeProduct) {
		String amount = storeProduct.getPrice();

		amountStyle.text = amount;

		if (previousAmountStyle != null) {
			try {
				ParsedCurrency pc = CurrencyFormatter.parseCurrency(amount);
				double value = pc.getValue();

				// A parsed price of zero or less leaves the previous-price and savings texts as
				// they were.
				if (value > 0) {
					// Example: a price of 4.99 with creditsPerUnit 0.5 gives a previous price of
					// 9.98, a ceiling of 10 and a shown 9.99; savings of 4.99 round to the nearest
					// half, 5.0.
					double previousPriceValue = value / creditsPerUnit;
					double ceil = Math.ceil(previousPriceValue);

					double previousAmountValue = ceil - 0.01;
					double saveAmountValue = previousPriceValue - value;
					double saveAmountRoundedToHalfValue = Math.round(saveAmountValue * 2) / (double)2;

					previousAmountStyle.text = CurrencyFormatter.formatCurrency(pc, previousAmountValue, -1);

					if (saveAmountStyle != null)
						saveAmountStyle.text = CurrencyFormatter.formatCurrency(pc, saveAmountRoundedToHalfValue, 1);
				}
			}
			catch (Exception ex) {
				// Any parse or format failure is logged and leaves the earlier texts in place,
				// though amountStyle has already been updated by then.
				Logger.logException(ex);
			}
		}
	}
}
