package alnovio;

import android.os.Message;

import java.util.ArrayList;

/**
 * The ProtocolConductor is the central manager for all protocols which is used to transport the data to/from the game.
 * Incoming messages are parsed and outgoing messages are generated on a dedicated parser thread.
 */
public class ProtocolConductor implements MessageSink
{
    static final String TAG = "N2_DL_" + ProtocolConductor.class.getSimpleName();

    private final ArrayList<Protocol> protocols = new ArrayList<Protocol>();
    ProtocolListener listener;
    /**
     * Its handler exists only after start() has run and the thread's looper is prepared. Every
     * queueing method below posts to it.
     */
    private final ParserThread parserThread = new ParserThread(this, "ParserThread");

    public ProtocolConductor()
    {
    }

    /**
     * Starts the module
     */
    public void start()
    {
        // Must run before any message is queued, because the handler is created on the started
        // thread.
        parserThread.start();
    }

    /**
     * Adds a protocol implementation to this object
     *
     * @param aProtocol the implementation of the protocol to be added
     */
    public void addProtocol(Protocol aProtocol)
    {
        // Order matters: identifyProtocol and findProtocol only ever return the first protocol
        // added.
        protocols.add(aProtocol);
    }

    /**
     * Handles an incoming message by passing it to the parser thread for parsing
     *
     * @param aMessage the incoming message data packet
     */
    @Override
    public void handleMessage(String aMessage)
    {
        Logger.debug(TAG, "handling message");
        // Parsing happens on the parser thread; this call returns at once.
        Message.obtain(parserThread.handler, ParserHandler.IN_MESSAGE, aMessage).sendToTarget();
    }

    /**
     * Send an error to the parser thread for handling
     *
     * @param aCode   the error code that occured
     * @param aReason default error description
     */
    @Override
    public void handleError(int aCode, String aReason)
    {
        Logger.debug(TAG, "handle error:" + aCode + " desc:" + aReason);
        // The code travels as arg1 and the reason as obj; ParserHandler reads them back from the
        // same fields.
        Message.obtain(parserThread.handler, ParserHandler.ERROR, aCode, 0, aReason).sendToTarget();
    }

    /**
     * Sends a transporter of data to the parser thread for outgoing generation
     *
     * @param aTransporter the transporter to send
     */
    @Override
    public void sendTransporter(Transporter aTransporter)
    {
        Logger.debug(TAG, "send transporter:" + aTransporter);
        Message.obtain(parserThread.handler, ParserHandler.OUT_MESSAGE, aTransporter).sendToTarget();
    }

    /**
     * Asks the network connection to reconnect to the specified settings
     *
     * @param aData the data which is used in reconnecting
     */
    @Override
    public void reconnect(ConnectorSettings aData)
    {
        Logger.debug(TAG, "reconnect settings:" + aData);
        Message.obtain(parserThread.handler, ParserHandler.RECONNECT_MESSAGE, aData).sendToTarget();
    }

    /**
     * Asks the network connection to connect to the specified settings
     *
     * @param aSettings the settings which is used in connecting
     */
    @Override
    public void connect(ConnectorSettings aSettings)
    {
        Logger.debug(TAG, "connect settings:" + aSettings);
        Message.obtain(parserThread.handler, ParserHandler.CONNECT_MESSAGE, aSettings).sendToTarget();
    }

    @Override
    public void disconnect()
    {
        Logger.debug(TAG, "disconnect");
        Message.obtain(parserThread.handler,ParserHandler.DISCONNECT_MESSAGE).sendToTarget();
    }

    /**
     * Handles the identification of the protocol used in the given message
     *
     * @param aData the raw input data of the message
     * @return the first added protocol
     */
    Protocol identifyProtocol(String aData) throws ProtocolException
    {
        Logger.debug(TAG, "Identifing protocol.");
        // The data is not examined; any message gets the first protocol.
        if (protocols.isEmpty())
            throw new ProtocolException("No protocols where added to the Protocol Conductor");

        return protocols.get(0);
    }

    /**
     * Finds the protocol used to generate the specific message data object
     *
     * @param aData the message object to be generated
     * @return the first added protocol
     */
    Protocol findProtocol(UserSession aData) throws ProtocolException
    {
        // The message object is not examined; every outgoing message uses the first protocol.
        if (protocols.isEmpty())
            throw new ProtocolException("No protocols where added to the Protocol Conductor");

        return protocols.get(0);
    }

    /**
     * Sets the listener, then quits the parser thread and notifies the listener from it
     *
     * @param aParserListener the listener to notify
     */
    @Override
    public void setListener(ProtocolListener aParserListener)
    {
        listener = aParserListener;
        // Queued behind any pending messages, so work already queued is handled before the thread
        // quits and the listener is told to disconnect.
        Message.obtain(parserThread.handler,ParserHandler.LISTENER,null).sendToTarget();
    }
}
