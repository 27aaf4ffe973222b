/*
 * Requests a page of tournament tables, optionally filtered by category, using the
 * LIST_TOUR_TABLES command; login is required.
 */
package alnovio;

public class ListTourTablesRequest extends ListRequest {
    public ListTourTablesRequest(int startIndex, int count, int category) {
        super(startIndex, count, category);
    }

    /**
     * Start index and count are filled with -1, and the no-argument form also uses -1 for
     * category; ListRequest decides how these values are sent.
     */
    public ListTourTablesRequest(int category) {
        this(-1, -1, category);
    }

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
