/*
 * Each instance owns one MediaPlayer on the music stream. The constructor prepares it
 * synchronously, so it blocks until the player is ready and throws IOException when the resource
 * cannot be set up.
 */
package alnovio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;

/**
 * Plays one raw sound resource through a MediaPlayer, prepared when it is created.
 */
public class BackgroundSoundPlayer
{
	private final MediaPlayer player = new MediaPlayer();
	
	public BackgroundSoundPlayer(int soundResId, SoundType type) throws IOException
	{
		AssetFileDescriptor fd = BaseApplication.getInstance().getResources().openRawResourceFd(soundResId);
		try
		{
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		}
		finally
		{
			// Closed in finally, whether or not setDataSource succeeds.
			fd.close();
		}
		player.prepare();
	}
	
	public boolean isPlaying()
	{
		return player.isPlaying();
	}
	
	public void setLooping(boolean looping)
	{
		player.setLooping(looping);
	}
	
	public void start()
	{
		player.start();
	}
	
	public void stop()
	{
		// Only pauses, so a later start resumes from the same point.
		if (player.isPlaying())
			player.pause();
	}
	
	public void release()
	{
		player.release();
	}
}
