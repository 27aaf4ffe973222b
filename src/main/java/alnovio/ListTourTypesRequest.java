package alnovio;

/**
 * List request for tour types; requiresLogin always returns true.
 */
public class ListTourTypesRequest extends ListRequest {
    public ListTourTypesRequest(int paramInt1, int paramInt2, int paramInt3) {
        super(paramInt1, paramInt2, paramInt3);
    }

    public ListTourTypesRequest() {
        this(-1, -1, -1);
    }

    @Override
    protected String getMethodName() {
        return GameTypeId.LIST_TOUR_TYPES.getCommandName();
    }

    @Override
    public MessageType getAction() {
        return GameTypeId.LIST_TOUR_TYPES;
    }

    @Override
    public boolean requiresLogin() {
        return true;
    }

}
