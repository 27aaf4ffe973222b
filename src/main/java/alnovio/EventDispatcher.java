/*
 * Keeps an ordered list of listener bundles for each micro-type enum and delivers each event to
 * its type's bundles in list order. addBundle and removeListener edit the lists under a shared
 * lock, while dispatch takes the lock only to read each entry, so listeners can add or remove
 * bundles while a dispatch runs. A bundle marked async is posted to the libGDX application thread
 * instead of being called in place. Any listener can stop delivery by clearing the event's
 * propagating flag. After the walk the event's per-dispatch fields are reset; that reset is queued
 * on the same post queue when the last bundle was async.
 */
package alnovio;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Hashtable;

public class EventDispatcher implements Releasable, EventTarget {

    /**
     * Map from micro type to its bundles. Each Hashtable call is synchronized by itself, while
     * lock guards changes that span several steps on one list.
     */
    private Hashtable<Enum<?>, ArrayList<ListenerBundle>> listeners = new
            Hashtable<Enum<?>, ArrayList<ListenerBundle>>();
    private Object lock = new Object();
    protected String name = "Dispatcher";
    /**
     * Target reported as event.currentTarget; it defaults to this dispatcher, and the public
     * constructor lets the caller name another target.
     */
    private EventTarget parent = this;

    protected EventDispatcher() {

    }


    public EventDispatcher(EventTarget parent) {
        this.parent = parent;
    }

    /**
     * Wraps the handler in a default bundle, which is synchronous and rejects duplicates.
     */
    public void addListener(Enum<?> type, EventHandler handler) {
        addBundle(type, new ListenerBundle(handler));
    }

    /**
     * Appends to the type's list, creating the list on first use. A bundle whose listener is
     * already registered (same reference) is dropped unless the new bundle allows duplicates. For
     * example, adding handler h twice with default bundles leaves a single entry.
     */
    public void addBundle(Enum<?> type, ListenerBundle bundle) {

        if (bundle == null) {
            throw new NullPointerException("Bundle can't be null");
        }

        ArrayList<ListenerBundle> bundles;

        synchronized (lock) {
            bundles = listeners.get(type);
            if (bundles == null) {
                bundles = new ArrayList<ListenerBundle>();
                listeners.put(type, bundles);
            }
            for (int i = 0; i < bundles.size(); i++) {
                if (bundles.get(i).listener == bundle.listener) {
                    if (!bundle.allowDuplicate) {
                        return;
                    }
                }
            }
            bundles.add(bundle);
        }

    }

    @Override
    public void dispatch(DispatchEvent event) {
        int i;
        ListenerBundle previousBundle;

        if (event == null) {
            return;
        }


        // Saved on entry so onDispatch can see the bundle of an outer dispatch when this call is
        // nested inside a listener handling the same event.
        previousBundle = event.currentBundle;


        // The lookup runs outside the lock and returns the live list, so edits made by listeners
        // show up during this walk.
        ArrayList<ListenerBundle> bundles = listeners.get(event
                .getMicroType());

        if (bundles != null) {
            // Propagation is re-armed on each dispatch, so a flag cleared during an earlier use of
            // the event doesn't block this one.
            event.propagating = true;

            for (i = 0; i < bundles.size(); i++) {
                ListenerBundle bundle;
                synchronized (lock) {
                    if (i >= bundles.size())
                        return;
                    // The list might be changed while iterating,
                    // so when we reach listeners that were already removed, we
                    // abort the distpaching.
                    bundle = bundles.get(i);
                }

                // Set again for every listener, because a nested dispatch of the same event resets
                // currentTarget to null when it ends.
                event.currentTarget = parent;

                // left is the number of bundles after this one; for a list of 3, the bundle at i =
                // 2 gets left = 0.
                onDispatch(bundle, previousBundle, bundles.size() - i - 1);

                // Set before the call so the listener can read its own bundle through
                // currentBundle.
                event.currentBundle = bundle;

                if (bundle.listener != null) {
                    // Async bundles run later on the libGDX application thread with this same
                    // event object; dispatch doesn't wait for them.
                    if (bundle.async) {
                        Gdx.app.postRunnable(new ListenerTask(this, bundle,
                                event));
                    } else {
                        bundle.listener.onDispatchEvent(event);
                    }
                }

                synchronized (lock) {
                    // A bundle removed during the call shifts the list down; stay on this index.
                    if (i >= bundles.size() || bundles.get(i) != bundle) {
                        i--;
                    }
                }

                // Checked after each listener, so clearing propagating skips the rest of the list.
                if (!event.propagating) {

                    break;
                }
            }

            // If the last bundle delivered was async, its listener may still read the event's
            // fields when its task runs, so the reset is queued behind that task instead of
            // running now.
            if (event.currentBundle != null && event.currentBundle.async) {

                Gdx.app.postRunnable(new EventResetTask(this, event));
            } else {
                // currentBundle is already null when a nested dispatch of this event has reset it;
                // the case is logged and the reset runs anyway.
                if (event.currentBundle == null) {
                    Logger.log(this, "The bundle of the event, " + event
                            + " is already null. This can happen from a nested dispatching.");
                }
                event.reset();
            }

        }
    }

    /**
     * Hook called before each delivery with the bundle about to run, the bundle saved on entry and
     * the count of bundles left; it does nothing here.
     */
    protected void onDispatch(ListenerBundle bundle, ListenerBundle lastBundle,
                              int left) {

    }

    @Override
    public void release() {
        this.clearListeners();

    }

    @Override
    public String getLabel() {
        return name;
    }

    public void setName(String simpleName) {

        this.name = simpleName;
    }

    /**
     * Returns true when the type's list holds a non-null bundle. Null entries found before the
     * first real bundle are removed on the way, and the type leaves the map if its list becomes
     * empty.
     */
    public boolean hasListeners(Enum<?> type) {
        boolean result = false;
        ArrayList<ListenerBundle> bundles;
        bundles = listeners.get(type);

        if (bundles != null) {
            synchronized (lock) {

                for (int i = 0; i < bundles.size(); i++) {

                    ListenerBundle bundle = bundles.get(i);
                    if (bundle != null) {
                        result = true;
                        break;
                    } else {
                        bundles.remove(i);
                        if (bundles.size() == 0) {
                            listeners.remove(type);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Empties each list before clearing the map. A dispatch still walking one of those lists sees
     * it shrink and stops at its next size check.
     */
    public void clearListeners() {
        synchronized (lock) {
            for (ArrayList<ListenerBundle> bundles : listeners.values()) {
                if (bundles != null) {
                    bundles.clear();
                }
            }
            listeners.clear();
        }
    }

    /**
     * Removes every bundle of the type whose listener is this exact handler reference, duplicates
     * included, and drops the type once its list is empty. Returns whether anything was removed.
     */
    public boolean removeListener(Enum<?> type, EventHandler handler) {
        ArrayList<ListenerBundle> bundles;

        boolean result = false;
        synchronized (lock) {
            bundles = listeners.get(type);
            if (bundles != null) {
                for (int i = 0; i < bundles.size(); i++) {
                    ListenerBundle bundle = bundles.get(i);
                    if (bundle.listener == handler) {
                        // remove(Object) drops the first matching bundle, which is this one
                        // because earlier matches are already gone and ListenerBundle keeps
                        // identity equality. i-- then revisits the index the next bundle slid
                        // into.
                        result |= bundles.remove(bundle);
                        i--;
                    }
                }

                if (bundles.size() == 0) {
                    listeners.remove(type);
                }
            }
        }
        return result;
    }

}
