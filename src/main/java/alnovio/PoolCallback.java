/*
 * A generic callback with one method for a result and one for an error, both taking the same type
 * T.
 */
package alnovio;

public interface PoolCallback<T> {
    void onResult(T result);

    void onError(T error);
}
