package alnovio;

import android.os.Bundle;

/**
 * A wall post. A background (automatic) post is published straight to the feed, otherwise through the feed dialog.
 */
public class FeedPostData
{
    public final boolean background;
    public String message;
    public String name;
    public String caption;
    public String description;
    public String link;
    public String picture;
    public String source;

    public FeedPostData(boolean background)
    {
        this.background = background;
    }

    /** The Graph feed parameters; missing fields are left out. */
    public Bundle toBundle()
    {
        Bundle bundle = new Bundle();
        put(bundle, "message", message);
        put(bundle, "name", name);
        put(bundle, "caption", caption);
        put(bundle, "description", description);
        put(bundle, "link", link);
        put(bundle, "picture", picture);
        put(bundle, "source", source);
        return bundle;
    }

    private static void put(Bundle bundle, String key, String value)
    {
        if (value != null)
        {
            bundle.putString(key, value);
        }
    }

    @Override
    public String toString()
    {
        return "FeedPostData" + toBundle() + " background=" + background;
    }
}
