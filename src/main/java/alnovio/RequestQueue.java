/*
 * Keeps the requests in a first-in, first-out list. Every method is synchronized on the queue, so
 * threads see one order. peek and poll return null when the queue is empty. getAll returns a new
 * list, so later changes to the queue don't alter the list it returned.
 */
package alnovio;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The account requests waiting for a server reply, oldest first.
 */
public class RequestQueue {
    private final LoginManager owner;
    private final LinkedList<AccountInfo> requests = new LinkedList<AccountInfo>();

    public RequestQueue(LoginManager owner) {
        this.owner = owner;
    }

    public synchronized void add(AccountInfo request) {
        requests.add(request);
    }

    public synchronized AccountInfo peek() {
        return requests.peek();
    }

    public synchronized AccountInfo poll() {
        return requests.poll();
    }

    public synchronized int size() {
        return requests.size();
    }

    public synchronized void clear() {
        requests.clear();
    }

    public synchronized List<AccountInfo> getAll() {
        return new ArrayList<AccountInfo>(requests);
    }

    @Override
    public synchronized String toString() {
        return requests.toString();
    }
}
