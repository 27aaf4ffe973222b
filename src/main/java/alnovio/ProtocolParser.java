/*
 * Turns a serialized string-protocol response into a Transporter. parse decodes the text into a
 * ProtocolMessage and reads its required ~Type. It then builds an ordered item list: a
 * dispatch-started event, the items from the handler registered for that type, then popups, a
 * post-request list and a loyalty update, and finally a dispatch-ended event. Handlers and item
 * builders come from ClientHub. The message's MUId and a server timestamp field are attached to
 * the returned Transporter.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public class ProtocolParser implements TransporterParser {

    private static final String TAG = "N2_DL_" + ProtocolParser.class.getSimpleName();


    public ProtocolParser() {
    }

    @Override
    public Transporter parse(String stringData) throws ProtocolParseException {

        ProtocolMessage pm = ProtocolMessage.parse(stringData);
        // Passing true makes a missing or empty ~Type throw ProtocolParseException before any item
        // is built.
        String messageType = pm.getString("~Type", true);

        Logger.debug(TAG, new Object[]{"Parsing String protocol of type ", messageType});

        List<TransporterItem> payload = new ArrayList<>();
        try {
            // The start and end events bracket every item produced for this message. On a
            // ProtocolParseException the partial list is dropped after logging.
            addEvent(payload, ConnectionEvent.POPUPS_DISPATCH_STARTED);
            dispatchByType(payload, messageType, pm);
            addAllResults(payload, pm);
            addEvent(payload, ConnectionEvent.POPUPS_DISPATCH_ENDED);
        } catch (ProtocolParseException e) {
            Logger.logException(this, e,
                    "Problem with stringTableResponse:\n" + "text messages = [" + pm.toString() + "]");
            throw e;
        }

        // MUId is optional, so an absent or empty field gives a null id.
        String remoteMessageId = pm.getStringOrDefault("MUId", false, null);
        
        Transporter parsedResponse = new Transporter(payload,
                remoteMessageId);

        // An absent field gives 0, but a non-numeric value throws ProtocolParseException after the
        // payload is already complete.
        parsedResponse.setTimestamp(pm.getLong("MUIdServerAlazBeginOut", false, 0L));

        return parsedResponse;
    }

    protected void dispatchByType(List<TransporterItem> payload,
                                  String messageType, ProtocolMessage pm)
            throws ProtocolParseException {
        // A type with no registered handler is only logged, so the message still yields the
        // bracketing events and the popup, post-request and loyalty items.
        MessageHandler factory = ClientHub.getInstance().getHandler(messageType);
        if (factory == null) {
            Logger.error(TAG, "No factory found for type, " + messageType);
        } else {
            // No extras are passed, so an AbstractResultFactory handler reads its fields with an
            // empty prefix.
            factory.handle(payload, pm);
        }
    }

    /**
     * The call order here fixes the order of these items in the payload, between the type-specific
     * items and the end event.
     */
    protected void addAllResults(List<TransporterItem> result, ProtocolMessage pm)
            throws ProtocolParseException {
        addPopups(result, pm);
        addPostRequest(result, pm);
        addLoyaltyUpdate(result, pm);
    }

    /**
     * Adds one item per server popup counted in the incoming message.
     *
     * @param result the target list of items
     * @param pm     the incoming message
     * @throws ProtocolParseException if an exception occurs while parsing
     */

    protected void addPopups(List<TransporterItem> result, ProtocolMessage pm)
            throws ProtocolParseException {
        String popupHeader = "Popups" + "." + "~Count";
        // An absent or empty count gives 0, so nothing is added, and a negative count also skips
        // the loop.
        int popupsCount = pm.getInt(popupHeader, false, 0);
        
        if (popupsCount > 0) {
            MessageHandler factory = ClientHub.getInstance().getHandler(InfraEventType.SERVER_POPUP.getTypeName());

            if (factory != null) {                
                for (int i = 0; i < popupsCount; ++i) {
                    // With Popups.~Count=2 the handler runs twice, with prefixes "Popups0." and
                    // "Popups1.", each passed as the first extra.
                    String key = "Popups" + i + ".";
                    factory.handle(result, pm, key);            	
                }
            } else {
                Logger.error(TAG, "No factory found for type, " + InfraEventType.SERVER_POPUP.getTypeName());
            }            
        }

    }

    private void addEvent(List<TransporterItem> result, MessageType type) {
        result.add(ClientHub.getInstance().getMessages().createInternalData(type));
        
    }

    protected void addPostRequest(List<TransporterItem> result, ProtocolMessage pm)
            throws ProtocolParseException {
        CountedList countedList = ClientHub.getInstance().getMessages()
                .createCountedList(pm, InfraEventType.POST_REQUEST.getTypeName());
        // An empty counted list is left out rather than added as an empty item.
        if (!countedList.items.isEmpty()) {
            result.add(countedList);
        }
    }

    protected void addLoyaltyUpdate(List<TransporterItem> result, ProtocolMessage pm)
            throws ProtocolParseException {
        // -1 marks an absent field, so a value of exactly -1 is also skipped.
        int lifetime = pm.getInt("LoyaltyUpdate.LifetimeAmount", false, -1);
        if (lifetime != -1) {
            result.add(ClientHub.getInstance().getMessages()
                    .createLoyaltyUpdate(pm, InfraEventType.LOYALTY_UPDATE.getTypeName()));
        }
    }

}
