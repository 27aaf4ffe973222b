/*
 * Runs on the parser thread's looper and dispatches each queued message by its what code. Incoming
 * strings are parsed into a transporter and handed to the session manager's logger. Outgoing
 * transporters are turned into one string and sent through the session manager. Error, connect,
 * reconnect and disconnect requests are forwarded to the session manager on this thread. Protocol
 * failures while parsing or generating are reported to the session manager as error code 2. The
 * listener code quits the thread before notifying the conductor's listener.
 */
package alnovio;

import android.os.Handler;
import android.os.Message;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

class ParserHandler extends Handler
{
    /**
     * What codes packed by ProtocolConductor; a what value with no matching case is ignored by the
     * switch.
     */
    static final int IN_MESSAGE          = 0;
    static final int OUT_MESSAGE         = 1;
    static final int RECONNECT_MESSAGE   = 2;
    static final int CONNECT_MESSAGE     = 3;
    static final int DISCONNECT_MESSAGE  = 4;
    static final int ERROR           = 5;
    static final int LISTENER = 9;

    /**
     * Gives this handler the conductor's protocols and listener, and is the thread quit by the
     * LISTENER case.
     */
    final ParserThread thread;

    /**
     * Creates an instance of the parser handler
     *
     * @param aParser the thread in which this handler is executing
     */
    ParserHandler(ParserThread aParser)
    {
        thread = aParser;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case IN_MESSAGE:
                try
                {
                    Logger.debug(ProtocolConductor.TAG, "Parser thread received incoming message");

                    String data = (String)msg.obj;
                    // identifyProtocol returns the first added protocol and throws
                    // ProtocolException when none were added, which lands in the catch below.
                    Protocol parser = thread.conductor.identifyProtocol(data);
                    Transporter transporter = parser.parse(data);

                    Logger.debug(ProtocolConductor.TAG, "Sending message to DA layer");
                    // The raw text is logged only after parsing returned, so a message that fails
                    // to parse is not logged here.
                    BaseApplication.getInstance().getConnection().logMessage( data, "Parsing" );

                    //send the transporter to the game
                    BaseApplication.getInstance().getSessionManager().getLogger().onReceive(transporter);
                }
                catch (ProtocolException ex)
                {
                    Logger.error(ProtocolConductor.TAG, ex,"Sending protocol problem to NetworkProvider on in message, " + msg.obj);
                    BaseApplication.getInstance().getSessionManager().onError(2, "parsing exception");
                }
                break;
            case OUT_MESSAGE:
                try
                {
                    Logger.debug(ProtocolConductor.TAG, "Parser thread received outgoing message");

                    //source data is a transporter (collecting many data objects to be sent)
                    Transporter transporter = (Transporter)msg.obj;
                    // An empty item list sends nothing and reports no error.
                    List<TransporterItem> items = transporter.getItems();
                    //only the first item is used to pick the protocol
                    if (!items.isEmpty())
                    {
                        // Only the first item picks the protocol, yet generate receives that
                        // single item together with the transporter's muid.
                        TransporterItem item = items.get(0);
                        //pick the protocol for the item being sent
                        Protocol parser = thread.conductor.findProtocol((UserSession)item);
                        //generate the full message for the transporter
                        String data = parser.generate((UserSession)item,transporter.getMuid());
                        // A null result from generate is dropped without any error report.
                        if (data != null)
                        {
                            Logger.debug(ProtocolConductor.TAG, "Sending message to DC layer");

                            //send the generated data through the network connection
                            BaseApplication.getInstance().getSessionManager().sendMessage(data);
                        }
                    }
                }
                catch (ProtocolException ex)
                {
                    Logger.error(ProtocolConductor.TAG, ex,"Sending protocol problem to NetworkProvider on out message, " + msg.obj);
                    // Generation failures use the same code 2 as parse failures; only the reason
                    // text tells them apart.
                    BaseApplication.getInstance().getSessionManager().onError(2, "generator exception");
                }
                break;
            case ERROR:
            {
                Logger.debug(ProtocolConductor.TAG, "Parser thread received incoming error message. error code:" + msg.arg1 + " desc:" + msg.obj);
                // arg1 carries the code and obj the reason, as packed by
                // ProtocolConductor.handleError.
                BaseApplication.getInstance().getSessionManager().getLogger().onError(msg.arg1, (String)msg.obj);
                break;
            }
            case RECONNECT_MESSAGE:
            {
                Logger.debug(ProtocolConductor.TAG, "reconnecting using settings:", (ConnectorSettings)msg.obj);
                BaseApplication.getInstance().getSessionManager().reconnect( (ConnectorSettings)msg.obj );
                break;
            }
            case CONNECT_MESSAGE:
            {
                Logger.debug(ProtocolConductor.TAG, "connecting using settings:", (ConnectorSettings)msg.obj);
                BaseApplication.getInstance().getSessionManager().connect((ConnectorSettings)msg.obj);
                break;
            }
            case DISCONNECT_MESSAGE:
            {
                Logger.debug(ProtocolConductor.TAG, "disconnecting");
                BaseApplication.getInstance().getSessionManager().disconnect();
                break;
            }
            case LISTENER:
            {
                // Quitting first means messages still queued behind this one are never handled;
                // the listener is then called on this thread, which NetworkConnection.stop uses to
                // close the connection.
                thread.quit();
                if (thread.conductor.listener != null)
                    thread.conductor.listener.disconnect();
                break;
            }
        }
    }
}
