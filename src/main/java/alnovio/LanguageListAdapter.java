/*
 * List adapter that shows the languages of a LanguageSelectScreen, one row each with a name, a
 * flag bitmap and a selected mark. getCount and getView read the fragment's list on every call
 * instead of keeping a copy. getView recycles rows through a LanguageRowHolder kept in the view
 * tag, and creates and sizes a holder only for a freshly inflated row. Tapping a row passes its
 * position to the fragment through LanguageClickListener.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter{
	LanguageSelectScreen fragment;
    private Context context;
    private LayoutInflater inflater;
    
	public LanguageListAdapter(LanguageSelectScreen f){
		fragment = f;
		context = f.getActivity();
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null language list counts as empty, so no rows are shown.
		return fragment.getLanguages()!=null ? fragment.getLanguages().size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a LanguageItem; callers look the item up in the
		// fragment's list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArrayList<LanguageItem> languages = fragment.getLanguages();
		LanguageRowHolder holder = null;
		final View rowView;
		// A null list or a position past the current size gets a blank placeholder View, which
		// covers a list that shrank between getCount and getView.
		if(languages==null || position >= languages.size() )//error case
			rowView = new View(context);
		else{
			LanguageItem lItem = languages.get(position);
			// A recycled view without a tag is treated like no view at all, so holder is non-null
			// below.
			if(convertView==null || convertView.getTag()==null){
				rowView = inflater.inflate(R.layout.language_line_base_layout, null);
				holder = createHolder(rowView);
				rowView.setTag(holder);
			}else{
				rowView = convertView;
				holder = (LanguageRowHolder)rowView.getTag();
			}
			// set language name
			holder.languageName.setText(lItem.displayName);
			// set flag
			Bitmap bitmap = fragment.loadFlagImage(lItem.graphicsUrl+"flag.png");
			// The flag bitmap is requested from the item's graphicsUrl with "flag.png" appended.
			holder.flagImage.setImageBitmap(bitmap);

			// set selected or unselected
			rowView.setOnClickListener(new LanguageClickListener(this,position));

			// Only the item whose localeId equals the saved language id shows the selected icon;
			// every other row hides it, which also clears the icon on recycled rows.
			if(BaseApplication.getInstance().getGameClient().getSavedLanguageId() == lItem.localeId ) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

		}
		return rowView;
		
	}



    /***
     * creates the needed references to the elements in the list layout
     * @param rowView the wrapping of the elements
     * @return LanguageRowHolder
     */
    private LanguageRowHolder createHolder(View rowView){
		// Sizing runs once, when a row is inflated; recycled rows keep the sizes they already
		// have.
		LanguageRowHolder holder = new LanguageRowHolder(this);
		holder.selectedIcon = (ImageView)rowView.findViewById(R.id.SelectedImage);
		holder.flagImage = (ImageView)rowView.findViewById(R.id.FlagImage);
		holder.languageName = (TextView)rowView.findViewById(R.id.LanguageName);

		//apply layout params.
		styleRow(holder,rowView);
		return holder;
	}

	/***
	 * Scale the language row by the screen resolution
	 * @param holder
	 * @param rowView
     */
	protected void styleRow(final LanguageRowHolder holder,final View rowView){
		ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();

		// Row elements are 8% of the screen height and the margins are 5%, e.g. 720 px gives 57
		// and 36.
		int bHeight  =  (int)(screen.getHeight() * 0.08f);
		int vmargin = (int)(screen.getHeight() * 0.05f);
        // apply height to the selected icon, scaled by ratio
        ViewGroup.MarginLayoutParams  param = (ViewGroup.MarginLayoutParams)holder.selectedIcon.getLayoutParams();
        param.height = bHeight;
		// The width comes from BitmapUtils using cached image 249 and this height; the same width
		// is then used as the icon's right margin.
		param.width = BitmapUtils.scaleFromCachedImage( true, 249, param.height);
		param.setMargins(0, vmargin, param.width, vmargin);
        holder.selectedIcon.setBackgroundDrawable(screen.loadDrawable(249,false));

		ViewGroup.MarginLayoutParams flagParam = (ViewGroup.MarginLayoutParams)holder.flagImage.getLayoutParams();
		flagParam.height = bHeight;
		flagParam.width = BitmapUtils.scaleFromCachedImage( true, 233, flagParam.height);
		// The flag's right margin is 1.5 times the selected icon's width, e.g. 40 gives 60.
		flagParam.rightMargin = (param.width * 3 )/ 2;

		// Name text is 75% of the row element height, e.g. 57 gives 42.75 px.
		holder.languageName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)bHeight * 0.75f);

	}




}
