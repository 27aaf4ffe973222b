/*
 * Payload-free message tagged with the connection disconnect-request type.
 */
package alnovio;

public class ConnectionRequestDisconnectAction extends GameMessage
{
 
     @Override
     protected MessageType createDatatype()
     {
    return ConnectionEvent.CONNECTION_REQUEST_DISCONNECT;
     }

}
