package alnovio;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handles parsing the incoming messages and generating the outgoing network streams
 */
class ParserThread extends HandlerThread
{
    /**
     * Assigned on the thread itself in onLooperPrepared, and null before then.
     */
    Handler handler;
    final ProtocolConductor conductor;

    /**
     * Creates an instance of the parser thread class
     *
     * @param aConductor the conductor to which this parser belongs
     * @param aName      the name of the thread
     */
    public ParserThread(ProtocolConductor aConductor, String aName)
    {
        super(aName);
        conductor = aConductor;
    }

    @Override
    protected void onLooperPrepared()
    {
        super.onLooperPrepared();

        // Created here so the handler binds to this thread's looper, and every request it receives
        // runs on the parser thread.
        handler = new ParserHandler(this);
    }
}
