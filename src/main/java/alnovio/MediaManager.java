/*
 * Enum singleton that plays one sound resource through a fresh MediaPlayer per call and listens
 * for completion and errors. playSound replaces the held player each time. stopSound stops and
 * releases it only while it is playing.
 */
package alnovio;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;

public enum MediaManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	INSTANCE;
	
	private MediaPlayer	player;
	
	public synchronized void playSound(Context context, int soundId){
		
		try {
			player = MediaPlayer.create(context,soundId);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setLooping(false);
			player.setVolume(100f, 100f);
			player.start();

		}catch(Resources.NotFoundException nf){
			Logger.debug("MEDIA_MANAGER", "cannot find resource with id "+soundId);
		}catch(Throwable t){
			Logger.debug("MEDIA_MANAGER", "start general exception - "+t.getMessage());
		}
	}
	
	public synchronized void stopSound(){
		
		if(player != null){
			try{
				if(player.isPlaying()){
					player.stop();
					player.release();
					player = null;
				}
			}
			catch(Throwable t){
				Logger.debug("MEDIA_MANAGER", "stop general exception - "+t.getMessage());
			}
		}
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		mp.release();
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug("MEDIA_MANAGER", "MediaManager reported an error with code "+what+","+extra);
		// Returning false makes MediaPlayer go on to call onCompletion, which releases the player.
		return false;
	}
}
