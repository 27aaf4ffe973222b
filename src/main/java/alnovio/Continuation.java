/*
 * Callback applied to a finished task that maps it to a new result type.
 */
package alnovio;

public interface Continuation<TTaskResult, TContinuationResult>
{
	TContinuationResult then(Task<TTaskResult> task);
}
