/*
 * Shows the rank daily draw screen and sends the user to the game's download link when they tap
 * its button. onCreate fills the title, body and button labels with translations fetched from the
 * shared DataStoredManager by IStringKeys keys. It turns web, email, phone and map text in the
 * body into tappable links. The button's listener closes this screen, then opens the
 * versionDownloadUri from the game settings with a VIEW intent.
 */
package com.telletia.holdem.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.holdem.utils.IStringKeys;
import com.telletia.infra.R;
import com.telletia.infra.utils.MyLog;

public class RankDrawActivity extends ApplicationActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The same store is reached again inside the click listener through AppManager rather than
		// through this local.
		DataStoredManager db = AppManager.getInstance().getDB();
		
		setContentView(R.layout.rank_draw_layout);
		
		((TextView)findViewById(R.id.TitleText)).setText(db.getTranslation(IStringKeys.RANK_DAILY_DRAW_TITLE));
		
		TextView tv = (TextView)findViewById(R.id.RankDrawText);
		tv.setText(db.getTranslation(IStringKeys.RANK_DAILY_DRAW_TEXT));
		// addLinks scans the text already set, so it must come after setText; links found in text
		// set later would not be marked.
		Linkify.addLinks(tv, Linkify.WEB_URLS |
				Linkify.EMAIL_ADDRESSES |
				Linkify.PHONE_NUMBERS |
				Linkify.MAP_ADDRESSES);
        // Without a LinkMovementMethod the spans made by Linkify are drawn but do not respond to
        // taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button btnRank = (Button)findViewById(R.id.BtnPostComment);
		btnRank.setText(db.getTranslation(IStringKeys.RANK_DAILY_DRAW_BUTTON));
		btnRank.setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// finish only marks this activity for closing, so the startActivity call
						// below still runs from it.
						finish();
						
						Intent viewIntent =
					            new Intent("android.intent.action.VIEW", Uri.parse(AppManager.getInstance().getDB().getGameSettingsData().versionDownloadUri));
					    try 
					    {
					         startActivity(viewIntent);
					    } 
					    catch(ActivityNotFoundException e) 
					    {
					    	// A device with no app able to view the URI only logs the error here,
					    	// and the screen stays closed because finish has already run; `this`
					    	// is the anonymous listener, not the activity.
					    	MyLog.printException(this, e);
					    }
					}
				});
	}
}
