/*
 * Parses one push message, from a Bundle or from a ProtocolMessage, into public display fields and
 * a list of up to four NotificationAction objects. Each constructor reads the header fields first
 * and the actions second, because the actions take notificationType, messageId, collapseKey and
 * referrer from the fields just read. A message is valid only when it has a title or message and
 * its primary action builds. NotificationHelper reads the public fields, walks the actions by
 * index and copies their lookup data through getActionInfos.
 */
package alnovio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationData {
    private Context context;
    private boolean valid;
    /**
     * When non-empty, index 0 is always the primary action; valid secondaries follow in suffix
     * order.
     */
    private ArrayList<NotificationAction> actions;
    public String ticker;
    public String title;
    public String message;
    public String sound;
    /**
     * 1 selects big text, 2 big picture and 3 the custom layout in NotificationHelper; any other
     * value leaves the plain layout.
     */
    public int style;
    public boolean textStyleEnabled;
    /**
     * Also serves as the notification id in NotificationHelper and as the base of the action
     * request codes.
     */
    public int notificationType;
    public int messageId;
    public int collapseKey;
    public String contentImageUrl;
    public String expandedImageUrl;
    public String customBackUrl;
    public String customTitleColor;
    public String customMessageColor;
    public String expandedText;
    public String subtext;
    public String contentInfo;
    public String lightsColor;
    public String referrer;

    public NotificationData(Context context, Bundle data) {
        this.actions = new ArrayList<NotificationAction>();
        this.context = context;
        // Applied to booleans, &= does not short-circuit, so readActions runs and fills the list
        // even when readBundle returns false.
        this.valid = this.readBundle(data);
        this.valid &= this.readActions(data);
    }

    public NotificationData(Context context, ProtocolMessage message, String defaultStore) {
        this.actions = new ArrayList<NotificationAction>();
        this.context = context;
        this.valid = this.readFromStore(message, defaultStore);
        this.valid &= this.readActionsFromStore(message, defaultStore);
    }

    /**
     * Returns true when Title or Message is non-empty; absent numeric fields default to 0.
     */
    private boolean readBundle(Bundle data) {
        boolean success = false;
        this.ticker = data.getString("TickerText");
        this.title = data.getString("Title");
        this.message = data.getString("Message");
        this.sound = data.getString("Sound");
        String value = data.getString("Style");
        if(value != null) {
            this.style = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.style = 0;
        }

        String textStyleValue = data.getString("TextStyleEnabled");
        // TextStyleEnabled is true when missing, empty or exactly "True"; any other value, "true"
        // included, gives false because equals is case-sensitive.
        if(!TextUtils.isEmpty(textStyleValue) && !textStyleValue.equals("True")) {
            this.textStyleEnabled = false;
        } else {
            this.textStyleEnabled = true;
        }

        value = data.getString("NotificationType");
        if(value != null) {
            this.notificationType = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.notificationType = 0;
        }

        value = data.getString("collapse_key");
        if(value != null) {
            this.collapseKey = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.collapseKey = 0;
        }

        value = data.getString("MessageId");
        if(value != null) {
            this.messageId = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.messageId = 0;
        }

        this.contentImageUrl = data.getString("ContentImageUrl");
        this.expandedImageUrl = data.getString("ExpandedImageUrl");
        this.customBackUrl = data.getString("CustomBackUrl");
        this.customTitleColor = data.getString("CustomTitleColor");
        this.customMessageColor = data.getString("CustomMessageColor");
        this.expandedText = data.getString("ExpandedText");
        this.subtext = data.getString("Subtext");
        this.contentInfo = data.getString("ContentInfo");
        this.lightsColor = data.getString("LightsColor");
        this.referrer = data.getString("Referrer");
        if(!TextUtils.isEmpty(this.title) || !TextUtils.isEmpty(this.message)) {
            success = true;
        }

        return success;
    }

    /**
     * Request codes are notificationType * 10 plus 0 to 3, so type 4 uses 40 for the primary and
     * 41, 42 and 43 for suffixes "1" to "3". Secondaries are only tried when the primary is valid,
     * and success depends on the primary alone.
     */
    private boolean readActions(Bundle data) {
        NotificationAction action = null;
        boolean success = false;
        int baseRequestCode = this.notificationType * 10;
        // The primary uses an empty suffix, so it reads the plain keys, and primary=true gives its
        // PendingIntent FLAG_ONE_SHOT.
        action = new NotificationAction(this, this.context, baseRequestCode, true, data, "", this.messageId, this.collapseKey, this.referrer);
        if(action.isValid()) {
            this.actions.add(action);
            action = new NotificationAction(this, this.context, baseRequestCode + 1, false, data, "1", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            action = new NotificationAction(this, this.context, baseRequestCode + 2, false, data, "2", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            action = new NotificationAction(this, this.context, baseRequestCode + 3, false, data, "3", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            success = true;
        }

        Logger.debug("notification-data", new Object[]{"total actions parsed:" + this.actions.size() + " success:" + success});
        return success;
    }

    /**
     * Keys are defaultStore + name. A ProtocolParseException makes the data invalid, and fields read
     * before it keep their values.
     */
    private boolean readFromStore(ProtocolMessage message, String defaultStore) {
        boolean success = false;

        try {
            this.ticker = message.getString(defaultStore + "TickerText", false);
            this.title = message.getString(defaultStore + "Title", false);
            this.message = message.getString(defaultStore + "Message", false);
            this.sound = message.getString(defaultStore + "Sound", false);
            String value = message.getString(defaultStore + "Style", false);
            if(value != null) {
                this.style = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.style = 0;
            }

            this.textStyleEnabled = message.getBoolean(defaultStore + "TextStyleEnabled", false, true);
            value = message.getString(defaultStore + "NotificationType", false);
            if(value != null) {
                this.notificationType = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.notificationType = 0;
            }

            value = message.getString(defaultStore + "collapse_key", false);
            if(value != null) {
                this.collapseKey = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.collapseKey = 0;
            }

            value = message.getString(defaultStore + "MessageId", false);
            if(value != null) {
                this.messageId = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.messageId = 0;
            }

            this.contentImageUrl = message.getString(defaultStore + "ContentImageUrl", false);
            this.expandedImageUrl = message.getString(defaultStore + "ExpandedImageUrl", false);
            this.customBackUrl = message.getString(defaultStore + "CustomBackUrl", false);
            this.customTitleColor = message.getString(defaultStore + "CustomTitleColor", false);
            this.customMessageColor = message.getString(defaultStore + "CustomMessageColor", false);
            this.expandedText = message.getString(defaultStore + "ExpandedText", false);
            this.subtext = message.getString(defaultStore + "Subtext", false);
            this.contentInfo = message.getString(defaultStore + "ContentInfo", false);
            this.lightsColor = message.getString(defaultStore + "LightsColor", false);
            this.referrer = message.getString(defaultStore + "Referrer", false);
        } catch (ProtocolParseException exception) {
            Logger.debug("notification-data", new Object[]{"Failed parsing the Notification Data", exception});
            // Returning here skips the title and message check, so the header counts as invalid
            // even when those fields were already read.
            return false;
        }

        if(!TextUtils.isEmpty(this.title) || !TextUtils.isEmpty(this.message)) {
            success = true;
        }

        return success;
    }

    /**
     * Works like readActions, but the keys are defaultStore + name + suffix.
     */
    private boolean readActionsFromStore(ProtocolMessage message, String defaultStore) {
        NotificationAction action = null;
        boolean success = false;
        int baseRequestCode = this.notificationType * 10;
        action = new NotificationAction(this, this.context, baseRequestCode, true, message, defaultStore, "", this.messageId, this.collapseKey, this.referrer);
        if(action.isValid()) {
            this.actions.add(action);
            action = new NotificationAction(this, this.context, baseRequestCode + 1, false, message, defaultStore, "1", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            action = new NotificationAction(this, this.context, baseRequestCode + 2, false, message, defaultStore, "2", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            action = new NotificationAction(this, this.context, baseRequestCode + 3, false, message, defaultStore, "3", this.messageId, this.collapseKey, this.referrer);
            if(action.isValid()) {
                this.actions.add(action);
            }

            success = true;
        }

        Logger.debug("notification-data", new Object[]{"total actions parsed:" + this.actions.size() + " success:" + success});
        return success;
    }

    public boolean isValid() {
        return this.valid;
    }

    public int getActionCount() {
        return this.actions.size();
    }

    /**
     * Throws IndexOutOfBoundsException for indexes outside 0 to getActionCount() - 1.
     */
    public NotificationAction getAction(int index) {
        return this.actions.get(index);
    }

    /**
     * Copies each action's request code, flags and intent in list order. Only valid actions are in
     * the list, and validity means buildAction set both intent and flags. NotificationHelper keeps
     * this copy to check later whether the primary's PendingIntent still exists.
     */
    public ArrayList<PendingActionInfo> getActionInfos() {
        ArrayList<PendingActionInfo> retVal = new ArrayList<PendingActionInfo>();

        for (NotificationAction action : this.actions) {
            retVal.add(new PendingActionInfo(action.requestCode, action.flags, action.intent));
        }

        return retVal;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int actionType = -1;
        if(this.actions.size() > 0) {
            NotificationAction action = this.actions.get(0);
            actionType = action.getActionType();
        }

        String titleLine = "title = " + this.title;
        String messageLine = "message = " + this.message;
        String actionTypeLine = "actionType = " + actionType;
        builder.append(titleLine).append("\n");
        builder.append(messageLine).append("\n");
        builder.append(actionTypeLine).append("\n");
        return builder.toString();
    }
}
