/*
 * Builds a Facebook feed-post action from the prefixed fields of a server config message. When the
 * action is prepared, it publishes the collected post through the host activity's Facebook helper,
 * together with the stored callback.
 */
package alnovio;

public class FacebookPostActionBuilder extends ActionBuilder {
    private static final String logTag = FacebookPostActionBuilder.class.getSimpleName();
    private FeedPostData shareData;
    private PublishResultListener shareCallback;

    public FacebookPostActionBuilder(ProtocolMessage config, final String prefix) throws ProtocolParseException {
        super(config, prefix);

        String isAutomaticString = config.getString(prefix + "IsAutomatic", false);
		// A missing IsAutomatic field counts as true. Any text that is present goes through
		// Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
		boolean isAutomatic = (isAutomaticString != null) ?  Boolean.valueOf(isAutomaticString).booleanValue() : true;

		shareData = new FeedPostData(isAutomatic);
        // These reads may give null, as the IsAutomatic check above allows. FeedPostData.toBundle
        // leaves null fields out of the post.
        shareData.message         = config.getString(prefix + "Message", false);
        shareData.name = config.getString(prefix + "Name", false);
        shareData.caption = config.getString(prefix + "Caption", false);
        shareData.description = config.getString(prefix + "Description", false);
        shareData.link = config.getString(prefix + "Link", false);
        shareData.picture = config.getString(prefix + "Picture", false);
        shareData.source = config.getString(prefix + "Source", false);
    }

    @Override
    protected final void onPrepare(final ActivityHost activity) {

        Logger.debug(logTag, "onFacebookPostAction()", "activity=", activity, "data=" , shareData);

        if (shareData != null) {
            ThirdPartyController.getFacebookHelper(activity).publishFeedPost(shareData, shareCallback);
        } else {
            Logger.error(logTag, ">>>> Data is NULL cannot perform share action!");
        }
    }
}
