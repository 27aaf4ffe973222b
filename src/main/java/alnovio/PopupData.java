/*
 * Builds a server popup's display data from a prefixed protocol message: style and background,
 * per-screen timing, closeability, ordering, sizing flags, SKU-keyed texts, a pressed state for
 * type 1010 and an optional Open Graph request. Popups sort by orderIndex through compareToPopup,
 * except that a popup with player data always sorts first. The button accessors treat a
 * PurchaseOffer of type 999 as a placeholder: it becomes an OK button in the first slot and is
 * hidden in the second. getTexts and localize work as a pair, handing out SKU keys and then
 * writing store prices back into the texts.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class PopupData extends ServerPopupInfo {
    private ProtocolMessage config;
    private final int type;
    public TableStyle style;
    public Hashtable<Integer, ScreenTiming> popupTimingData;
    public long nextPopupDelay;
    public int orderIndex;
    public String url;
    public boolean resizeByBg;
    public boolean resizeActionBtns;
    public LocalizedText titleText;
    public LocalizedText subtitleText;
    public LocalizedText descriptionText;
    public boolean localizePrices;
    private String keyPrefix;

    public PokerActionProtocol fallbackBob;

    public String pressedBgUrl;
    public OpenGraphRequest requestAction;
    private PokerActionProtocol requestBob;

    public PopupData() {
        this.type = 0;
    }

    public PopupData(MessageType messageType) {
        super(messageType);
        this.type = 0;
    }

    public PopupData(ProtocolMessage config, String keyPrefix) throws ProtocolParseException {
        super(config, keyPrefix);
        this.type = 0;

        this.config = config;
        this.keyPrefix = keyPrefix;

        // Only the first style item is used. Its background URL replaces the one the base
        // constructor set, and only when that URL is present.
        this.extraText = config.getString(keyPrefix + "Identifier", false);
        ArrayList<TransporterItem> style = ExtraDataReader.readExtraDataList(config, keyPrefix, "Style");
        if (style != null) {
            this.style = (TableStyle) style.get(0);
            if (!(this.style == null || this.style.backgroundUrl == null)) {
                this.backgroundImageUrl = this.style.backgroundUrl;
            }
        }

        ArrayList<TransporterItem> popupTimingData = ExtraDataReader.readExtraDataList(config, keyPrefix, "PopupTimingData");
        if (popupTimingData != null) {
            this.popupTimingData = new Hashtable<>();
            Iterator<TransporterItem> it = popupTimingData.iterator();
            // Timings are keyed by screen id, so a later item with the same id replaces the
            // earlier one. Hashtable rejects a null timing with NullPointerException.
            while (it.hasNext()) {
                ScreenTimingPopup transporterItem = (ScreenTimingPopup) it.next();
                this.popupTimingData.put(Integer.valueOf(transporterItem.screenId), transporterItem.screenTiming);
            }
        }
        // The defaults are the values the base class holds after its own constructor, so absent
        // keys leave them unchanged.
        setVisibleAndCloseable(ExtraDataReader.getExtraDataBoolean(config, keyPrefix, "IsCancelable", false, super.isCloseable()));
        setVisible(config.getBoolean(keyPrefix + "CloseButtonEnabled", false, super.isPaused()));

        this.nextPopupDelay = ExtraDataReader.getExtraDataLong(config, keyPrefix, "NextPopupDelay", false, TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().defaultNextPopupDelay);
        // A popup without OrderIndex gets Integer.MAX_VALUE and sorts after every popup that has
        // an index.
        this.orderIndex = config.getInt(keyPrefix + "OrderIndex", false, Integer.MAX_VALUE);
        this.url = config.getString(keyPrefix + "Url", false);
        // Types 1007, 1010 and 1011 default to sizing by background and not resizing the action
        // buttons. Every other type gets the opposite defaults.
        this.resizeByBg = ExtraDataReader.getExtraDataBoolean(config, keyPrefix, "ResizeByBg", false, isSpecialType(this.popupType));
        this.resizeActionBtns = ExtraDataReader.getExtraDataBoolean(config, keyPrefix, "ResizeActionBtns", false, !isSpecialType(this.popupType));

        this.titleText = loadLocalizedText(config, keyPrefix, "TitleWithSKU");
        this.subtitleText = loadLocalizedText(config, keyPrefix, "SubtitleWithSKU");
        this.descriptionText = loadLocalizedText(config, keyPrefix, "DescriptionWithSKU");

        GameSettings settings = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
        // Falls back to the settings' localizedCurrency flag, or to false when there are no
        // settings.
        this.localizePrices = ExtraDataReader.getExtraDataBoolean(config, keyPrefix, "LocalizePrices", false, settings != null ? settings.localizedCurrency : false);
        loadPressedPopup(config, keyPrefix);
        loadRequest(config, keyPrefix);
    }

    @Override
    public int compareTo(Object obj) {
        return compareToPopup((ServerPopupInfo) obj);
    }

    private void loadRequest(ProtocolMessage message, String str) throws ProtocolParseException {
        // The request action has to exist before the copy is built, because withOpenGraphAction
        // reads its url.
        if (message.containsKey(str + "RequestUrl")) {
            this.requestAction = ClientHub.getInstance().getMessages().createOpenGraphRequest(message, str);
            ProtocolMessage postMessage = withOpenGraphAction(message, str);
            this.requestBob = new PokerActionProtocol(postMessage, str);
        }
    }

    private void loadPressedPopup(ProtocolMessage message, String str) throws ProtocolParseException {
        // Only type 1010 has a pressed state. When the message has no optional action, a button
        // that runs ChainedTask.NONE takes its place, so fallbackBob is never null for this type.
        if (this.popupType == 1010) {
            ConfigObjectFactory configObjectFactory = (ConfigObjectFactory) ClientHub.getInstance().getMessages();
            this.fallbackBob = configObjectFactory.createOptionalAction(message, str, false);
            if (this.fallbackBob == null) {
                this.fallbackBob = configObjectFactory.createActionButtonFrom(ChainedTask.NONE);
            }
            this.pressedBgUrl = message.getString(str + "PressedPopupBgUrl", false);
        }
    }

    // Copies the message and turns it into an Open Graph post action for the request URL.
    private ProtocolMessage withOpenGraphAction(ProtocolMessage message, String str) {
        // Writing into a copy leaves the popup's own config unchanged, while the request action
        // still sees the Action and RequestUrl keys it needs.
        ProtocolMessage copy = new ProtocolMessage();
        copy.putAll(message);
        copy.put(str + "Action", PokerButtonType.FBOpenGraphPost.name());
        copy.put(str + "ActionParamExtraData.RequestUrl", this.requestAction.url);
        return copy;
    }

    // Popup types whose layout is sized by their background image.
    private boolean isSpecialType(int popupTypeId) {
        switch (popupTypeId) {
            case 1007:
            case 1010:
            case 1011:
                return true;
            default:
                return false;
        }
    }

    private LocalizedText loadLocalizedText(ProtocolMessage message, String str, String key) throws ProtocolParseException {
        String string = message.getString(str + key, false);
        // Text that is missing or carries no SKU gives null, so only texts with a SKU are kept for
        // localizing.
        if (string == null) {
            return null;
        }
        String extractSku = ViewUtils.extractSku(string);
        if (extractSku != null) {
            return new LocalizedText(this, extractSku, string);
        }
        return null;
    }

    private boolean hasActionableButtons() {
        boolean empty;
        boolean onlyPlaceholder;
        if (this.buttons == null || this.buttons.length == 0) {
            empty = true;
        } else {
            empty = false;
        }
        // A single PurchaseOffer of type 999 counts as a placeholder, not as an actionable button.
        if (this.buttons != null && this.buttons.length == 1 && this.buttons[0] instanceof PurchaseOffer && ((PurchaseOffer) this.buttons[0]).type == 999) {
            onlyPlaceholder = true;
        } else {
            onlyPlaceholder = false;
        }
        return (empty || onlyPlaceholder) ? false : true;
    }

    @Override
    protected void ensureDefaultButton() {
        boolean empty;
        if (this.buttons == null || this.buttons.length == 0) {
            empty = true;
        } else {
            empty = false;
        }
        // A 1010 popup with no actionable buttons keeps its buttons as they are and gets no
        // default.
        if (this.popupType == 1010 && !hasActionableButtons()) {
            return;
        }
        super.ensureDefaultButton();
        // empty was taken before the super call, so the text is blanked only when the message
        // itself brought no buttons.
        if (this.popupType == 1011 && empty) {
            this.buttons[0].text = "";
        }
    }

    @Override
    public ButtonInfo getFirstButton() {
        PurchaseOffer placeholder = findButton(999);
        ButtonInfo first = findButton(0);
        if (first == null) {
            first = super.getFirstButton();
        }
        // The placeholder is swapped for a new OK button with the translated BUTTON_OK text and
        // the NONE action. The null check stops a missing first button from matching a missing
        // placeholder.
        if (first == placeholder && first != null) {
            String okText = BaseApplication.getInstance().getUserSession().translate("BUTTON_OK");
            first = ClientHub.getInstance().getMessages().createButtonInfo(ChainedTask.NONE, okText);
        }
        return first;
    }

    @Override
    public ButtonInfo getSecondButton() {
        PurchaseOffer placeholder = findButton(999);
        ButtonInfo second = findButton(1);
        if (second == null) {
            second = super.getSecondButton();
        }
        // A null second button equals a null placeholder here, and null is returned in either
        // case.
        if (second == placeholder) {
            return null;
        }
        return second;
    }

    /**
     * Returns the first PurchaseOffer whose type equals id, in array order. Other button kinds are
     * skipped, and no buttons gives null.
     */
    public PurchaseOffer findButton(int id) {
        if (this.buttons != null) {
            ButtonInfo[] buttonInfoArr = this.buttons;
            int length = buttonInfoArr.length;
            for (int i = 0; i < length; i++) {
                ButtonInfo buttonInfo = buttonInfoArr[i];
                if (buttonInfo instanceof PurchaseOffer) {
                    PurchaseOffer purchaseOffer = (PurchaseOffer) buttonInfo;
                    if (id == purchaseOffer.type) {
                        return purchaseOffer;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasButton(int index) {
        // Gives true only when the slot holds a button whose action has no params. An index past
        // the end of the array throws.
        if (getButtons()[index] == null || getButtons()[index].action.getParams() != null) {
            return false;
        }
        return true;
    }

    public void handleClick(ActivityHost activityHost) {
        this.buttons[0].createAction(activityHost).runWithChildren();
    }

    public void setButton(int index, ChainedTask chainedTask) {
        // Index 2 is not an array slot: it sets the separate button task. Any other index replaces
        // the action of the existing button at that index.
        if (index == 2) {
            this.button = chainedTask;
            return;
        }
        this.buttons[index].action = ClientHub.getInstance().getMessages().createAction(chainedTask);
    }

    @Override
    public int compareToPopup(ServerPopupInfo serverPopupInfo) {
        int otherOrder;
        int result;
        // A popup with player data compares as smaller than anything else. Other server popups
        // count as Integer.MAX_VALUE, so they tie with PopupData that has no index. For example,
        // orders 3 and 7 give -1.
        if (ViewUtils.hasPlayerData(this)) {
            return -1;
        }
        if (serverPopupInfo instanceof PopupData) {
            otherOrder = ((PopupData) serverPopupInfo).orderIndex;
        } else {
            otherOrder = Integer.MAX_VALUE;
        }
        if (this.orderIndex < otherOrder) {
            result = -1;
        } else if (this.orderIndex > otherOrder) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    public ProtocolMessage getConfig() {
        return this.config;
    }

    public String getKeyPrefix() {
        return this.keyPrefix;
    }

    public PokerActionProtocol getRequestBob() {
        return this.requestBob;
    }

    public String[] getTexts() {
        ArrayList<String> keys = new ArrayList<>();
        if (this.titleText != null) {
            keys.add(this.titleText.getKey());
        }
        if (this.subtitleText != null) {
            keys.add(this.subtitleText.getKey());
        }
        if (this.descriptionText != null) {
            keys.add(this.descriptionText.getKey());
        }
        // No texts gives null rather than an empty array.
        if (keys.size() > 0) {
            return keys.toArray(new String[0]);
        }
        return null;
    }

    public void localize(Map<String, StoreProduct> map) {
        localizeText(this.titleText, map);
        localizeText(this.subtitleText, map);
        localizeText(this.descriptionText, map);
    }

    private static void localizeText(LocalizedText localizedText, Map<String, StoreProduct> map) {
        if (localizedText != null) {
            // A text whose SKU is not in the map keeps its current text.
            StoreProduct storeProduct = map.get(localizedText.getKey());
            if (storeProduct != null) {
                localizedText.setTranslated(storeProduct.getPrice());
            }
        }
    }
}
