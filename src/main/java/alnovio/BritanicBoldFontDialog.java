/*
 * Slider dialog that loads its typeface from assets, by a font-name string resource, through
 * TypefaceCache.
 */
package alnovio;

import android.graphics.Typeface;

import com.telletia.liveholdempro.R;

public class BritanicBoldFontDialog extends SliderDialog {

	@Override
	protected Typeface createTypeface() {
		return TypefaceCache.loadTypeface(this.getResources().getString(R.string.font_britanic_bold), getActivity(), TypefaceSource.ASSETS);
	}		
}
