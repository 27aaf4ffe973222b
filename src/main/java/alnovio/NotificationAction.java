/*
 * Builds one tappable action for a push notification from either an Android Bundle or a
 * ProtocolMessage. Each public constructor sets defaults through the private one, reads the
 * action's fields under suffixed keys, then calls validate. validate turns the type, collapse key
 * and parameter into a ddl string on an Intent for ExternalGenLaunchReceiver and wraps that Intent
 * in a broadcast PendingIntent. NotificationData creates up to four of these per message and later
 * copies requestCode, intent and flags so NotificationHelper can look the PendingIntent up again.
 */
package alnovio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telletia.infra.application.receivers.ExternalGenLaunchReceiver;

public class NotificationAction {
    private Context context;
    /**
     * -1 means no usable type; only types 0 and 1 get a PendingIntent.
     */
    private int actionType;
    private int messageId;
    private int collapseKey;
    private String suffix;
    private String actionParam;
    private String actionText;
    private PendingIntent pendingIntent;
    /**
     * requestCode, intent and flags are package-visible so NotificationData.getActionInfos can
     * copy them; flags is only set once createPendingIntent runs.
     */
    int requestCode;
    Intent intent;
    private Boolean primary;
    int flags;
    private boolean valid;
    /**
     * The built intent takes its referrer from the owner, not from the referrer argument, so the
     * owner must have read its own fields before creating actions.
     */
    final NotificationData owner;

    /**
     * The messageId and collapseKey stored here never survive the Bundle path, since readBundle
     * always overwrites both; in the store path they survive only when parsing fails before those
     * keys are read.
     */
    private NotificationAction(NotificationData owner, Context context, int requestCode, boolean primary, String suffix, int messageId, int collapseKey, String referrer) {
        this.owner = owner;
        this.actionType = -1;
        this.messageId = 0;
        this.collapseKey = 0;
        this.suffix = null;
        this.actionParam = null;
        this.actionText = null;
        this.pendingIntent = null;
        this.intent = null;
        this.valid = false;
        this.context = context;
        this.requestCode = requestCode;
        this.primary = Boolean.valueOf(primary);
        this.collapseKey = collapseKey;
        this.messageId = messageId;
        this.suffix = referrer;
    }

    /**
     * Keys are name + defaultStore, so defaultStore "1" reads ActionType1, ActionText1 and so on,
     * and the empty string reads the plain names.
     */
    public NotificationAction(NotificationData owner, Context context, int requestCode, boolean primary, Bundle data, String defaultStore, int messageId, int collapseKey, String referrer) {
        this(owner, context, requestCode, primary, defaultStore, messageId, collapseKey, referrer);
        this.readBundle(data, defaultStore);
        this.validate();
    }

    /**
     * Keys are prefix + name + suffix; validate runs even when reading failed part way.
     */
    public NotificationAction(NotificationData owner, Context context, int requestCode, boolean primary, ProtocolMessage message, String prefix, String suffix, int messageId, int collapseKey, String referrer) {
        this(owner, context, requestCode, primary, suffix, messageId, collapseKey, referrer);
        this.readFromStore(message, prefix, suffix);
        this.validate();
    }

    private void validate() {
        // the action is only built when an action type is present
        boolean success = this.hasActionType() && this.buildAction();
        this.valid = success;
        Logger.debug("notification-data", new Object[]{"validate retured " + success});
    }

    /**
     * Fails when the ActionType key was missing, which leaves the -1 from the constructor, and
     * also fails for any negative value that was read.
     */
    private boolean hasActionType() {
        boolean success = true;
        success &= this.actionType >= 0;
        return success;
    }

    public int getActionType() {
        return this.actionType;
    }

    public boolean isValid() {
        return this.valid;
    }

