/*
 * Holder for a request's decoded result; ImageRequest fills data and callers read it back.
 */
package alnovio;

public class HttpBundle {
	public Object data;

	public Object getData() {
		return data;
	}
}
