/*
 * Static helpers for an Android app: they check e-mail, free text and phone input, format numbers
 * in short and comma-grouped form, and fill {key} templates. They also draw bitmap regions, tiled
 * fills and three-part buttons with text on a Canvas. drawButton builds on drawStreachedImage,
 * which builds on drawRegion, and every region draw goes through the shared scratch rectangles.
 * Crash reports are posted to a log endpoint as a URL-encoded form, either on the caller's thread
 * or on a new one. Size helpers derive the screen size, aspect-ratio sizes and scaled drawables
 * from resources.
 */
package com.telletia.infra.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class AppGenUtils {
	/**
	 * Sentinel for drawButton's strX or strY that centres the text on that axis instead of
	 * offsetting it.
	 */
	public static final int BUTTON_CENTER = Integer.MAX_VALUE;
	
	/* temp members */
	private static Rect regionSrc = new Rect();
	/**
	 * Every drawRegion call reuses these rectangles, and drawButton reuses textBounds, so no Rect
	 * is allocated per draw; all callers share them, so drawing from two threads at once would mix
	 * their bounds.
	 */
	private static Rect regionDst = new Rect();
	private static Rect textBounds = new Rect();
	
	// characters not allowed in user input
	private static String iChars = "*|,\":<>[]{}`';()&$#%^\t\r\n";
	
	public static String LOG_URL = "http://cl.log-server.example/Default.aspx";
	
	/**
	 * Only read in this class, through their getters; being protected, subclasses can change them.
	 */
	protected static boolean isVibrationEnabled = false;
	protected static boolean isNotificationsEnabled = true;
	
	/* functions */	
	public static boolean checkEmailFormat(String email){
		if(email == null) return false;
		
		// Any character from iChars fails at once, which already rules out quotes, brackets, tabs
		// and line breaks.
		for (int i = 0; i < email.length(); i++) {
			if(iChars.indexOf(email.charAt(i)) != -1) return false;
		}
		
		String at="@",dot=".";
		// lat is the first '@' and ldot the first '.' anywhere in the string, which may come
		// before the '@'; lstr is the last index.
		int lat=email.indexOf(at),lstr=email.length() - 1, ldot = email.indexOf(dot);
		
		if(lat == -1 || lat == 0 || lat == lstr) return false;
		if(ldot == -1 || ldot == 0 || ldot == lstr) return false;
		// A second '@' anywhere after the first fails.
		if(email.indexOf(at,(lat+1)) != -1) return false;
		// A dot touching the '@' on either side fails; lat is neither first nor last here, so both
		// substrings are in range.
		if(dot.equals(email.substring(lat-1,lat)) || dot.equals(email.substring(lat+1,lat+2))) return false;
		if(email.indexOf(dot,(lat+2)) == -1) return false;
		// A space is not in iChars, so it is checked on its own.
		if(email.indexOf(" ") != -1) return false;
		return true;
	}	
	
	/**
	 * Expects a non-null string, since a null throws NullPointerException from length(); the empty
	 * string passes.
	 */
	public static boolean isProper(String strIn) {

		for (int i = 0; i < strIn.length(); i++) {
			if(iChars.indexOf(strIn.charAt(i)) != -1) 
				return false;
		}

		return true;
	}
	
	/**
	 * Only ASCII '0' to '9' count, so a sign, decimal point or space fails; the empty string
	 * returns true, which is why checkAndCreateMobileNumber tests the length itself.
	 */
	public static boolean isNumeric(String strIn) {
		for (int i = 0; i < strIn.length(); i++) {
			if(strIn.charAt(i) < '0' || strIn.charAt(i) > '9')
				return false;
		}
		return true;
	}
	
	public static String checkAndCreateMobileNumber(String countryIn, String mobileIn) throws Exception{
		if(mobileIn.length() == 0) {
	       	throw new IllegalArgumentException();
		}
		if(!isNumeric(mobileIn)){
	    	throw new IllegalArgumentException();
	    }
	    
	    // An empty countryIn passes isNumeric, and then startsWith("") is true, so the mobile
	    // number is returned with no prefix.
	    if(!isNumeric(countryIn)){
	    	throw new IllegalArgumentException();
	    }
	    // Parsing drops leading zeros, so country "44" with mobile "07700900" gives 7700900 and
	    // then "447700900"; digit strings beyond the long range throw NumberFormatException.
	    long number = Long.parseLong(mobileIn);
	    // A mobile that already starts with the country code is kept as typed, leading zeros
	    // included.
	    String mobilePhone = (mobileIn.startsWith(countryIn))? mobileIn : countryIn + number;
	    //TODO: add check for Country code
	    if(mobilePhone.length() < 6) {
	    	// Results shorter than six characters are rejected.
	    	throw new IllegalArgumentException();
	    }
	    return mobilePhone;
	}
	
	/**
	 * Values under 1000, negatives included, print as they are; larger ones keep one truncated
	 * decimal, so 1500 gives "1.5K" and 2,345,678 gives "2.3M".
	 */
	public static String getShortNumberString(int value) {
		
		String retVal;
		if(value >= 1e6) {
			retVal = Integer.toString((int)(value / 1e6));
			int mod = (int)(value % 1e6);
			if(mod > 0)
				retVal += "." + (int)(mod / 1e5);
			retVal += "M";
		}
		else if(value >= 1000) {
			retVal = Integer.toString((int)(value / 1e3));
			int mod = (int)(value % 1e3);
			if(mod > 0)
				retVal += "." + (int)(mod / 1e2);
			retVal += "K";
		}
		else
			retVal = Integer.toString(value);	
		return retVal;
	}
	
	/**
	 * Inserts a comma every three digits counting from the right; the loop stops before index 0,
	 * or before index 1 for negatives, so no comma lands after the minus sign. 1234567 takes
	 * inserts at 4 and then 1, giving "1,234,567", and -1234 gives "-1,234".
	 */
	public static String getNumberDividerFormat(long value) {

		StringBuffer sb = new StringBuffer(Long.toString(value));
		
		for(int i= sb.length()-3; i>(value < 0 ? 1 : 0); i-=3)
			sb.insert(i, ',');

		return sb.toString();
		
	}
	
	/**
	 * Each "{key}" is replaced in the map's iteration order, so a value that itself contains
	 * "{other}" may be replaced by a later entry; placeholders with no key stay, and a null value
	 * throws NullPointerException from replace.
	 */
	public static String changeTemplate(String template, HashMap<String, String> hash) {
		String text = template;
		for (Iterator<Map.Entry<String, String>> i = hash.entrySet().iterator() ; i.hasNext(); ) {
			Map.Entry<String, String> entry = i.next();
			String key = entry.getKey();
			String templateKey = "{" + key + "}";
			text = text.replace(templateKey , entry.getValue());
		}	
		return text;
	}	
	
	/**
	 * Rounds to nearest through 16.16 fixed point: shifting left by 16 scales the numerator by
	 * 65536, 32768 adds half a unit, and shifting back truncates. For 7/2, 458752 / 2 = 229376,
	 * plus 32768 is 262144, and >>16 gives 4. Halves round upward (-7/2 gives -3), and a zero
	 * denominator throws ArithmeticException.
	 */
	public static final int smoothDivide(int numerator,int denominator)
	{
		return((int)(((long) numerator<<16)/denominator)+32768)>>16;
	}

	public static void drawRegion(Canvas g, Bitmap i_image, int x_src, int y_src, int w_src, int h_src, int x_dest, int y_dest, int anchor
			,Paint paint) {
	
		// anchor flags: 1 = horizontal center, 8 = right, 2 = vertical center, 32 = bottom
		int imgPosY  = y_dest;
		int imgPosX  = x_dest;

		// The offsets are added, moving the image right or down; bit 1 wins over 8 and bit 2 over
		// 32. For x_dest 10, w_src 40 and anchor 1 the image spans x 30 to 70, copied unscaled.
		if((anchor & 1) == 1) {

			imgPosX += (w_src / 2);

		} else if ((anchor & 8) == 8) {

			imgPosX += w_src;

		}

		if((anchor & 2) == 2) {

			imgPosY += (h_src / 2);

		} else if ((anchor & 32) == 32) {

			imgPosY += h_src;

		}
		regionSrc.set(x_src, y_src, x_src + w_src, y_src + h_src);
		regionDst.set(imgPosX , imgPosY, imgPosX + w_src , imgPosY + h_src);
		g.drawBitmap(i_image, regionSrc, regionDst, paint);
	}
	
	/**
	 * Each float goes through Math.round, so 2.5 becomes 3 and -2.5 becomes -2, before the int
	 * overload draws.
	 */
	public static void drawRegion(Canvas g, Bitmap i_image, float x_src, float y_src, float w_src, float h_src, float x_dest, float y_dest, Paint paint) {
		drawRegion(g, i_image, Math.round(x_src), Math.round(y_src), Math.round(w_src), Math.round(h_src), Math.round(x_dest), Math.round(y_dest), paint);
	}

	/**
	 * Source and destination are the same size, so the block is copied without scaling or anchor
	 * offsets.
	 */
	public static void drawRegion(Canvas g, Bitmap i_image, int x_src, int y_src, int w_src, int h_src, int x_dest, int y_dest, Paint paint) {
	
		regionSrc.set(x_src, y_src, x_src + w_src, y_src + h_src);
		regionDst.set(x_dest , y_dest, x_dest + w_src , y_dest + h_src);
		g.drawBitmap(i_image, regionSrc, regionDst, paint);
	}	
	
	/**
	 * Fills by tiling, not scaling: the source block repeats over w_dest x h_dest, and the last
	 * column and row take the leading part of the source to fill the rest. With w_dest 100 and
	 * w_src 30 it draws full tiles at 0, 30 and 60, then a 10-pixel slice at 90. A zero w_src or
	 * h_src throws ArithmeticException, and a negative w_dest or h_dest draws nothing.
	 */
	public static void drawStreachedImage(Canvas g, Bitmap i_image, int x_src, int y_src
			, int w_src, int h_src, int x_dest, int y_dest, int w_dest, int h_dest, Paint paint) {
		
		int imagesPerH = h_dest / h_src;
		int lastImageH = h_dest % h_src;
		
		int imagesPerW = w_dest / w_src;
		int lastImageW = w_dest % w_src;
		
		int y_dest_t = y_dest;
		
		for (int i_h=0 ; i_h < imagesPerH; i_h++) {

			for (int i_w=0 ; i_w < imagesPerW; i_w++) {
				drawRegion(g, i_image, x_src, y_src, w_src, h_src,
						x_dest + i_w*w_src, y_dest_t , paint);
			}
			
			if(lastImageW > 0) {
				int i_w = imagesPerW;
				drawRegion(g, i_image, x_src, y_src, lastImageW, h_src,
						x_dest + i_w*w_src, y_dest_t , paint);
			}
			y_dest_t += h_src;
		}
		
		// The bottom partial row starts at the y reached after the full rows and uses only the top
		// lastImageH source rows.
		if(lastImageH > 0) {
		
			for (int i_w=0 ; i_w < imagesPerW; i_w++) {
				
				drawRegion(g, i_image, x_src, y_src, w_src, lastImageH,
						x_dest + i_w*w_src, y_dest_t , paint);
			}
			
			if(lastImageW > 0) {
				
				drawRegion(g, i_image, x_src, y_src, lastImageW, lastImageH,
						x_dest + w_src*imagesPerW, y_dest_t , paint);
			}
		}
	}	
	
	/**
	 * Here anchors subtract, the reverse of drawRegion: bit 8 moves the button left by its full
	 * width, else bit 1 by half, and bit 32 moves it up by the cap height, else bit 2 by half.
	 * With button_x 200, width 100 and anchor 1, the left edge lands at 150.
	 */
	public static void drawButton(Canvas g, Bitmap buttonLeft, Bitmap buttonCenter, Bitmap buttonRight,
			int button_x, int button_y, int button_w, int buttonAnchor, String text, int strX, int strY, Paint paint) {

		if(button_w <= 0) return;
		
		// The left cap alone sets the height, and the centre bitmap is cut to this height as well.
		int buttonH = buttonLeft.getHeight();
		
		int buttonLeftWidth = buttonLeft.getWidth();
		int buttonRightWidth = buttonRight.getWidth();

		// anchor handling
		if((buttonAnchor & 8) == 8) {
			button_x -= button_w;
		} else if ((buttonAnchor & 1) == 1) {
			button_x -= (button_w >> 1);
		}
		
		if((buttonAnchor & 32) == 32) {
			button_y -= buttonH;
		} else if ((buttonAnchor & 2) == 2) {
			button_y -= (buttonH >> 1);
		}			

		g.drawBitmap(buttonLeft, button_x, button_y, paint);
		
		g.drawBitmap(buttonRight, (button_x + button_w) - buttonRightWidth, button_y, paint);

		int h_dest = buttonH;
		// Caps wider than button_w make w_dest negative, and then drawStreachedImage draws no
		// centre.
		int w_dest = button_w - (buttonLeftWidth + buttonRightWidth);
		drawStreachedImage(g, buttonCenter, 0, 0, buttonCenter.getWidth(), buttonH,
				button_x + buttonLeftWidth, button_y, w_dest, h_dest, paint);
		
		if(text != null) {
			
			int textHeight;
			int textWidth;
			int textPosX;
			int textPosY;
			
			// Height is the paint's text size rather than the measured bounds, and width is the
			// advance from measureText.
			textHeight = (int)(paint.getTextSize());
			textWidth = (int)(paint.measureText(text));
			paint.getTextBounds(text, 0, text.length(), textBounds);
			
			if(strX == BUTTON_CENTER) {
				// A 100-wide button with 40-wide text starts the text 30 pixels right of button_x.
				textPosX = ((button_w - textWidth) >> 1) + button_x;
			} else {
				textPosX = strX + button_x;
			}
			
			if(strY == BUTTON_CENTER) {
				// textBounds.top is negative for glyphs above the baseline, so subtracting it
				// turns a top position into the baseline that drawText needs.
				textPosY = ((buttonH - textHeight) >> 1) + button_y - textBounds.top;
			} else {
				textPosY = strY + button_y - textBounds.top;
			}	
			
			g.drawText(text, textPosX, textPosY, paint);
		}
	}	
	
	/**
	 * Synchronic true uploads on the calling thread, while false starts a new thread and returns
	 * at once. The thread name is read first so the report names the thread that hit the error,
	 * not the upload thread.
	 */
	public static void postErrorToServer(final String logUrl, final Throwable t, final String data, final String extra, final String identifierText, final Context c, boolean Synchronic) {
		final String currentThreadName = Thread.currentThread().getName();
		if(Synchronic) {
			postErrorToServer(logUrl, t, data, extra, identifierText, c, currentThreadName);
		} else {
			new Thread() {
				@Override
				public void run() {
					postErrorToServer(logUrl, t, data, extra, identifierText, c, currentThreadName);
				}
			}.start();	
		}
	}

	/**
	 * The Data field joins data (or "NO DATA"), the current date, the thread name and the stack
	 * trace; Extra is added only when non-null. UserAgent holds build fields plus the network
	 * operator when a Context is given. Every field is written to MyLog, then posted as a UTF-8
	 * form with the response ignored.
	 */
	private static void postErrorToServer(final String logUrl, final Throwable t, final String data, final String extra, final String identifierText, final Context c, String currentThreadName) {
		String stacktrace = "NO StackTrace";
		if(t != null) {
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			t.printStackTrace(printWriter);
			stacktrace = result.toString();
			printWriter.close();
		}
		TelephonyManager tm = null;
		if(c != null) {
			tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE); 
		}
		
		String ua = "BRAND=" + Build.BRAND + 
				"  DEVICE=" + Build.DEVICE + 
				"  MODEL=" + Build.MODEL + 
				"  VERSION.RELEASE=" + Build.VERSION.RELEASE +
				((tm != null) ? "  Network Operator=" + tm.getNetworkOperatorName() : "");
		
		DefaultHttpClient httpClient = new DefaultHttpClient(); 
		HttpPost httpPost = new HttpPost(logUrl);
	    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	    
	    StringBuffer sb = new StringBuffer();
	    sb.append(((data == null)? "NO DATA" : data) + "\n");
	    Date date = new Date();
	    sb.append(date.toString() + "\n");
	    sb.append("currentThreadName: " + ((currentThreadName != null)? currentThreadName : "NO THREAD") + "\n");
	    sb.append(stacktrace);
	    
	    nvps.add(new BasicNameValuePair("Data", sb.toString()));
	    if(extra != null)
	    	nvps.add(new BasicNameValuePair("Extra", extra));
	    nvps.add(new BasicNameValuePair("VersionName", identifierText));
	    nvps.add(new BasicNameValuePair("UserAgent", ua));
	    
	    MyLog.printLog("AppGenUtils", "postErrorToServer!!!");
	    for (NameValuePair nvp : nvps) {
			MyLog.printLog(AppGenUtils.class.getSimpleName(), nvp.getName() + "=" + nvp.getValue());
		}
	    
	    try {
	    	httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
	     	httpClient.execute(httpPost);
	    	
        } catch (IOException e) {
            // Only IOException is caught and logged; other exceptions from the post reach the
            // caller, or end the worker thread.
            MyLog.printException( "AppUtils", e);
        } finally {
            // Runs whether or not the post succeeded, releasing the connections of this call's own
            // client.
            httpClient.getConnectionManager().shutdown();
        }
	}
	
	public static boolean isVibrationEnabled() {
		return isVibrationEnabled;
	}
	

	/** The literal two characters backslash-n become a line break. */
	public static String parseNewLine(String text) {
		return text == null ? null : text.replace("\\n", "\n");
	}

	/** Width and height of the screen in pixels. */
	public static int[] getScreenSize(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** The other side of the drawable at this size, keeping its ratio: its width for a height when isWidth, else its height for a width. */
	public static int getSizeWithAspectRatio(Resources res, boolean isWidth, int resId, int size) {
		Drawable d = res.getDrawable(resId);
		return getSizeWithAspectRatio(isWidth, d.getIntrinsicWidth(), d.getIntrinsicHeight(), size);
	}

	public static int getSizeWithAspectRatio(boolean isWidth, Bitmap bitmap, int size) {
		return getSizeWithAspectRatio(isWidth, bitmap.getWidth(), bitmap.getHeight(), size);
	}

	/**
	 * Multiplies in float before dividing, then rounds: width 200, height 100 and size 50 give 100
	 * when isWidth, else 25. A non-positive side, as a drawable without an intrinsic size reports,
	 * returns size unchanged.
	 */
	private static int getSizeWithAspectRatio(boolean isWidth, int width, int height, int size) {
		if (width <= 0 || height <= 0)
			return size;
		return isWidth ? Math.round((float) size * width / height) : Math.round((float) size * height / width);
	}

	/** The drawable's bitmap scaled to width x height. */
	public static Drawable scaleImage(Resources res, int resId, int width, int height) {
		// Decodes at full resource size before scaling; a failed decode or a non-positive target
		// returns the resource's own drawable unscaled.
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		if (bitmap == null || width <= 0 || height <= 0)
			return res.getDrawable(resId);
		return new BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	public static boolean isNotificationsEnabled() {
		return isNotificationsEnabled;
	}
}
