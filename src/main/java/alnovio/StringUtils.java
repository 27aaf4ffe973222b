/*
 * String checks and text fitting for TextViews. The validators test an email or IPv4 address
 * against regular expressions, a URL for an http or https prefix, and a string against
 * Config.invalidChars. The fitting methods resize a TextView's text so a candidate string fills a
 * share of the view's width and height. fitTextToView fits the whole text and fitLongestLine fits
 * only the longest laid-out line, both through fitTextWithin.
 */
package alnovio;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Null or empty input is invalid. The domain may be dotted labels or a bracketed numeric
	 * prefix, and it must end in a 2 to 4 letter or 1 to 3 digit suffix.
	 */
	public static boolean isValidEmail(String email){
		boolean isValid = false;
		if (email != null && ! email.equals(""))
		{
			String expression="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			CharSequence inputStr = email;
			
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);

			if(matcher.matches())
				isValid = true;
		}
		return isValid;
	}

    public static boolean isValidIpv4(String ip){
        boolean isValid = false;
        String expression = "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$";
        CharSequence inputStr = ip;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        
        if(matcher.matches()){
            int octetCount = matcher.groupCount();
            for (int i = 0; i < octetCount; i++){
                String octet = matcher.group(i+1);
                if (octet != null && octet.length() > 0){
                	try {
						int octetValue = Integer.parseInt(octet);
						if (octetValue <= 255){
							if (i == octetCount - 1){
								isValid = true;
							}
						} else {
							break;
						}
					} catch (NumberFormatException e) {
						break;
					}
                } else {
                    break;
                }
            }
        }
        
        return isValid;
    }
    
    public static boolean isNotHttpUrl(String url) {
    	return url.startsWith("http://") == false && url.startsWith("https://") == false;
    }
    
    /**
     * Replaces all literal occurrences of \n with the newline character.
     * 
     * @param s 			string to investigate
     */
    public static String unescapeNewlines(String s){
    	// String.replace swaps every occurrence at once, so the loop returns on its second pass;
    	// null is returned unchanged.
    	if (s != null){
    		int i = 0;
    		while (true){
    			i = s.indexOf("\\n", i);
    			if (i == -1){
    				return s;
    			} else {
    				s = s.replace("\\n", "\n");
    			}
    		}
    	} 
    	
    	return s;
    }

	public static void fitTextToView (TextView textView){
		fitTextWithin(textView, textView.getText().toString(), true, false, -1, -1);
	}
	
	/**
	 * Make the textView fit within an area. If layoutMeasurements == false, the sizes of the
	 * textView will be determined from its current width and height (valid only after rendering).
	 * The xScale and yScale parameters control the "sensitivity" of the test; -1 selects the defaults.
	 */
	public static void fitTextWithin (TextView textView, String candidate, boolean layoutMeasurements, boolean doInvalidate, float xScale, float yScale){
		// -1 is the marker for the defaults: 95 % of the width and 70 % of the height.
		if (xScale == -1){
			xScale = 0.95f;
		}
		if (yScale == -1){
			yScale = 0.70f;
		}

		final float ORIGINAL_SIZE = textView.getPaint().getTextSize();
		TextPaint textPaint = textView.getPaint();
		int textViewWidth = layoutMeasurements ? textView.getLayoutParams().width : textView.getWidth();
		int horizontalPadding = textView.getPaddingLeft() + textView.getPaddingRight();
		float textViewAvailableWidth = (textViewWidth - horizontalPadding) * xScale;
		float textWidth = textPaint.measureText(candidate);
		// An empty candidate measures 0, which leaves the size untouched.
		if (textWidth != 0){
			// Size scales linearly with width. Example: with size 40 px, width 220 and padding 20,
			// the available width is (220 - 20) * 0.95 = 190, and a text width of 380 gives 40 *
			// 190 / 380 = 20 px.
			float newSize = ORIGINAL_SIZE * (textViewAvailableWidth / textWidth);
				textPaint.setTextSize(newSize);
			
			// height obtain
			int textViewHeight = layoutMeasurements ? textView.getLayoutParams().height : textView.getHeight();
			int textViewPadding = textView.getPaddingTop() + textView.getPaddingBottom();
			float maxHeight = (textViewHeight - textViewPadding) * yScale;
			// Text height is the line height times the view's current line count, at least 1. If
			// it exceeds the allowed height, the size shrinks by the same ratio.
			int lineCount = textView.getLineCount() < 1 ? 1 : textView.getLineCount();
			float textHeight = (Math.abs(textPaint.ascent()) + textPaint.descent()) * lineCount;
			
			if (textHeight > maxHeight){
				newSize = newSize * (maxHeight / textHeight); 
					textPaint.setTextSize(newSize);
			}
			
			// The paint was changed directly while measuring; setting the floored pixel size on
			// the view makes it final.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)Math.floor(newSize));
			if (doInvalidate){
				textView.invalidate();
			}
		}
	}

	public static void fitLongestLine(TextView textView,  boolean layoutMeasurements, boolean doInvalidate, float xScale, float yScale){
		String longestLine = getLongestLine(textView);
		if (!TextUtils.isEmpty(longestLine)) {
			fitTextWithin(textView, longestLine, layoutMeasurements, doInvalidate, xScale, yScale);
		}
	}

	/**
	 * Requires a laid-out view, since line bounds come from getLayout(). With no lines it returns
	 * null, which fitLongestLine skips. Ties keep the first longest line.
	 */
	private static String getLongestLine(TextView textView) {
		String longestLine = null;
		int maxLength = -1;
		int lineCount = textView.getLineCount();
		for (int i=0; i < lineCount; i++) {
			int lineStart = textView.getLayout().getLineStart(i);
			int lineEnd = textView.getLayout().getLineEnd(i);
			if ((lineEnd - lineStart) > maxLength) {
				maxLength = lineEnd - lineStart;
				CharSequence text = textView.getText().subSequence(lineStart, lineEnd);
				longestLine = text.toString();
			}

		}
		return longestLine;
	}

	/**
	 * Returns false at the first character found in Config.invalidChars; an empty string is valid.
	 */
	public static boolean hasNoInvalidChars(String validatedStr){
		boolean isValid = true;
		for (int i = 0; i < validatedStr.length(); i++){
			if (Config.invalidChars.indexOf(validatedStr.charAt(i)) != -1){
				isValid = false;
				break;
			}
		}
		
		return isValid;
	}

	

}
