/*
 * Runs work for an AdjustImpl on the looper's thread, where the arg1 code of each message selects
 * one AdjustImpl call and msg.obj carries that call's argument when it needs one. Messages are
 * handled one at a time in queue order, so the calls made from here never overlap with each other.
 */
package alnovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class ActivityMessageHandler extends Handler {

	/**
	 * Held weakly so that queued messages do not keep the AdjustImpl alive; once it has been
	 * collected, handleMessage drops every message.
	 */
	private final WeakReference<AdjustImpl> adjustInternalInstanceWR;

	protected ActivityMessageHandler(Looper looper,
			AdjustImpl adjustInternalInstance) {
		super(looper);
		this.adjustInternalInstanceWR = new WeakReference<AdjustImpl>(
				adjustInternalInstance);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		AdjustImpl internalInstance = adjustInternalInstanceWR.get();
		if (null == internalInstance) {
			return;
		}

		// Any code not listed falls to default and is ignored. For the codes that carry data,
		// msg.obj must be of the cast type or a ClassCastException is thrown.
		switch (msg.arg1) {
		case 72631:
			internalInstance.saveActivityState();
			break;
		case 72632:
			internalInstance.readActivityState();
			break;
		case 72633:
			internalInstance.finishActivity();
			break;
		case 72634:
			internalInstance.trackEvent((AdjustEvent) msg.obj);
			break;
		case 72638:
			internalInstance.finishTracking();
			break;
		case 72639:
			internalInstance.transferActivityState();
			break;
		case 72637:
		    PendingEntry entry = (PendingEntry) msg.obj;
		    internalInstance.completeTimer(entry.key , entry.time);
		    break;
	    case 72636:
        {
            UriWithSize objectHolder =(UriWithSize)msg.obj;
            internalInstance.handleUri(objectHolder.uri, objectHolder.size);
            break;
        }
        case 72635:
        {
            JSONObject statMsgInfo = (JSONObject)msg.obj;
            internalInstance.handleJsonResponse(statMsgInfo);
            break;
        }
		default:
			break;
		}
	}
}
