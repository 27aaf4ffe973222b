/*
 * Callback that receives a system message type, a game message and its context.
 */
package alnovio;

public interface StateHandler
{
     void handle(SystemMessageType type, GameMessage msg, MessageContext mc);
}
