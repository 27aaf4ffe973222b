/*
 * Base for GetList requests: it sets the optional paging and category fields, then fills in the
 * list name whenever getLocalized is called.
 */
package alnovio;

/**
 * A GetList request. Subclasses name the list through getCommand, getMethodName or
 * getRequestLabel, the expected reply through getDatatype or getAction, and the progress bar
 * through isConnected or requiresLogin.
 */
public abstract class ListRequest extends BaseProtocolMessage {
    /**
     * Set only through setPaged by subclasses; it stays false by default.
     */
    private boolean paged;

    protected ListRequest() {
        // Passing -1 three times leaves out StartIndex, Count and the category parameter.
        this(-1, -1, -1);
    }

    public ListRequest(int startIndex, int count, int category) {
        // Each argument is sent only when it is zero or more. For example, (0, 20, -1) sets
        // StartIndex 0 and Count 20 and adds no CategoryParam.
        if (startIndex >= 0) {
            setField("StartIndex", startIndex);
        }
        if (count >= 0) {
            setField("Count", count);
        }
        if (category >= 0) {
            addEntry(new CategoryParam(category));
        }
    }

    protected void setPaged(boolean paged) {
        this.paged = paged;
    }

    public boolean isPaged() {
        return paged;
    }

    @Override
    public String getType() {
        return "GetList";
    }

    protected String getCommand() {
        // Each level of this chain falls back to the next, so overriding the outermost one decides
        // the name. With no override at all, the name is null.
        return getMethodName();
    }

    protected String getMethodName() {
        return getRequestLabel();
    }

    protected String getRequestLabel() {
        return null;
    }

    @Override
    public MessageType getDatatype() {
        return getAction();
    }

    public MessageType getAction() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return requiresLogin();
    }

    public boolean requiresLogin() {
        return false;
    }

    @Override
    public String getLocalized(String muid) {
        // ~Name is written on each call, just before the superclass runs, so it always carries the
        // current value of getCommand.
        setField("~Name", getCommand());
        return super.getLocalized(muid);
    }
}
