package alnovio;

// The OK popup that table code shows through the channel menu's popup queue.
public class PopupUtils {
    private static final PopupUtils INSTANCE = new PopupUtils();

    public static PopupUtils getInstance() {
        return INSTANCE;
    }

    public void showOkPopup(String text, boolean closeable) {
        final ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
        popup.text = text;
        popup.setVisibleAndCloseable(closeable);
        GdxUtils.runOnAndroidUiThread(new Runnable() {
            @Override
            public void run() {
                GdxActivityHelper.getChannelMenu().showPopupDialog(popup);
            }
        });
    }
}
