/*
 * Holds one language row's selected icon, flag and name views, so a recycled row can be refilled
 * without looking the views up again.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageRowHolder {
	final LanguageListAdapter adapter;
	ImageView selectedIcon;
	ImageView flagImage;
	TextView languageName;
	
	LanguageRowHolder(LanguageListAdapter a){
		adapter = a;
	}
}
