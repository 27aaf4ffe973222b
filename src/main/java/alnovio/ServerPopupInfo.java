/*
 * Holds the type, texts, colours, image URLs and buttons of a popup sent by the server. It is
 * filled either through setters or by parsing a ProtocolMessage whose keys all begin with a prefix
 * the caller gives. The parsing constructor reads each field, drops any colour that
 * Color.parseColor rejects, then parses the buttons and calls ensureDefaultButton, so a popup
 * without buttons gets an OK button. The no-argument constructor and both button setters also end
 * with that call.
 */
package alnovio;

import android.graphics.Color;

import com.telletia.infra.application.BaseApplication;

public class ServerPopupInfo extends GameMessage implements Comparable {

    /**
     * Priority of the message.
     */
    public int priority = Integer.MIN_VALUE;

    public boolean saleRelated = true;

    public boolean criticalPopup;

    public boolean mainDialog;

    public boolean primaryDialog;

    public boolean closeable = true;

    private boolean visible = true;

    public ErrorCode extraData = null;

    @Override
    public int compareTo(Object o) {

        // The cast throws ClassCastException for any other type. compareToPopup returns 0 for
        // every argument, so all popups compare as equal.
        return compareToPopup((ServerPopupInfo) o);
    }

    public int compareToPopup(ServerPopupInfo dialogA) {
        return 0;
    }

    public ChainedTask button;

    public ServerPopupInfo() {

        // This constructor starts with a single OK button. The MessageType constructor leaves
        // buttons null until a setter runs.
        popupType = 0;
        ensureDefaultButton();

    } /* ctor() */

    public String extraText;

    public ServerPopupInfo(MessageType type) {

        super(type);

    } /* ctor() */

    public String subTitleColor;

    public String titleColor;

    public int popupType;

    protected ButtonInfo[] buttons;

    public String title;

    public String subtitle;

    public String text;

    public String subText;

    public String backgroundImageUrl;

    public String imageUrl;

    public boolean isPaused() {
        return visible;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setVisibleAndCloseable(boolean value) {
        visible = value;
        closeable = value;
    }

    public ServerPopupInfo(ProtocolMessage message, String prefix) throws ProtocolParseException {

        String objectPrefix = prefix;

        this.popupType = message.getInt(objectPrefix + "Type", true);
        this.title = message.getString(objectPrefix + "Title", false);
        this.subtitle = message.getString(objectPrefix + "Subtitle", false);

        String oldText = message.getString(objectPrefix + "Message", false);

        // The Text key is read with the value of the Message key as its default.
        text = message.getStringOrDefault(objectPrefix + "Text", false, oldText);

        subText = message.getString(objectPrefix + "SubText", false);

        backgroundImageUrl = message.getString(objectPrefix + "BackgroundImageUrl", false);

        imageUrl = message.getString(objectPrefix + "ImageUrl", false);

        titleColor = message.getString(objectPrefix + "TitleColor", false);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so after
        // this block titleColor is either null or a parseable colour. subTitleColor is checked the
        // same way below.
        if (titleColor != null) {
            try {
                Color.parseColor(titleColor);
            } catch (IllegalArgumentException e) {
                Logger.logError(this, "illegal color:" + titleColor);
                titleColor = null;
            }
        }

        subTitleColor = message.getString(objectPrefix + "SubTitleColor", false);

        if (subTitleColor != null) {
            try {
                Color.parseColor(subTitleColor);
            } catch (IllegalArgumentException e) {
                Logger.logError(this, "illegal color:" + subTitleColor);
                subTitleColor = null;
            }
        }

        // ensureDefaultButton must run after the parse, so that a button count of 0, which leaves
        // buttons null here, still yields an OK button.
        this.parseButtons(message, objectPrefix);
        this.ensureDefaultButton();

    } // ServerPopupInfo

    public ButtonInfo getSecondButton() {

        return (this.buttons != null && this.buttons.length >= 2) ? this.buttons[1] : null;

    } // getSecondButton

    public ButtonInfo getFirstButton() {

        return (this.buttons != null && this.buttons.length >= 1) ? this.buttons[0] : null;

    } // getFirstButton

    public ChainedTask getButton() {
        return this.button;
    }

    public void setButtons(ButtonInfo firstButton, ButtonInfo secondButton) {

        // The array is reused only when it has exactly two slots. ensureDefaultButton then puts an
        // OK button in slot 0 if both arguments are null.
        if (this.buttons == null || this.buttons.length != 2) {
            this.buttons = new ButtonInfo[2];
        }

        this.buttons[0] = firstButton;
        this.buttons[1] = secondButton;

        this.ensureDefaultButton();

    } // setButtons

    public void setButtonArray(ButtonInfo... buttons) {
        // The given array itself is stored, not a copy, so later changes the caller makes to it
        // show up here.
        this.buttons = buttons;
        this.ensureDefaultButton();
    }

    public ButtonInfo[] getButtons() {
        return this.buttons;
    }

    public void setTexts(String title, String subtitle, String text) {

        this.title = title;
        this.subtitle = subtitle;
        this.text = text;

    } // setTexts

    protected void parseButtons(ProtocolMessage message, String objectPrefix) throws ProtocolParseException {

        String buttonPrefix = objectPrefix + "Buttons";

        // Keys follow a fixed pattern. With prefix "Popup" the count is under PopupButtons.~Count
        // and the buttons under PopupButtons0., PopupButtons1. and so on. A count of 0 leaves
        // buttons unchanged.
        int length = message.getInt(buttonPrefix + ".~Count", true);

        if (length != 0) {

            buttons = new ButtonInfo[length];

            for (int index = 0; index < buttons.length; ++index) {
                buttons[index] = ClientHub.getInstance().getMessages().createButtonInfo(message, buttonPrefix + index + ".");
            }
        }
    }

    protected void ensureDefaultButton() {

        if (buttons == null || buttons.length == 0) {
            buttons = new ButtonInfo[1];
        }

        // Any non-null entry is enough to return. Only when every slot is null does slot 0 get a
        // button labelled with the translated BUTTON_OK text, so [null, b] stays as it is while
        // [null, null] becomes [OK, null].
        for (int index = 0; index < buttons.length; index++)
            if (buttons[index] != null) return;

        buttons[0] = ClientHub.getInstance().getMessages().createButtonInfo(ChainedTask.NONE, BaseApplication.getInstance().getUserSession().translate("BUTTON_OK"));

    } // ensureDefaultButton

    @Override
    public MessageType createDatatype() {
        return InfraEventType.SERVER_POPUP;
    }
}
