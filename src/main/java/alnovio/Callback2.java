package alnovio;

public interface Callback2<T> {
    /**
     * Results and errors are passed as the same type T.
     */
    void onResult(T result);

    void onError(T error);
}
