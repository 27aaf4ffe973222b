/*
 * Receives dispatched results and lets screen listeners be registered.
 */
package alnovio;

public interface ResponseHandler
{
    void handleResult(DispatchMessage result);
    void registerListener(ScreenListener2 listener);
}
