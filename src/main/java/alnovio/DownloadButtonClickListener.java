/*
 * Bound to one adapter row's game.
 */
package alnovio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the game's download link.
 */
class DownloadButtonClickListener implements View.OnClickListener
{
	final DownloadGamesAdapter adapter;
	final DownloadGame game;

	DownloadButtonClickListener(DownloadGamesAdapter adapter, DownloadGame game)
	{
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v)
	{
		// ACTION_VIEW lets the system pick an app for the link; with none installed, startActivity
		// throws ActivityNotFoundException.
		adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.downloadLink)));
	}
}
