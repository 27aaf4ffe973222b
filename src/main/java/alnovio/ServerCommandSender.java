/*
 * Abstract helper whose methods each build one request object and hand it to send, which wraps it
 * in an OutgoingEvent and posts it on the session bus; an event with no type is what
 * dispatchBusMessage handles as an outgoing request. Statistics helpers put their fields in a
 * ParamMap with a numeric "Code" entry and send its string form as a StatRequest. sendAppStart
 * instead passes its statistic to the data store, and quit stops the connection directly without
 * posting anything.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ServerCommandSender {

    public void sendId(int id) {
        // The id travels as its decimal string.
        send(new IdRequest(String.valueOf(id)));
    }

    public void sendFlaggedText(String text, boolean flag) {
        send(new FlaggedTextRequest(text, flag));
    }

    public void sendKeyNumberText(String key, int number, String text) {
        send(new KeyNumberTextRequest(key, number, text));
    }

    public void sendKeyNumber(String key, int number) {
        send(new KeyNumberRequest(key, number));
    }

    public void sendNumberedList(int number, String text, List<String> values) {
        send(new NumberedListRequest(number, text, values));
    }

    public void requestInfo() {
        send(new InfoRequest());
    }

    public void sendKeyValue(String key, String value) {
        send(new KeyValueRequest(key, value));
    }

    public void sendText(String text) {
        send(new TextRequest(text));
    }

    public void sendTimedFlag(boolean flag, long time) {
        send(new TimedFlagRequest(flag, time));
    }

    public void requestState() {
        send(new StateRequest());
    }

    public void sendKeyValueFlag(String key, String value, boolean flag) {
        send(new KeyValueFlagRequest(key, value, flag));
    }

    public void sendItemFlag(ItemData item, boolean flag) {
        send(new ItemFlagRequest(item, flag));
    }

    public void sendAmount(float amount, String first, String second, String third) {
        // The constructor takes the first string before the amount, so the argument order differs
        // from this method's.
        send(new AmountRequest(first, amount, second, third));
    }

    public void sendNumberedAmount(int number, String text, float amount, String first, String second) {
        send(new NumberedAmountRequest(number, text, amount, first, second));
    }

    public void requestData() {
        send(new SavedDataRequest());
    }

    public void sendName(String name) {
        send(new NameRequest(name));
    }

    public void sendTypedNumber(int number, MessageType type) {
        send(new TypedNumberRequest(number, type));
    }

    public void sendCode(String code) {
        send(new CodeRequest(code));
    }

    public void sendNumber(int number) {
        send(new NumberRequest(number));
    }

    public void sendKeyFlag(String key, boolean flag) {
        send(new KeyFlagRequest(key, flag));
    }

    public void sendFilteredText(String text, boolean flag) {
        // a text equal to this resource string is not sent
        if (!text.equals(BaseApplication.getInstance().getString(StringIds.ignoredText))) {
            send(new FilteredTextRequest(text, flag));
        }
    }

    public void sendMessageText(String text) {
        send(new MessageTextRequest(text));
    }

    public void requestListUpdate() {
        send(new ListUpdateRequest());
    }

    public void sendRange(int first, int second) {
        // The third value is always -1 here.
        send(new RangeRequest(first, second, -1));
    }

    public void requestProfile() {
        send(new ProfileRequest());
    }

    public void requestUpdate() {
        send(new UpdateRequest());
    }

    public void requestLoad() {
        send(new LoadRequest());
    }

    public void requestSync() {
        send(new SyncRequest());
    }

    public void sendDetail(int number, String text, boolean flag, int count, String extra) {
        // The constructor takes count before flag, the reverse of this method's order.
        send(new DetailRequest(number, text, count, flag, extra));
    }

    public void sendFlags(boolean first, boolean second, boolean third, int... values) {
        // values may be empty, since it is a varargs parameter.
        send(new FlagsRequest(first, second, third, values));
    }

    public void sendGrid(int first, int second, int third, int fourth, int index) {
        // Each public overload fills in text null, index -1 and flag false where not given.
        sendGrid(first, second, third, fourth, null, index, false);
    }

    public void sendGrid(int first, int second, int third, int fourth) {
        sendGrid(first, second, third, fourth, null, -1, false);
    }

    public void sendGrid(int first, int second, int third, int fourth, boolean flag) {
        sendGrid(first, second, third, fourth, null, -1, flag);
    }

    public void sendGrid(int first, int second, int third, int fourth, int index, boolean flag) {
        sendGrid(first, second, third, fourth, null, index, flag);
    }

    private void sendGrid(int first, int second, int third, int fourth, String text, int index, boolean flag) {
        send(new GridRequest(first, second, third, fourth, text, index, flag));
    }

    public void sendTextCommand(String text) {
        // Two separate posts in this order: the text command, then a ParamsRequest with null
        // params.
        send(new TextCommandRequest(text));
        sendParams(null);
    }

    public void sendParams(ParamMap params) {
        send(new ParamsRequest(params));
    }

    public void sendTableParams(TableData table, String tableId) {
        // Nothing is sent without a table id; PortRange is added only when the active settings
        // give a non-empty range, formatted by Arrays.toString, e.g. "[5000, 5001]".
        if (tableId != null) {
            ParamMap params = new ParamMap();
            params.put("TableId", tableId);
            int[] ports = ServerSwitchManager.getInstance().getActiveSettings().getPortRange();
            if (ports != null && ports.length > 0) {
                params.put("PortRange", Arrays.toString(ports));
            }
            sendParams(params);
        }
    }

    public void sendGameStat(String gameId) {
        ParamMap params = new ParamMap();
        // Code "3" marks a game statistic; it is sent with the flag false through sendStat.
        params.put("Code", "3");
        params.put("GameId", gameId);
        sendStat(params.toString());
    }

    public void sendLookup(String text) {
        send(new LookupRequest(text));
    }

    public void sendPurchaseStat(int paymentMethod, int currency, float amount, String transactionId, String productId, String serverPayload) {
        ParamMap params = new ParamMap();
        // Code "2" marks a purchase; TransactionId and ServerPayload are left out when null, and
        // Source comes from SourceInfo.describe(true).
        params.put("Code", "2");
        params.put("PaymentMethod", Integer.toString(paymentMethod));
        params.put("ProductId", productId);
        params.put("Currency", Integer.toString(currency));
        params.put("Amount", Float.toString(amount));
        if (transactionId != null) {
            params.put("TransactionId", transactionId);
        }
        params.put("Source", SourceInfo.describe(true));
        if (serverPayload != null) {
            params.put("ServerPayload", serverPayload);
        }
        sendStat(params.toString());
    }

    public boolean sendAppStart(String referrer, int notificationId) {
        boolean sent = false;
        // TextUtils.isEmpty treats null and "" alike, and a notificationId of 0 counts as absent,
        // so the call returns false only when both are missing.
        if (TextUtils.isEmpty(referrer) && notificationId == 0) {
            Logger.error(this,
                    new Object[]{"external app-start not sent to server because referrer and message-id are both empty"});
        } else {
            ParamMap params = new ParamMap();
            // Code "7" marks an external app start; each of the two fields is added only when
            // present.
            params.put("Code", "7");
            if (!TextUtils.isEmpty(referrer)) {
                params.put("ReferrerCode", referrer);
            }
            if (notificationId != 0) {
                params.put("NotificationId", String.valueOf(notificationId));
            }
            // This statistic goes to the data store, not through send.
            BaseApplication.getInstance().getDataStore().sendStat(params.toString());
            sent = true;
        }
        return sent;
    }

    public void sendStat(String data) {
        sendStat(data, false);
    }

    public void sendStat(String data, boolean flag) {
        send(new StatRequest(data, flag));
    }

    public void requestStatus() {
        send(StatusRequest.create());
    }

    public void requestStatus(boolean flag) {
        send(StatusRequest.create(flag));
    }

    public void sendPing() {
        send(new PingRequest(false));
    }

    public void sendIndexed(String text, int index) {
        send(IndexedRequest.create(index, text));
    }

    public void sendItems(ArrayList<ItemEntry> list) {
        // A null or empty list sends nothing.
        if (list != null && !list.isEmpty()) {
            send(new ItemsRequest(list));
        }
    }

    public void sendGcmRegistration() {
        // Sends the current registration id and whether notifications are enabled.
        send(new GcmRegisterRequest(GcmRegistrar.INSTANCE.getRegistrationId(), GcmRegistrar.INSTANCE.isNotificationsEnabled()));
    }

    public void sendCallbackRequest() {
        send(new EmailValidationMessage(this));
    }

    public void send(UserSession request) {
        // Every request in this class ends up here.
        OutgoingEvent event = new OutgoingEvent(null, request, null);
        BaseApplication.getInstance().getSessionManager().getBus().post(event);
    }

    public void requestConversationMessages(String buddyId) {
        send(new ConversationMessagesRequest(buddyId));
    }

    public void sendConversationMessage(String buddyId, String text) {
        send(new NewConversationMessageRequest(buddyId, text));
    }

    public void setInviteCount(int count) {
        send(new FriendsInvitationRequest(count));
    }

    public void deleteMessage(boolean isPublic, long messageId) {
        send(new DeleteSystemMessageRequest(isPublic, messageId));
    }

    public void requestServerList() {
        // Each list request differs only in its label and the action its answer is tagged with.
        send(new LabelledListRequest("Servers", InfraEventType.LIST_SERVERS));
    }

    public void requestAvatars() {
        send(new LabelledListRequest("Avatars", InfraEventType.LIST_AVATARS));
    }

    public void requestLanguages() {
        send(new LabelledListRequest("Languages", InfraEventType.LIST_LANGUAGES));
    }

    public void requestProcessOptions() {
        send(new LabelledListRequest("ProcessOptions", InfraEventType.LIST_PROCESS_OPTIONS));
    }

    public void requestLeaveTable(String tableId) {
        send(new LeaveTableRequest(tableId));
    }

    public void setSignedOut(boolean signedOut) {
        GcmRegisterRequest request = new GcmRegisterRequest(GcmRegistrar.INSTANCE.getRegistrationId(), GcmRegistrar.INSTANCE.isNotificationsEnabled());
        // The same registration request, with a Signout field of "True" or "False".
        request.setField("Signout", signedOut ? "True" : "False");
        send(request);
    }

    /** Ends the session with the server: the connection stops. */
    public void quit() {
        // Unlike the other methods, nothing is posted on the bus; the connection is stopped at
        // once.
        BaseApplication.getInstance().getConnection().stop();
    }

    /** A GetList request for the list of that label, answered as that action. */
    private static final class LabelledListRequest extends ListRequest {
        /**
         * Returned as the request label and chosen per list, e.g. "Servers".
         */
        private final String label;
        private final MessageType action;

        LabelledListRequest(String label, MessageType action) {
            this.label = label;
            this.action = action;
        }

        @Override
        protected String getRequestLabel() {
            return label;
        }

        @Override
        public MessageType getAction() {
            return action;
        }
    }
}
