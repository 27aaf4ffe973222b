/*
 * Lists tournament types through the LIST_TOUR_TYPES command, taking both the method name and the
 * action from that one GameTypeId constant; login is required.
 */
package alnovio;

public class ListTourTypesRequest extends ListRequest {
    public ListTourTypesRequest(int startIndex, int count, int category) {
        super(startIndex, count, category);
    }

    /**
     * Fills start index, count and category with -1.
     */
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
