/*
 * Email-sent message that reads no protocol data and only holds the factory that built it.
 */
package alnovio;

/**
 * The email sent request.
 */
class EmailSentRequest extends GameMessage {
    final DataObjectFactory factory;

    EmailSentRequest(DataObjectFactory aFactory) {
        factory = aFactory;
    }

    @Override
    protected MessageType createDatatype() {
        return InfraEventType.EMAIL_SENT;
    }
}
