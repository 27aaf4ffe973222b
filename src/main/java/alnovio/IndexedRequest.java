/*
 * Builds a SetTutorialStep key-value request carrying the given text plus an Index field.
 */
package alnovio;

public class IndexedRequest {

    public static KeyValueRequest create(int index, String text) {
        KeyValueRequest request = new KeyValueRequest("SetTutorialStep", text);
        request.setField("Index", index);
        return request;
    }
}
