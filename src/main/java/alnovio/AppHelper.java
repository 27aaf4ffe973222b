/*
 * Static UI and launcher helpers built on the BaseApplication singleton, which supplies the
 * context, the user session and the screen size. They cover four jobs: adding a home-screen
 * shortcut through the launcher broadcast, opening the help web dialog, sharing an invitation
 * through a chooser, and building toasts sized from the screen. buildLinkedText cuts anchor-tag
 * markup into an alternating list of plain parts and clickable parts; UrlClickableSpan turns each
 * link into an action.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class AppHelper {

    /**
     * Create shortcut on device
     *
     * @param appName string resource of the shortcut name
     * @param iconId  icon resource of the shortcut
     * @param appExit whether to quit afterwards
     */
    public static void createShortcut(int appName, int iconId, boolean appExit) {

        BaseApplication baseApplication = BaseApplication.getInstance();
        BaseDataStore user = baseApplication.getUserSession();
        ServerCommandSender dataSource = baseApplication.getDataStore();

        // Returns before anything is cached or broadcast when either the data store or the user
        // session is missing.
        if (dataSource == null || user == null) {
            return;
        }

        // The cache flag is written before the broadcast is sent, so it is set even if no launcher
        // handles the broadcast.
        CacheManager.INSTANCE.store("Shortcut_Created", new byte[]{1});

        Intent launchIntent = PackageUtils.getLaunchIntent(baseApplication, baseApplication.getPackageName());

        Intent shoutcutIntent = new Intent();
        // The launch intent's component is reused, so the shortcut opens the same activity the
        // launcher icon does.
        shoutcutIntent.setComponent(launchIntent.getComponent());
        shoutcutIntent.setAction("android.intent.action.MAIN");
        shoutcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shoutcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Launchers that handle this broadcast add the icon. The "duplicate" extra set to false
        // asks them not to add a second copy.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shoutcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, baseApplication.getString(appName));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(baseApplication, iconId));
        intent.putExtra("duplicate", false);
        baseApplication.sendBroadcast(intent);

        // Quitting happens only after the broadcast has been sent.
        if (appExit) {
            dataSource.quit();
        }
    }

    /**
     * Show Help web page.
     */
    public static void showHelp(Context activity, WebDialogOptions options) {
        WebViewDialog dialog = new WebViewDialog(activity, options);
        dialog.setWebViewClient(new HelpWebViewClient(dialog));
        // The dialog text is the session's translation of the "HELP" key.
        dialog.refreshMessage(BaseApplication.getInstance().getUserSession().translate("HELP"));
        dialog.show();
    }



    /**
     * Share invitation text through a chooser.
     */
    public static void shareInvitation(Activity activity, FriendsInvitationAction options) {
        Logger.log(activity, "friendsInvitation()", options);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, options.subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, options.body);

        // The chooser, titled options.title, lets the user pick which app sends the subject and
        // body.
        activity.startActivity(Intent.createChooser(shareIntent, options.title));
    }

    /**
     * Splits text containing <code>&lt;a href="..."&gt;</code> tags into spannable parts;
     * tag contents become clickable spans, the rest gets web links.
     */
    public static SpannableString[] buildLinkedText(ActivityHost host, String html_text) {

        // get a copy of the html text
        String unEscaped = String.copyValueOf(html_text.toCharArray());

        // stores the array
        ArrayList<SpannableString> tmpList = new ArrayList<SpannableString>();

        int start, end;
        UrlClickableSpan ss;

        // normal string or link tag?
        String tag = "<a href=\"";
        String tagEnd = "\">";
        String type_tag = "\" type=\"";
        String type = null;

        // Holds the index of the `">` that closes the current opening tag; the text inside the
        // link starts right after it.
        int tag_count = 0;
        // Each pass removes one leading-text-plus-link pair from the front of unEscaped, so n tags
        // give 2n+1 parts. Empty strings are kept when a tag is at the very start or end. Each tag
        // must have a closing `">` and a `</a>`, otherwise substring gets index -1 and throws.
        // Example: `Go <a href="x" type="t">here</a> now` gives "Go ", "here" (linked to x with
        // type t), then " now".
        while ((start = unEscaped.indexOf(tag)) >= 0) {

            // data before the tag
            String subStr = unEscaped.substring(0, start);
            SpannableString leadingText = new SpannableString(subStr);
            // Only the plain text between tags gets automatic web-URL links.
            Linkify.addLinks(leadingText, Linkify.WEB_URLS);
            tmpList.add(leadingText);

            // cut out tag_start
            tag_count = unEscaped.indexOf(tagEnd, start);
            // The raw attribute text between `href="` and `">`, for example `x" type="t`, which is
            // split below.
            String link = unEscaped.substring(start + tag.length(), tag_count);
            // Reset on each tag, so a tag without a type attribute gets null rather than the
            // previous tag's type.
            type = null;
            int type_idx = link.indexOf(type_tag);
            if (type_idx >= 0) {
                // Everything after `" type="` up to the closing `">` becomes the type, and the
                // href keeps only what comes before it.
                type = link.substring(type_idx + type_tag.length(), link.length());
                link = link.substring(0, type_idx);
            }

            // find </a> tag
            end = unEscaped.indexOf("</a>", tag_count);
            subStr = unEscaped.substring(tag_count + tagEnd.length(), end);
            ss = new UrlClickableSpan(host, link, type);

            SpannableString linkText;
            tmpList.add((linkText = new SpannableString(subStr)));
            // The span covers the whole link text, so the entire part is clickable.
            linkText.setSpan(ss, 0, subStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // shorten string
            unEscaped = unEscaped.substring(end + "</a>".length());
        }

        // add remaining string
        SpannableString trailingText = new SpannableString(unEscaped);
        Linkify.addLinks(trailingText, Linkify.WEB_URLS);
        // Always added, even when empty, so a string with no tags returns one element.
        tmpList.add(trailingText);

        // re-format tmpList as array
        SpannableString[] ret = new SpannableString[tmpList.size()];
        tmpList.toArray(ret);
        return ret;
    }


    /**
     * Show Toast
     * Best used instead of Toast.makeText.
     *
     * @param msg      text to show
     * @param duration true for a long toast
     */
    public static void showToast(String msg, boolean duration) {
        Context context = BaseApplication.getInstance();

        final Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        float ratio = 0.05f;
        // The text size is 5% of the screen height in pixels, for example 54 px on a
        // 1080-pixel-tall screen. Half of that, 27, is used as padding on every side.
        int size = (int) (BaseApplication.getInstance().getScreen().getHeight() * ratio);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // text width
        textView.setWidth((int) (BaseApplication.getInstance().getScreen().getWidth() * 0.75f));
        textView.setPadding(size / 2, size / 2, size / 2, size / 2);

        textView.setGravity(Gravity.CENTER);

        // toast background from style
        int idx = AppContext.INSTANCE.getStyle().getToastDrawableId();
        // The toast background drawable comes from the current style, not from the platform toast
        // look.
        textView.setBackgroundResource(idx);

        toast.setView(textView);
        // The boolean picks between the two platform durations: true gives LENGTH_LONG, false
        // gives LENGTH_SHORT.
        toast.setDuration(duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        textView.setText(msg);

        toast.show();
    }
}
