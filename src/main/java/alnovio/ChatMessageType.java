/*
 * Lists the three kinds of chat line a ChatMessage can carry.
 */
package alnovio;

public enum ChatMessageType
{
  NORMAL,
  DEALER,
  SERVER;
}
