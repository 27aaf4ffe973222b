/*
 * List adapter that builds one row per game held by DownloadGamesListActivity. Each row shows an
 * icon, a description and a download button, all sized as fractions of the screen height and
 * width. Icons are cached by URL, and the placeholder bitmap marks a load that is still pending.
 * getView starts an image request the first time it sees a URL. onDispatchEvent then stores the
 * loaded bitmap, or drops the entry when the data is null, and posts message 0 to the activity's
 * handler so the list can redraw.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.screens.DownloadGamesListActivity;
import com.telletia.liveholdempro.R;

import java.util.Hashtable;

public class DownloadGamesAdapter extends BaseAdapter implements EventHandler
{
	final DownloadGamesListActivity activity;

	/**
	 * URL to bitmap. A value equal to placeholderBitmap means the icon was requested but has not
	 * arrived yet.
	 */
	private Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();

	private LayoutInflater inflater;

	public Bitmap placeholderBitmap;

	public static Hashtable getBitmapCache(DownloadGamesAdapter adapter)
	{
		return adapter.bitmapCache;
	}

	public DownloadGamesAdapter(DownloadGamesListActivity activity, Context context)
	{
		this.activity = activity;

		this.placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.download_game_icon);

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return DownloadGamesListActivity.getGames(activity).size();
	}

	@Override
	public Object getItem(int position)
	{
		// The position itself serves as the item and as the id.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;


		// Positions outside the games list get an empty View instead of a row.
		if (DownloadGamesListActivity.getGames(activity) != null && position < DownloadGamesListActivity.getGames(activity).size())
		{
			DownloadGame game = (DownloadGame) DownloadGamesListActivity.getGames(activity).get(position);

			view = this.inflater.inflate(R.layout.more_game_row, null);

			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);


			// Icon side is a quarter of the screen height, truncated: a height of 1280 gives 320
			// px.
			double side = DownloadGamesListActivity.getScreenHeight(activity) * 0.25;

			side = (int) side;

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) side, (int) side);

			ImageView bitmapImage = (ImageView) view.findViewById(R.id.GameIcon);
			bitmapImage.setLayoutParams(layout);

			Bitmap bitmap = bitmapCache.get(game.iconUrl);

			if(bitmap == null || bitmap == placeholderBitmap)
			{
			
				// Putting the placeholder in before requesting ensures later getView calls for the
				// same URL show it without sending a second request.
				if (!bitmapCache.containsKey(game.iconUrl))
				{
					bitmapCache.put(game.iconUrl, placeholderBitmap);

					bitmapImage.setImageBitmap(placeholderBitmap);

					// send a request to load the game icon
					ImageRequest request = new ImageRequest(game.iconUrl, this, SaveMode.DONT_SAVE, BitmapLoader.class);
					TelletiaPokerApplication.applyScreenSize().getTelemetry().requestImage(request);
				}
				else
				{
					bitmapImage.setImageBitmap(placeholderBitmap);
				}
			}
			else	
			{
				bitmapImage.setImageBitmap(bitmap);
			}

			TextView gameDesc = (TextView) view.findViewById(R.id.GameDescriptions);
			gameDesc.setText(game.description);

			// Description text is 4.5% of the screen height in pixels, truncated: 1280 gives 57.
			gameDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (DownloadGamesListActivity.getScreenHeight(activity) * 0.045));

			Button downloadBtn = (Button) view.findViewById(R.id.DownloadBtn);

			downloadBtn.setText(TelletiaPokerApplication.applyScreenSize().initPopups().translate("DOWNLOAD"));

			downloadBtn.setOnClickListener(new DownloadButtonClickListener(this, game));


			// Button is 10% of the height by 20% of the width. On 1280 by 720 that is 128 by 144,
			// with text at 45% of 128, which is 57 px.
			double buttonHeight = DownloadGamesListActivity.getScreenHeight(activity) * 0.1;
			double buttonWidth = DownloadGamesListActivity.getScreenWidth(activity) * 0.2;

			buttonHeight = (int) buttonHeight;
			buttonWidth = (int) buttonWidth;

			RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
			downloadParams.addRule(RelativeLayout.RIGHT_OF, R.id.GameIcon);
			downloadParams.addRule(RelativeLayout.BELOW, R.id.GameDescriptions);
			downloadParams.topMargin = 5;
			downloadBtn.setLayoutParams(downloadParams);
			downloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (buttonHeight * 0.45));

			// color even rows with highlight colour
			if (position % 2 == 0)
			{
				view.setBackgroundColor(activity.highlightColor);
			}
		}
		else
		{
			// Empty placeholder view for positions that have no game.
			view = new View(DownloadGamesListActivity.getContext(activity));
		}

		return view;

	}

	@Override
	public void onDispatchEvent(DispatchEvent event)
	{
		switch (event.getDispatchMacroType())
		{
			// Only dispatch macro type 7 is handled, cast to ImageLoadEvent. Other types are
			// ignored.
			case 7:
				onImageLoaded((ImageLoadEvent) event);
				break;
		}

	}

	private void onImageLoaded(ImageLoadEvent event)
	{
		switch (event.getStatus())
		{
			case SUCCEEDED:
				ImageRequest request = event.request;
				// A null result removes the entry, so the next getView for that URL requests the
				// icon again.
				if (request.result.data != null)
				{
					bitmapCache.put(request.getUrl(), (Bitmap) request.result.data);
				}
				else
				{
					bitmapCache.remove(request.getUrl());
				}
				// Message 0 to the activity's handler signals that the icon cache changed.
				Message.obtain(DownloadGamesListActivity.getHandler(activity), 0).sendToTarget();
				break;
			// Statuses other than SUCCEEDED leave the placeholder entry in place, so getView does
			// not request that URL again.
			default:
				break;
		}
	}
}
