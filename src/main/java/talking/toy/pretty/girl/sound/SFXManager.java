/*
 * addSound loads an asset into the pool under a name, and play starts it by that name. The stream
 * id of the last play of each name is kept, so stop ends that stream. Up to 4 streams play at
 * once, on the music stream.
 */
package talking.toy.pretty.girl.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import talking.toy.pretty.girl.Constants;

/**
 * Short sounds from assets/ by name, played through one SoundPool.
 */
public class SFXManager
{
	private Context mContext;
	private SoundPool mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private HashMap<String, Integer> mSounds = new HashMap<String, Integer>();
	private HashMap<String, Integer> mStreams = new HashMap<String, Integer>();

	public SFXManager(Context context)
	{
		mContext = context;
	}

	public void addSound(String name, String assetPath)
	{
		// The descriptor is closed once loading has started; on failure the name is not
		// registered, so play ignores it.
		try (AssetFileDescriptor afd = mContext.getAssets().openFd(assetPath)) {
			mSounds.put(name, mPool.load(afd, 1));
		} catch (IOException e) {
			Log.e(Constants.LOGTAG, "no sound " + assetPath, e);
		}
	}

	public synchronized void play(String name)
	{
		Integer sound = mSounds.get(name);
		if (sound != null) {
			// Replaces the stream id of an earlier play of the same name, so stop ends only the
			// latest one.
			mStreams.put(name, mPool.play(sound, 1f, 1f, 1, 0, 1f));
		}
	}

	public synchronized void stop(String name)
	{
		// Removed, so a second stop of the same name does nothing.
		Integer stream = mStreams.remove(name);
		if (stream != null) {
			mPool.stop(stream);
		}
	}
}
