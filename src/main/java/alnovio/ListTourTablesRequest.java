package alnovio;

public class ListTourTablesRequest extends ListRequest {
    public ListTourTablesRequest(int paramInt, int paramInt2, int paramInt3) {
        super(paramInt, paramInt2, paramInt3);
    }

    /**
     * The first two values are -1 and the given value is the third.
     */
    public ListTourTablesRequest(int paramInt) {
        this(-1, -1, paramInt);
    }

    /**
     * All three values are -1 here.
     */
    public ListTourTablesRequest() {
        this(-1, -1, -1);
    }

    @Override
    protected String getMethodName() {
        return GameTypeId.LIST_TOUR_TABLES.getCommandName();
    }

    @Override
    public MessageType getAction() {
        return GameTypeId.LIST_TOUR_TABLES;
    }

    @Override
    public boolean requiresLogin() {
        return true;
    }

}
