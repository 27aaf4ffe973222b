/*
 * Work deferred by AnimatedGroup.queueAction until the group's setup has run.
 */
package alnovio;

public interface PendingAction {
   void run();
}
