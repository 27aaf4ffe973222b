/*
 * Row click handler that tells the language screen to start downloading the language at the row's
 * position.
 */
package alnovio;

import android.view.View;

class LanguageClickListener implements View.OnClickListener{

		final LanguageListAdapter adapter;
		final int position;
		
		LanguageClickListener(LanguageListAdapter a,int p){
			adapter = a;
			position = p;
		}
		
		@Override
		public void onClick(View v) {
			adapter.fragment.startLanguageDownload(position);
		}
		

	}
