package alnovio;

import android.text.Html;
import android.text.SpannableString;

/**
 * Turns a server popup's text, in the HTML the other server texts use, into styled spans.
 */
public final class SpanFormatter
{
	private SpanFormatter()
	{
	}

	public static SpannableString[] format(ActivityHost host, String text)
	{
		if (text == null)
		{
			return new SpannableString[0];
		}
		return new SpannableString[] { new SpannableString(Html.fromHtml(text)) };
	}
}