    public String getActionText() {
        return this.actionText;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    /**
     * A missing ActionType key leaves actionType unchanged, while a missing collapse_key or
     * MessageId resets that field to 0.
     */
    private void readBundle(Bundle data, String defaultStore) {
        String value = data.getString("ActionType" + defaultStore);
        if(value != null) {
            this.actionType = NumberUtils.parseIntOrDefault(value, -1);
        }

        this.actionText = data.getString("ActionText" + defaultStore);
        value = data.getString("collapse_key" + defaultStore);
        if(value != null) {
            this.collapseKey = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.collapseKey = 0;
        }

        this.actionParam = data.getString("ActionParam" + defaultStore);
        value = data.getString("MessageId" + defaultStore);
        if(value != null) {
            this.messageId = NumberUtils.parseIntOrDefault(value, 0);
        } else {
            this.messageId = 0;
        }

    }

    /**
     * A ProtocolParseException is only logged; fields read before it keep their new values, so the
     * outcome is left to validate.
     */
    private void readFromStore(ProtocolMessage message, String defaultStore, String suffix) {
        try {
            String value = message.getString(defaultStore + "ActionType" + suffix, false);
            if(value != null) {
                this.actionType = NumberUtils.parseIntOrDefault(value, -1);
            }

            this.actionText = message.getString(defaultStore + "ActionText" + suffix, false);
            value = message.getString(defaultStore + "collapse_key" + suffix, false);
            if(value != null) {
                this.collapseKey = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.collapseKey = 0;
            }

            this.actionParam = message.getString(defaultStore + "ActionParam" + suffix, false);
            value = message.getString(defaultStore + "MessageId" + suffix, false);
            if(value != null) {
                this.messageId = NumberUtils.parseIntOrDefault(value, 0);
            } else {
                this.messageId = 0;
            }

        } catch (ProtocolParseException exception) {
            Logger.debug("notification-data", new Object[]{"Failed parsing the Notification Data", exception});
        }
    }

    /**
     * Only type 0 actions carry NotificationSource, set to the message id.
     */
    private void putSourceExtra() {
        if(this.intent != null) {
            switch(this.actionType) {
                case 0:
                    this.intent.putExtra("NotificationSource", this.messageId);
            }
        }

    }

    /**
     * Returns null when there is no intent or the type is neither 0 nor 1, which makes buildAction
     * report failure. The flags stay in the field so the same PendingIntent can be found later.
     */
    private PendingIntent createPendingIntent() {
        if(this.intent != null) {
            this.flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if(this.primary.booleanValue()) {
                this.flags |= PendingIntent.FLAG_ONE_SHOT;
            }

            switch(this.actionType) {
                case 0:
                    return PendingIntent.getBroadcast(this.context, this.requestCode, this.intent, this.flags);
                case 1:
                    return PendingIntent.getBroadcast(this.context, this.requestCode, this.intent, this.flags);
            }
        }

        return null;
    }

    /**
     * Pipes in the parameter become commas, so they act as separators in the ddl string. Example:
     * type 1, collapse key 7 and param "a|b" give "1,7,0,a,b", and type 0 with the same values
     * gives "0,7,a,b". For other types ddl stays null; the intent is still built, but the result
     * is false.
     */
    protected boolean buildAction() {
        boolean success = false;
        String ddlString = null;
        if(this.actionParam != null) {
            this.actionParam = this.actionParam.replace("|", ",");
        }
        Logger.debug("notification-data", new Object[]{"action param after pipe replacement:" + this.actionParam});
        switch(this.actionType) {
            case 0:
                ddlString = this.actionType + "," + this.collapseKey + "," + this.actionParam;
                break;
            case 1:
                ddlString = this.actionType + "," + this.collapseKey + ",0," + this.actionParam;
        }

        this.intent = new Intent(this.context, ExternalGenLaunchReceiver.class);
        this.intent.setAction(this.context.getPackageName() + ".STARTED_FROM_GCM");
        this.intent.putExtra("ddl", ddlString);
        this.intent.putExtra("referrer", this.owner.referrer);
        // This must follow the intent's creation, because putSourceExtra does nothing while intent
        // is null.
        this.putSourceExtra();
        this.pendingIntent = this.createPendingIntent();
        Logger.debug("notification-data", new Object[]{"pending intent is:" + this.pendingIntent + ",action:" + this.actionType});
        if(this.pendingIntent != null) {
            success = true;
            Logger.debug("notification-data", new Object[]{"action built with type:" + this.actionType + ", param:" + this.actionParam + ", intent:" + this.pendingIntent.toString()});
        }

        return success;
    }
}
