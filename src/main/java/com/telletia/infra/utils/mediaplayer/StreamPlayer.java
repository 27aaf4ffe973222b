/*
 * Keeps one MediaPlayer per resource id in a map guarded by synObject, creating players lazily and
 * reusing them on later plays. Map reads and writes happen inside the lock, while player creation
 * and playback calls happen outside it. The static enabled flag gates only load and loadAndPlay.
 * Turning the flag off releases and forgets every cached player through the singleton. The play,
 * setLooping, seekTo and isPlaying calls do nothing, or report false, for an id that was never
 * loaded.
 */
package com.telletia.infra.utils.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.telletia.infra.utils.MyLog;

import java.util.HashMap;

/**
 * Wrapper class for Media Player sounds 
 */
public class StreamPlayer 
{
	public static final StreamPlayer instance = new StreamPlayer();
	
	private Object synObject = new Object();

	private HashMap<Integer, MediaPlayer> mediaMap = new HashMap<Integer, MediaPlayer>();
	
	private static boolean isMusicEnabled;
	
	private StreamPlayer()
	{		
	}
	
	public void load(int resId, Context context)
	{
		// While music is disabled nothing is created, so later play calls on this id find no
		// player and return.
		if (isMusicEnabled==false)			
			 return;

		synchronized (synObject) 
		{
			if (mediaMap.get(resId)!=null)
				return;
		}	

		// The player is created outside the lock so slow creation doesn't block other callers; the
		// second check below covers a racing load of the same id.
		MediaPlayer mp = MediaPlayer.create(context, resId);
		synchronized (synObject)
		{
			// Another thread may have stored a player for this id meanwhile; the new one is
			// released so each id keeps a single player.
			if (mediaMap.get(resId)!=null)
			{
				if (mp!=null)
					mp.release();
				return;
			}
			mediaMap.put(resId, mp);
		}
	}
	
	public void loadAndPlay(int resId, Context context,boolean looping)
	{
		if (isMusicEnabled==false) 
			 return;
		
		MediaPlayer mp=null;
		synchronized (synObject) 
		{
			mp=mediaMap.get(resId);			
		}	
		
		if (mp==null)
		{
			mp = MediaPlayer.create(context, resId);
			if (mp==null)
				return;
			synchronized (synObject)
			{
				// Same double check as in load: the player already in the map wins and the fresh
				// one is released.
				MediaPlayer existing = mediaMap.get(resId);
				if (existing!=null)
				{
					mp.release();
					mp = existing;
				}
				else
					mediaMap.put(resId, mp);
			}
		} 
		
		// Rewinding first makes every call restart the sound from the beginning, even if the
		// cached player is still playing.
		mp.seekTo(0);
		mp.start();
		mp.setLooping(looping);
	}
	
	public void play(int resId, Context context)
	{
		MediaPlayer mp=getMediaPlayer(resId);
				
		if (mp!=null)
		 play(resId, context, mp);
	}

	private MediaPlayer getMediaPlayer(int resId)
	{
		MediaPlayer mp;
		synchronized (synObject) 
		{
			mp = mediaMap.get(resId);			
		}	
		return mp;
	}
	
	public void play(int resId, Context context, float leftVolume, float rightVolume)
	{		
		MediaPlayer mp=getMediaPlayer(resId);
		
		
		if (mp!=null)
		{
		 mp.setVolume(leftVolume, rightVolume);
		 play(resId, context, mp);
		}
	}

	public void setLooping(int resId, boolean looping)
	{
		MediaPlayer mp=getMediaPlayer(resId);
				
		if (mp!=null)
		 mp.setLooping(looping);
	}
	
	
	public boolean isPlaying(int resId)
	{
		MediaPlayer mp=getMediaPlayer(resId);
		
		return (mp==null)?false:mp.isPlaying();
	}
	
	private void play(int resId,Context context, MediaPlayer mp)
	{
		// Exceptions from seekTo or start, such as calling them on a player in the wrong state,
		// are logged instead of reaching the caller.
		try
		{
			if (mp!=null)
			{
				mp.seekTo(0);
				mp.start();
			}
			else
			 play(resId,context);
		}
		catch (Exception e)
		{
			MyLog.printException(this, e);
		}		
	}
	
	public void seekTo(int resId, int milliSeconds)throws IllegalStateException  
	{
		MediaPlayer mp=getMediaPlayer(resId);
		
	
		if (mp!=null)
			mp.seekTo(milliSeconds);
	}
	
	public void dispose(int resId)
	{
		MediaPlayer mp=getMediaPlayer(resId);		
			
		if (mp!=null)
		{
		 // The player is released before its entry is removed, so nothing else can pick it up from
		 // the map afterwards.
		 mp.release();
		 synchronized (synObject)
		 {
		  mediaMap.remove(resId);
		 }
		} 
	}

	public void dispose()
	{
		synchronized (synObject)
		{
		  for (MediaPlayer mp : mediaMap.values()) 
		  {
		     if (mp!=null)
			  mp.release();
		  }
		
		  mediaMap.clear();	
		 }
	}
	
	
	public static boolean isMusicEnabled()
	{
		return StreamPlayer.isMusicEnabled;
	}
	
	public static void setMusicEnabled(boolean isMusicEnabled)
	{
		StreamPlayer.isMusicEnabled = isMusicEnabled;
		
		// Disabling frees all players; re-enabling loads nothing back, and players are rebuilt
		// only on the next load or loadAndPlay.
		if (StreamPlayer.isMusicEnabled==false)
			 StreamPlayer.instance.dispose();
	}
}
