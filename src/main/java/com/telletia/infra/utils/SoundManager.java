/*
 * Wraps an android SoundPool. Sounds are loaded by resource id and remembered in soundsIds; play
 * looks a resource id up there and records the returned stream id in activeSounds, and
 * emergencyStop stops whatever is recorded. A static flag mutes play for every instance at once.
 * After onDispose releases the pool, play returns 0 without touching it.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundManager 
{
	
	/**
	 * Static, so setSoundEnabled mutes or unmutes all instances at once. It affects only later
	 * play calls, not streams that are already playing.
	 */
	private static boolean isSoundEnabled = true;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundsIds; // <resourceID, uniqID>
	
	/** a queue of the active sounds */
	private ArrayList<Integer> activeSounds;
	
	/** the max amount of active sounds */
	int activeSoundsBufferSize;
	
	/** max number of allowed concurent sounds  */
	int streams;
	
	public boolean loaded=false;
	
	private Context context;

	/**
	 * streams serves both as the pool's limit on concurrent streams and as the default size of the
	 * activeSounds record.
	 */
	public SoundManager(Context context, int streams)
	{
		soundPool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
		soundsIds = new HashMap<Integer, Integer>();
		activeSoundsBufferSize=streams;
		activeSounds= new ArrayList<Integer>();
		activeSounds.ensureCapacity(activeSoundsBufferSize);
		this.streams= streams;
		this.context=context;
	}
	
	public SoundManager(Context context, int []soundResIds, int streams)
	{
		this(context, streams);
		for(int i=0;i<soundResIds.length;i++)
		{
			loadSound(soundResIds[i]);
		}
	}

	/**
	 * The buffer size is assigned after the delegated constructor has already set it to streams,
	 * so this value replaces that default.
	 */
	public SoundManager(Context context, int []soundResIds, int streams, int bufferSize)
	{
		this(context, streams);
		this.activeSoundsBufferSize= bufferSize;
		for(int i=0;i<soundResIds.length;i++)
		{
			loadSound(soundResIds[i]);
		}
	}

	public void loadSound(int soundResIds)
	{
		int uniqId = soundPool.load(context, soundResIds, 1);
		soundsIds.put(soundResIds, uniqId);
	}
	
	/**
	 * For an id that was never loaded, the map returns null, and unboxing it for unload throws
	 * NullPointerException.
	 */
	public boolean unloadSound(int soundResId)
	{
		boolean returnValue = soundPool.unload(soundsIds.get(soundResId));
		soundsIds.remove(soundResId);
		return returnValue;
	}

	public int play(int playerId)
	{
		return play(playerId, 0);
	}

	/**
	 * playerId is the resource id that was passed to loadSound, and an id that was never loaded
	 * throws NullPointerException when unboxed. Even a failed play adds its 0 status to
	 * activeSounds. Once the list reaches the buffer size the oldest entry is dropped, and with a
	 * buffer size of zero the list is never trimmed.
	 */
	public int play(int playerId, int loop)
	{
		int status = 0;
		if ( isSoundEnabled && soundPool!=null )
		{
			status = soundPool.play(soundsIds.get(playerId), 0.99f, 0.99f,	0, loop, 1f);
		
			if (status == 0) MyLog.printLog(SoundManager.this,"cant play a sound !!!!!!!! "+playerId);
			
			if (activeSounds.size() == activeSoundsBufferSize && activeSoundsBufferSize > 0)
			{
				// remove the oldest
				activeSounds.remove(0);
			}

			activeSounds.add(status);
		}
		return status;
	}
	
	/**
	 * playerId here is a stream id returned by play, not a resource id. Passing true stops the
	 * stream, and false only pauses it.
	 */
	public void stopPlayer(int playerId, boolean resetMediaTime)
	{
		if (resetMediaTime)
		{
			if (soundPool!=null)
			{
				soundPool.stop(playerId);
			}
		}
		else
		{
			if (soundPool!=null)
			{
				soundPool.pause(playerId);
			}
		}
	}
	
	/**
	 * Unloads every sound from the pool but leaves the map entries in place.
	 */
	public void unloadAll()
	{
		int soundID;
		for (Integer id : soundsIds.values())
		{
			soundID = id;
			soundPool.unload(soundID);
		}
	}
	
	public void onDispose()
	{
		soundPool.release();
		soundPool= null;
		context = null;
		soundsIds.clear();
	}

	/**
	 * stops all played sounds
	 */
	public void emergencyStop()
	{
		while( activeSounds.size() > 0 )
		{
			soundPool.stop( activeSounds.remove(0) );
		}
	}
	
	public static boolean isSoundEnabled() {
		return isSoundEnabled;
	}

	public static void setSoundEnabled(boolean isSoundEnabled) {
		SoundManager.isSoundEnabled = isSoundEnabled;
	}
}
