package alnovio;

/**
 * Controls the network connector and the protocol conductor which handles its messages
 */
public class NetworkConnection implements ConnectorListener {

    private final ProtocolConductor parser = new ProtocolConductor();
    private final DefaultConnectionState connectionState = new DefaultConnectionState();;
    private final ServerBridgeApi timer = new ServerBridge();
    private final ServerListener logger = new ServerListenerForwarder();

    //protocol connection manager
    protected Connector connection = new SimpleConnector();

    /**
     * Gets the parser (message sink) instance
     *
     * @return the initialized parser instance
     */
    public MessageSink getParser() {
        return parser;
    }

    /**
     * Starts the module
     */
    public void start() {
        // Protocols are added first: identifyProtocol and findProtocol throw ProtocolException
        // while the conductor's list is empty.
        addProtocols(parser);
        parser.start();
        connectionState.start();
        logger.start();
        timer.start();
        // The connector is initialised last, with this object as its listener, after every module
        // that handles its callbacks has started.
        connection.init(this, "0");
    }

    /**
     * Stops what start() started: the bridge leaves the bus and its worker ends, then the parser
     * thread ends and the connection closes.
     */
    public void stop() {
        timer.setListener(new MessageListener() {
            @Override
            public void onStopped() {
                parser.setListener(new ProtocolListener() {
                    @Override
                    public void disconnect() {
                        NetworkConnection.this.disconnect();
                    }
                });
            }
        });
    }

    /**
     * Adds protocols to the protocol conductor. This can be overridden in case of subclassing.
     *
     * @param aParser the protocol conductor in which to add protocols
     */
    protected void addProtocols(ProtocolConductor aParser) {
        // Only one protocol is added, and the conductor always uses the first one added. An
        // override that adds more should add the preferred one first.
        aParser.addProtocol(new ProtocolStringSerializer());
    }

    public DefaultConnectionState getConnectionState() {
        return connectionState;
    }

    public ServerBridgeApi getTimer() {
        return timer;
    }

    public ServerListener getLogger() {
        return logger;
    }

    public ServerListener getServerListener() {
        return logger;
    }

    public MessageSink getTransport() {
        return parser;
    }

    public ServerBridgeApi getInboundListener() {
        return timer;
    }

    /**
     * Sets the connection settings to be used for the next connect operation
     *
     * @param aSettings the settings data containing the address/port info
     */
    public void setConnectorSettings(ConnectorSettings aSettings) {
        // aSettings must not be null. The values are only stored here and take effect on the next
        // connect call.
        connection.setConnectorSettings(aSettings.getAddress(), aSettings.getPort(), aSettings.getPortRange(), aSettings.getExtra());
    }

    public void connect() {
        // Keep-alive is switched off before every connect. A caller that wants it must set it
        // again afterwards.
        setKeepAlive(false);
        connection.connect(5000);
    }

    /**
     * Connects to the specified connection settings
     *
     * @param aData the settings to which to connect
     */
    public void connect(ConnectorSettings aData) {
        setConnectorSettings(aData);
        connect();
    }

    /**
     * Disconnect from the connected server and switch to new connection settings
     *
     * @param aData the settings to which to connect
     */
    public void reconnect(ConnectorSettings aData) {
        // The current connection is closed before the settings change and the new connect, so the
        // close acts on the old link.
        disconnect();
        setConnectorSettings(aData);
        connect();
    }

    /**
     * Sends a message to the server using the active connection
     *
     * @param aData the string data to send
     */
    public void sendMessage(String aData) {
        connection.sendMessage(aData);
    }

    @Override
    public void onConnected() {
    }

    /**
     * Handles connection error (disconnect)
     *
     * @param aCode   the error code that happened
     * @param aReason the string data of the specific error
     */
    @Override
    public void onError(int aCode, String aReason) {
        // The conductor queues this to its parser thread, so the error is handled there and not on
        // the connector's callback thread.
        getParser().handleError(aCode, aReason);
    }

    /**
     * A string message has been received
     *
     * @param aData the data sent in the message
     */
    @Override
    public void onMessage(String aData) {
        // Queued to the parser thread for parsing; this returns before the message is parsed.
        getParser().handleMessage(aData);
    }

    public void disconnect() {
        connection.close();
    }

    public void setKeepAlive(boolean aValue) {
        connection.setKeepAlive(aValue);
    }

    public EventBus getBus() {
        return EventBus.INSTANCE;
    }

    public EventBus getEvents() {
        return EventBus.INSTANCE;
    }
}
