package alnovio;

/**
 * Saved login target: the host ids it belongs to and the token to pass on.
 */
public class SavedDataContent {
	public final Content content = new Content();

	public static class Content {
		public int[] hostIds;
		public String token;
	}
}
