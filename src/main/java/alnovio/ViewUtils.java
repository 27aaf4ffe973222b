/*
 * Static helpers for the view layer and a few app-level tasks. Text is turned into bitmaps through
 * an off-screen TextView that is configured, styled, measured, laid out and drawn, in that order.
 * Font styles, gradients and cached bitmap masks are applied to gradient text views. Delimited
 * color and float lists are parsed, and intent handlers are checked. A cached limited-time sale
 * popup is restored, with its three cache keys read and cleared together. Formatting, a blocking
 * HTTP GET, orientation and bitmap outline helpers complete the set, several of them reading
 * shared state through the application's popup and screen objects.
 */
package alnovio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.GradientTextView;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class ViewUtils extends Config {
    /**
     * Null counts the same as an empty collection.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return (collection == null || collection.isEmpty()) ? true : false;
    }

    /**
     * Does nothing when either argument is null. Any exception from loading the typeface or
     * parsing fontColor is logged and swallowed. Because setTypeface runs before the color is
     * parsed, a bad color string leaves the new typeface applied and the old color in place.
     */
    public static void applyTextStyle(TextView view, FontStyle fontStyle) {
        if (view != null && fontStyle != null) {
            try {
                Typeface selected = view.getTypeface();
                // With no fontUrl the current typeface is kept, but the bold and italic flags are
                // still applied to it.
                if (fontStyle.fontUrl != null) {
                    selected = TypefaceCache.loadTypeface(fontStyle.fontUrl, view.getContext(), fontStyle.fontSource);
                }
                view.setTypeface(selected, styleFlags(fontStyle.isBold, fontStyle.isItalic));
                if (fontStyle.fontColor != null) {
                    view.setTextColor(Color.parseColor(fontStyle.fontColor));
                }
            } catch (Exception e) {
                AppLog.log(ViewUtils.class, e);
            }
        }
    }

    // Typeface style: NORMAL, BOLD, ITALIC or BOLD_ITALIC.
    public static int styleFlags(boolean bold, boolean italic) {
        // Example: bold true and italic false gives Typeface.BOLD; both true gives BOLD_ITALIC;
        // both false gives NORMAL.
        return (bold && italic) ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    /**
     * Renders HTML text to an ARGB_4444 bitmap through an off-screen TextView and returns null
     * when measuring yields a zero width or height. A textSizeSP of 0 means the size is fitted by
     * StringUtils instead of set. backgroundColor goes through Color.parseColor, which throws for
     * an unknown color string.
     */
    public static Bitmap createHtmlTextBitmap(String text, int width, int height, float textSizeSP, String backgroundColor, FontStyle fontStyle, Context ctx, boolean singleLine) {
        TextView tv = new TextView(ctx);
        // WRAP_CONTENT is used when a dimension is not positive.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width > 0 ? width : LinearLayout.LayoutParams.WRAP_CONTENT, height > 0 ? height : LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setSingleLine(singleLine);
        if (textSizeSP != 0.0f) {
            tv.setTextSize(textSizeSP);
        }
        tv.setText(Html.fromHtml(text));
        if (textSizeSP == 0.0f) {
            StringUtils.fitTextToView(tv);
        }
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setBackgroundColor(Color.parseColor(backgroundColor));
        tv.setDrawingCacheEnabled(true);
        // Styling comes before measuring because the typeface and the bold or italic flags change
        // the measured size.
        applyTextStyle(tv, fontStyle);
        // A non-positive dimension passes 0, the UNSPECIFIED mode, so that side takes its natural
        // size. A positive one is combined with Integer.MIN_VALUE, the AT_MOST mode, which caps it
        // at that many pixels.
        tv.measure(width <= 0 ? 0 : View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), height <= 0 ? 0 : View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
        // Width is widened by 2 percent and truncated: a measured 200 becomes 204, and 99 becomes
        // (int) 100.98, which is 100.
        int realW = (int) (((float) tv.getMeasuredWidth()) * 1.02f);
        int realH = tv.getMeasuredHeight();
        // Bitmap.createBitmap rejects zero dimensions, so a zero-sized measurement returns null.
        if (realW == 0 || realH == 0) {
            return null;
        }
        // The view is laid out at the widened size before draw, so it renders across the whole
        // bitmap.
        tv.layout(0, 0, realW, realH);
        Bitmap textBitmap = Bitmap.createBitmap(realW, realH, Bitmap.Config.ARGB_4444);
        tv.draw(new Canvas(textBitmap));
        return textBitmap;
    }

    /**
     * Same pipeline as createHtmlTextBitmap, but for plain text on a transparent background, with
     * the size in pixels and at most maxLines lines ending in an ellipsis. Returns null for null
     * or empty text or for a zero-sized measurement.
     */
    public static Bitmap createTextBitmap(String text, int width, int height, float textSizePX, Context ctx, FontStyle fontStyle, boolean singleLine, int maxLines) {
        Bitmap textBitmap = null;
        if (!(text == null || text.length() == 0)) {
            TextView tv = new TextView(ctx);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width > 0 ? width : -2, height > 0 ? height : -2);
            tv.setLayoutParams(params);
            tv.setSingleLine(singleLine);
            if (textSizePX != 0.0f) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePX);
            }
            tv.setText(text);
            if (textSizePX == 0.0f) {
                StringUtils.fitTextToView(tv);
            }
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Color 0 is fully transparent, so only the glyphs are drawn into the bitmap.
            tv.setBackgroundColor(0);
            tv.setDrawingCacheEnabled(true);
            tv.setMaxLines(maxLines);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            applyTextStyle(tv, fontStyle);
            tv.measure(width <= 0 ? 0 : View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), height <= 0 ? 0 : View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
            int realW = (int) (((float) tv.getMeasuredWidth()) * 1.02f);
            int realH = tv.getMeasuredHeight();
            if (!(realW == 0 || realH == 0)) {
                tv.layout(0, 0, realW, realH);
                textBitmap = Bitmap.createBitmap(realW, realH, Bitmap.Config.ARGB_4444);
                tv.draw(new Canvas(textBitmap));
            }
        }
        return textBitmap;
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, meaning it accepts the
     * DEFAULT category; a null list counts as no match.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (activities != null && activities.size() > 0) ? true : false;
    }

    /**
     * Extras play no part in intent resolution, so only the SENDTO action and the mailto: scheme
     * decide the answer.
     */
    public static boolean canSendEmail(Context context) {
        Intent sendEmail = new Intent("android.intent.action.SENDTO");
        sendEmail.setData(Uri.parse("mailto:"));
        sendEmail.putExtra("android.intent.extra.SUBJECT", "subject");
        sendEmail.putExtra("android.intent.extra.TEXT", "text");
        return canHandleIntent(context, sendEmail);
    }

    /**
     * Same probe as canSendEmail, for the smsto: scheme.
     */
    public static boolean canSendSms(Context context) {
        Intent sendSms = new Intent("android.intent.action.SENDTO");
        sendSms.setData(Uri.parse("smsto:"));
        sendSms.putExtra("sms_body", "body");
        return canHandleIntent(context, sendSms);
    }

    public static boolean hasPlayerData(ServerPopupInfo scope) {
        // False for null, or when extraData is null and priority still equals Integer.MIN_VALUE; a
        // non-null extraData or any other priority makes it true.
        return (scope == null || (scope.extraData == null && scope.priority == Integer.MIN_VALUE)) ? false : true;
    }

    public static void syncServerTime(ProtocolMessage msg, String prefix) throws ProtocolParseException {
        // -1 is passed as the fallback and treated as absent, so the server time is left unchanged
        // when the field is missing and also when it actually holds -1.
        long serverTimeMS = msg.getLong("UtcServerTime", false, -1);
        if (serverTimeMS != -1) {
            TelletiaPokerApplication.applyScreenSize().initPopups().setServerTime(serverTimeMS);
        }
    }

    /**
     * Builds a vertical gradient along x = 0 from yStart to yEnd; CLAMP extends the end colors
     * beyond that range. Returns null if either array is null, and LinearGradient needs colors and
     * positions of equal length.
     */
    public static LinearGradient createGradient(int[] colors, float[] positions, int yStart, int yEnd) {
        if (colors == null || positions == null) {
            return null;
        }
        return new LinearGradient(0.0f, (float) yStart, 0.0f, (float) yEnd, colors, positions, Shader.TileMode.CLAMP);
    }

    public static boolean isEmptyArray(String[] array) {
        return (array == null || array.length == 0) ? true : false;
    }

    /**
     * Splits args on the delimiter, which is a regular expression and defaults to a comma, then
     * parses each part with Color.parseColor. One unparsable part makes the whole result null, as
     * does null input. Example: "#FF0000,#00FF00" gives two colors, while "#FF0000, #00FF00" gives
     * null because the second part keeps its leading space.
     */
    public static int[] parseColorList(String args, String delimiter) {
        int[] result = null;
        if (args != null) {
            String[] parts = args.split(delimiter == null ? "," : delimiter);
            if (!isEmptyArray(parts)) {
                int[] colors = new int[parts.length];
                try {
                    for (int i = 0; i < parts.length; i++) {
                        colors[i] = Color.parseColor(parts[i]);
                    }
                    result = colors;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Same as parseColorList but with Float.parseFloat, which trims whitespace, so "0, 0.5, 1"
     * gives {0.0, 0.5, 1.0}; any bad part yields null.
     */
    public static float[] parseFloatList(String args, String delimiter) {
        float[] result = null;
        if (args != null) {
            String[] parts = args.split(delimiter == null ? "," : delimiter);
            if (!isEmptyArray(parts)) {
                float[] colors = new float[parts.length];
                try {
                    for (int i = 0; i < parts.length; i++) {
                        colors[i] = Float.parseFloat(parts[i]);
                    }
                    result = colors;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Scales the drawable's bitmap to the view's measured size and sets it as the view's bitmap
     * shader. A view with no height yet is first measured with unspecified specs. The resource
     * must be a BitmapDrawable for the cast to succeed, and the measured width and height must be
     * positive for createScaledBitmap.
     */
    public static void setScaledBackground(Context cntx, GradientTextView view, int dwbResource) {
        BitmapDrawable drw = (BitmapDrawable) cntx.getResources().getDrawable(dwbResource);
        if (view.getMeasuredHeight() == 0) {
            view.measure(0, 0);
        }
        if (drw != null) {
            view.setBitmapShader(Bitmap.createScaledBitmap(drw.getBitmap(), view.getMeasuredWidth(), view.getMeasuredHeight(), true));
        }
    }

    /**
     * Looks up picKey in a new ImageQueue after loading the request into it. On a miss or empty
     * data, the request is handed to getTelemetry().enqueue and no shader is set. On a hit, the
     * bitmap is scaled to the view's measured size and becomes its shader.
     */
    public static void loadCachedImage(GradientTextView view, String picKey) {
        if (picKey != null) {
            ImageRequest imageRequest = new ImageRequest(picKey, null, SaveMode.SAVE_TO_DB, BitmapLoader.class);
            ImageQueue imageStore = new ImageQueue();
            imageStore.load(null, -1, imageRequest);
            ImageRequest res = imageStore.get(picKey);
            if (res == null || res.result.data == null) {
                TelletiaPokerApplication.applyScreenSize().getTelemetry().enqueue(imageRequest);
                return;
            }
            Bitmap bmp = (Bitmap) res.result.data;
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
            view.setBitmapShader(scaled);
            // createScaledBitmap can return the source itself when the sizes already match, so the
            // source is recycled only when a separate copy was made; after that it must not be
            // used elsewhere.
            if (scaled != bmp) {
                BitmapUtils.recycleBitmap(bmp);
            }
        }
    }

    /**
     * The text is set first; a null fontStyle keeps the current style.
     */
    public static void applyLabel(GradientTextView view, StyledText styledText) {
        view.setText(styledText.text);
        if (styledText.fontStyle != null) {
            applyStyledText(view, styledText.fontStyle);
        }
    }

    /**
     * fontStyle must be non-null here because its fields are read directly after applyTextStyle.
     * Disabled gradients clear the shader. Enabled gradients with missing colors or positions
     * leave any existing shader as it is. A bitmapMaskUrl is handled after the gradient step.
     */
    public static void applyStyledText(GradientTextView view, FontStyle fontStyle) {
        applyTextStyle((TextView) view, fontStyle);
        if (!fontStyle.enableGradient) {
            view.clearShader();
        } else if (!(fontStyle.gradientColors == null || fontStyle.gradientPositions == null)) {
            view.applyGradient(fontStyle.gradientColors, fontStyle.gradientPositions);
        }
        if (fontStyle.bitmapMaskUrl != null) {
            loadCachedImage(view, fontStyle.bitmapMaskUrl);
        }
    }

    /**
     * Returns whether a limited-time sale is still running, rebuilding it from the cache when no
     * global is set. The cached data is parsed with its stored prefix, and the end time comes from
     * LimitedTimeSaleExpireTime; a failure is logged. When no popup is found or its end time has
     * passed, all three cache keys are removed and false is returned; otherwise the popup is
     * stored as a global. Example: an end time 10 s ahead leaves 10000 ms and returns true.
     */
    public static boolean restoreLimitedTimeSale() {
        LimitedTimeSalePopup popup = (LimitedTimeSalePopup) TelletiaPokerApplication.getGlobal("LimitedTimeSaleData");
        if (popup == null) {
            try {
                String data = CacheManager.INSTANCE.getString("LimitedTimeSaleData");
                if (data != null) {
                    popup = (LimitedTimeSalePopup) ((ConfigObjectFactory) GameModuleRegistry.getInstance().getMessages()).createTypedObjectWith(ProtocolMessage.parse(data), CacheManager.INSTANCE.getString("LimitedTimeSaleDataPrefix"), InfraEventType.SERVER_POPUP);
                    popup.saleEndTime = Long.parseLong(CacheManager.INSTANCE.getString("LimitedTimeSaleExpireTime"));
                }
            } catch (Exception e) {
                AppLog.log(e, "LimitedSaleData Restore Exception");
            }
        }
        long timeRemaining = popup != null ? popup.saleEndTime - System.currentTimeMillis() : -1;
        if (timeRemaining <= 0 ? true : false) {
            CacheManager.INSTANCE.remove("LimitedTimeSaleData");
            CacheManager.INSTANCE.remove("LimitedTimeSaleDataPrefix");
            CacheManager.INSTANCE.remove("LimitedTimeSaleExpireTime");
            return false;
        }
        BaseApplication.putGlobal("LimitedTimeSaleData", popup);
        return true;
    }

    public static String formatDuration(long timeInMS) {
        // Gives HH:MM:SS with hours taken modulo 24, so whole days are dropped: 90061000 ms (25 h
        // 1 min 1 s) gives "01:01:01".
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf((int) (timeInMS / 3600000L % 24L)), Integer.valueOf((int) (timeInMS / 60000L % 60L)), Integer.valueOf((int) (timeInMS / 1000L) % 60)});
    }

    /**
     * Performs a blocking GET with a 3 s connect timeout and a 5 s read timeout, and returns the
     * body as a string. Any failure is logged and gives null. Each call builds its own client, and
     * the finally block shuts down that client's connection manager.
     */
    public static String fetchUrlContent(String url) {
        BufferedReader reader = null;
        HttpClient client = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            client = new DefaultHttpClient(params);
            client.getParams().setParameter("http.useragent", "ExampleUserAgent/1.0");
            HttpGet get = new HttpGet();
            get.setURI(new URI(url));
            get.addHeader("Accept-Encoding", "UTF-8");
            // EntityUtils.toString decodes with the charset the entity declares, falling back to
            // ISO-8859-1 when none is given.
            byte[] bytes = EntityUtils.toString(client.execute(get).getEntity()).getBytes("UTF8");
            String content = new String(bytes, "UTF8");
            AppLog.log(ViewUtils.class, "Http Get data page :\n", content + "\n");
            return content;
        } catch (Exception e) {
            AppLog.log(ViewUtils.class, "Http GET failed - ", e.getMessage());
            return null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLog.log(ViewUtils.class, new Object[]{"Http input stream not closed !!!\n" + e});
                }
            }
        }
    }

    // Traces the top edge from left to right, then the bottom edge from right to left.
    public static Path createOutlinePath(Bitmap src, int alphaThreshold, int paddingTop, int paddingButtom) {
        Path outline = new Path();
        boolean first = true;
        int lastY = 0;
        int lastX = 0;
        // For each column, the first pixel from the top whose alpha reaches alphaThreshold becomes
        // a point, shifted by paddingTop. Columns with no such pixel are skipped. The very first
        // point is kept in lastX and lastY so the path can be closed there. Pixels are read one at
        // a time, so each pass costs up to width × height getPixel calls.
        for (int x = 0; x < src.getWidth(); x++) {
            int y = 0;
            while (y < src.getHeight()) {
                if (Color.alpha(src.getPixel(x, y)) >= alphaThreshold) {
                    if (first) {
                        first = false;
                        lastX = x;
                        lastY = y + paddingTop;
                        outline.moveTo((float) x, (float) lastY);
                    } else {
                        outline.lineTo((float) x, (float) (y + paddingTop));
                    }
                    break;
                }
                y++;
            }
        }
        // Walks columns right to left, taking the lowest qualifying pixel shifted by
        // paddingButtom. Both passes test the same pixels, so either both add points or neither
        // does.
        for (int x2 = src.getWidth() - 1; x2 >= 0; x2--) {
            for (int y2 = src.getHeight() - 1; y2 >= 0; y2--) {
                if (Color.alpha(src.getPixel(x2, y2)) >= alphaThreshold) {
                    if (first) {
                        outline.moveTo((float) x2, (float) (y2 + paddingButtom));
                    } else {
                        outline.lineTo((float) x2, (float) (y2 + paddingButtom));
                    }
                    break;
                }
            }
        }
        // Closing back to the first top point completes the loop; a fully transparent bitmap
        // yields an empty path.
        if (!outline.isEmpty()) {
            outline.lineTo((float) lastX, (float) lastY);
        }
        return outline;
    }

    /**
     * Scales the background resource to the view's measured width or height on each selected axis
     * and keeps the bitmap's own size on the others; returns null if getDrawable yields null. The
     * 1.0f * size + 0.0f expressions come out to the measured size truncated to int.
     */
    public static Bitmap getScaledDrawableBitmap(View view, boolean scaleW, boolean scaleH, int backgrounResourceId) {
        BitmapDrawable backgroundDrw = (BitmapDrawable) view.getResources().getDrawable(backgrounResourceId);
        if (backgroundDrw == null) {
            return null;
        }
        Bitmap bmp = backgroundDrw.getBitmap();
        return Bitmap.createScaledBitmap(bmp, scaleW ? (int) ((1.0f * ((float) view.getMeasuredWidth())) + 0.0f) : bmp.getWidth(), scaleH ? (int) ((1.0f * ((float) view.getMeasuredHeight())) + 0.0f) : bmp.getHeight(), true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so
        // THREAD_POOL_EXECUTOR is chosen there to let tasks run in parallel.
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    public static void ignoreActivity(int cookie, Activity activity) {
    }

    // Looks for a "SKU=value" part in a '#'-separated string.
    public static String extractSku(String input) {
        String sku = null;
        for (String param : TextUtils.split(input, "#")) {
            if (param.startsWith("SKU")) {
                String[] parts = param.split("=");
                // Both checks are needed: startsWith also matches keys like SKUX, and a value
                // containing '=' splits into more than two parts. Example: "A=1#SKU=gold#B=2"
                // gives "gold". "SKU=" gives null, since String.split drops the trailing empty
                // part, and an empty input also gives null.
                if (parts[0].equals("SKU") && parts.length == 2) {
                    sku = parts[1];
                    break;
                }
            }
        }
        return sku;
    }

    public static String appendToFirstSegment(String originalString, String postfix) {
        // Keeps the text before the first '#' and appends postfix, or the whole string when there
        // is no '#'. Example: ("item#x", "_v2") gives "item_v2". originalString must be non-empty,
        // because TextUtils.split returns an empty array for "".
        String[] split = TextUtils.split(originalString, "#");
        return split[0] + postfix;
    }

    public static boolean requestPermissionsIfNeeded(BaseActivity baseActivity, PopupData popup, PurchaseQueryCallback purchaseQueryCallback) {
        // Returns false without starting anything when localizePrices is off, when
        // checkGooglePlayServices returns nonzero, or when getTexts yields no entries. Otherwise
        // the popup state starts a request with those strings and the callback, and true is
        // returned.
        if (!popup.localizePrices || DeviceUtils.checkGooglePlayServices(baseActivity) != 0) {
            return false;
        }
        String[] permissions = popup.getTexts();
        if (isEmptyArray(permissions)) {
            return false;
        }
        BaseApplication.getInstance().getPopupState().startRequest(baseActivity, permissions, purchaseQueryCallback);
        return true;
    }

    /**
     * Returns the background bitmap when the background is a BitmapDrawable. For a
     * StateListDrawable it returns the first child that is one; otherwise it returns null.
     */
    public static Bitmap getBackgroundBitmap(View view) {
        Bitmap bitmap = null;
        Drawable drawable = view.getBackground();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof StateListDrawable) {
            StateListDrawable listDrawable = (StateListDrawable) drawable;
            // mutate() gives this drawable its own constant state, so the children are read from
            // that copy rather than from state shared with other users of the resource. Null slots
            // in the children array fail instanceof and are skipped.
            listDrawable.mutate();
            Drawable.ConstantState constantState = listDrawable.getConstantState();
            if (constantState instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable frameDrawable : ((DrawableContainer.DrawableContainerState) constantState).getChildren()) {
                    if (frameDrawable instanceof BitmapDrawable) {
                        return ((BitmapDrawable) frameDrawable).getBitmap();
                    }
                }
            }
        }
        return bitmap;
    }

    public static Spanned htmlToSpanned(String textHtml) {
        // Newlines are converted first because Html.fromHtml treats raw newlines as plain
        // whitespace.
        String htmlString = newlinesToHtml(textHtml);
        return Html.fromHtml(htmlString);
    }

    public static String newlinesToHtml(String msg) {
        // msg must be non-null; every \n becomes <BR>.
        return msg.replace("\n", "<BR>");
    }

    public static int resolveResourceId(Context context, int id) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a resource that refers to another resource is followed to the
        // final one, and that one's id is returned.
        context.getResources().getValue(id, value, true);
        return value.resourceId;
    }

    public static String formatDecimal(int precision, double n) {
        // Uses the default locale with grouping: precision 2 and 1234567.891 give "1,234,567.89"
        // in an English locale.
        return String.format("%,." + precision + "f", new Object[]{Double.valueOf(n)});
    }

    public static boolean isGingerbreadOrLater() {
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            return true;
        }
        return false;
    }

    // Tablets stay landscape and phones portrait; with auto-rotate on, the sensor variant is used.
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean setOrientationFromSensor(Activity activity) {
        if (!isGingerbreadOrLater()) {
            return false;
        }
        // ACCELEROMETER_ROTATION reads 1 when auto-rotate is on; a missing setting falls back to 0
        // and selects the fixed orientation.
        int rotationLockPreambleState = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // SENSOR_LANDSCAPE and SENSOR_PORTRAIT need API 9.
        int orientation = rotationLockPreambleState == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (!TelletiaPokerApplication.applyScreenSize().isTablet()) {
            orientation = rotationLockPreambleState == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        activity.setRequestedOrientation(orientation);
        return true;
    }

    // Returns the second value only on WQXGA screens.
    public static int pickForScreenSize(int qxgaRes, int wqxga) {
        switch (TelletiaPokerApplication.applyScreenSize().getScreen().getScreenRes()) {
            case WQXGA:
                return wqxga;
            default:
                return qxgaRes;
        }
    }

    /**
     * Reads a raw resource into a string with the platform default charset, sizing the buffer from
     * available(). Any failure is logged and returns null, and the finally block closes the stream
     * whenever it was opened.
     */
    public static String readRawResource(int resource) {
        InputStream in = null;
        try {
            in = GdxActivityHelper.getGameFragment().getResources().openRawResource(resource);
            byte[] b = new byte[in.available()];
            in.read(b);
            return new String(b);
        } catch (Exception e) {
            AppLog.log(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.log(e);
                }
            }
        }
    }

    // Keeps only the source pixels inside a centred circle of the given radius.
    public static Texture createOutlineTexture(Pixmap src, int outline) {
        boolean hasOuter;
        // Starts from a transparent white canvas and fills an opaque white circle of radius
        // outline at the integer centre, which then serves as a mask.
        Pixmap outlineSdfe = new Pixmap(src.getWidth(), src.getHeight(), Pixmap.Format.RGBA8888);
        outlineSdfe.setColor(new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 1.0f, 0.0f));
        outlineSdfe.fill();
        outlineSdfe.setColor(new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 1.0f, 1.0f));
        outlineSdfe.fillCircle(src.getWidth() / 2, src.getHeight() / 2, outline);
        for (int i = 0; i < outlineSdfe.getWidth(); i++) {
            for (int j = 0; j < outlineSdfe.getHeight(); j++) {
                // RGBA8888 pixels come back as ints with alpha in the low byte. Pixels with alpha
                // 255 lie inside the circle and take the source pixel; the rest stay transparent.
                // Example: a 64×64 source with outline 32 keeps a disc centred at (32, 32).
                if ((outlineSdfe.getPixel(i, j) & 255) == 255) {
                    hasOuter = true;
                } else {
                    hasOuter = false;
                }
                if (hasOuter) {
                    outlineSdfe.drawPixel(i, j, src.getPixel(i, j));
                }
            }
        }
        // The texture takes the mask's pixels when it is created, so the mask can be disposed at
        // once; src is not disposed and stays with the caller.
        Texture texture = new Texture(outlineSdfe, Pixmap.Format.RGBA8888, false);
        outlineSdfe.dispose();
        return texture;
    }

    // Values of a billion or more are shown in billions with one decimal, e.g. "1.5B".
    public static String formatByteSize(long byteSize) {
        String result;
        // Below one billion the number is returned as is. At or above it, the whole billions are
        // followed by the first digit of the remainder, without rounding: 1,560,000,000 gives
        // "1.5B" and 1,050,000,000 gives "1.0B". A zero remainder adds no decimal, so
        // 2,000,000,000 gives "2B".
        if (byteSize >= 1E09) {
            result = Long.toString((int) (byteSize / 1E09));
            int rem = (int) (byteSize % 1E09);
            if (rem > 0) {
                result = new StringBuilder(String.valueOf(result)).append(".").append((int) (rem / 1E08)).toString();
            }
            result = new StringBuilder(String.valueOf(result)).append("B").toString();
        } else {
            result = Long.toString(byteSize);
        }
        return result;
    }
}
