package alnovio;

public class DefaultPayTableCategory extends ListData {
    @Override
    protected MessageType getMessageType() {
        return InfraEventType.LIST;
    }
}
