/*
 * Lets a message decide whether GameManager may queue it instead of posting it at once.
 */
package alnovio;

public interface Queueable
{
    boolean isQueueable();
}
