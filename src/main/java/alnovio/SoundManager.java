/*
 * Enum singleton that loads sound resources into a SoundPool and plays them by resource id. It
 * keeps the sound and music switches in the cache as one-byte flags. initialize must run first,
 * since it creates the id map and stream list and reads the saved switches. loadSounds then
 * creates the pool and loads each resource. release frees the pool and forgets the loaded ids.
 */
package alnovio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public enum SoundManager implements Releasable
{
	INSTANCE;
	
	private SoundPool soundPool;
	/**
	 * Maps each resource id to the sample id returned by SoundPool.load; playback looks samples up
	 * by resource id.
	 */
	private HashMap<Integer, Integer> soundIds;
	private boolean soundEnabled;
	private boolean musicEnabled;
	/**
	 * Stream ids returned by play, kept to at most maxStreams entries by dropping the oldest.
	 */
	private ArrayList<Integer> playingStreams;
	int maxStreams; 
	int streamLimit;
	
	public void initialize()
	{
		this.soundIds = new HashMap<Integer, Integer>();
		this.playingStreams = new ArrayList<Integer>();
		loadSoundSetting();    
		loadMusicSetting();
	}
	
	public void createPool(int maxStreamsParam)
	{
		this.soundPool = new SoundPool(maxStreamsParam,AudioManager.STREAM_MUSIC, 0);
		this.maxStreams = maxStreamsParam; 
		this.streamLimit = maxStreamsParam;
	}

	public void loadSounds(int[] soundResIds, int maxStreamsParam)
	{
	    createPool(maxStreamsParam);
		for (int i = 0, n = soundResIds.length; i < n; i++)
		{
			int soundId = soundResIds[i];
			loadSound(soundId);
		}
	}

	public void loadSound(int soundResId)
	{
		if (this.soundPool!=null)
		{
			// Loading runs outside the lock; only the map update is synchronized with playSoundId
			// and release.
			int loadResourceSound = this.soundPool.load(BaseApplication.getInstance(), soundResId, 1);
			synchronized (this)
			{
				this.soundIds.put(soundResId, loadResourceSound);
			}
		}
	}
	
	public boolean isPlaying(int streamId){
	    return playSoundId(streamId, 0)>0;
	}
	
	public void stopOrPause(int streamId, boolean isStop){
        if(isStop){
            if(this.soundPool!=null){
                this.soundPool.stop(streamId);
            }
        }
        else{
            if(this.soundPool!=null){
                this.soundPool.pause(streamId);
            }
        }
	}

	public boolean isSoundEnabled()
	{
		return this.soundEnabled;
	}
	
	public boolean isMusicEnabled()
	{
		return this.musicEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled)
	{
		this.soundEnabled = soundEnabled;
		saveFlag("Sound", this.soundEnabled);
	}
	
	public boolean isRingerNormal(){
		AudioManager am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = am.getRingerMode();
		boolean retVal = ringerMode == AudioManager.RINGER_MODE_NORMAL;
		
		return retVal;
	}

	@Override
	public void release()
	{
		if (this.soundPool!=null)
		{
			this.soundPool.release();
			this.soundPool = null;
			synchronized (this)
			{
				this.soundIds.clear();
			}
		}
	}

	private synchronized int playSoundId(int streamId, int loop)
	{
		int ret = 0;
		if (isSoundEnabled() && this.soundPool!=null && this.soundIds!=null && this.soundIds.containsKey(streamId))
		{
			ret = this.soundPool.play(this.soundIds.get(streamId), 0.99f, 0.99f, 0, loop, 1f);
			if (ret == 0){
			    Logger.error(this, "cant play a sound !!!!!!!! "+streamId);
			}
			// Once the list holds maxStreams ids, the oldest is dropped before the new id is
			// added. For example, with maxStreams 4 and four ids held, the first is removed and
			// the list stays at four. A maxStreams of 0 leaves the list unbounded.
			if (this.playingStreams.size() == this.maxStreams && this.maxStreams>0)
			{
				this.playingStreams.remove(0);
			}			
			this.playingStreams.add(ret);
		}
		return ret;
	}
		
	private void loadSoundSetting()
	{
		byte[] soundSetting = CacheManager.INSTANCE.getBytes("Sound");
		// With no saved flag, the default follows the ringer. A normal ringer turns sound on only
		// if saving that choice succeeds. Any other mode leaves it off without saving, so the
		// check repeats on the next initialize.
		if (soundSetting == null)
		{
			if(isRingerNormal()){
				boolean saved = saveFlag("Sound", true);
				if(saved){
					soundEnabled = true;
				}
			}
			else{
				soundEnabled = false;
			}
		}
		else
		{

			// Only a single byte equal to 1 counts as enabled; any other content reads as off.
			soundEnabled = soundSetting.length == 1 && soundSetting[0] == 1;
		}
	}
	
	private void loadMusicSetting()
	{
		byte[] musicSetting = CacheManager.INSTANCE.getBytes("Music");
		if (musicSetting == null)
		{
			if(isRingerNormal()){
				saveFlag("Music", true);
				boolean saved = CacheManager.INSTANCE.store("Music", new byte[] { 1 });
				if(saved){
					musicEnabled = true;
				}
			}
			else{
				musicEnabled = false;
			}
		}
		else
		{
			musicEnabled = musicSetting.length == 1 && musicSetting[0] == 1;
		}
	}
	
	private boolean saveFlag(String key, boolean value){
		byte flag = (byte) (value ? 1 : 0);
		return CacheManager.INSTANCE.store(key, new byte[] { flag });
	}
}
