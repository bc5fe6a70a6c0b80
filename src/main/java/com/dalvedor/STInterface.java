package com.dalvedor;

/**
 * The Java side of SoundTouch (Debian's libsoundtouch), through the project's JNI library
 * stinterface (src/main/jni). Rate and tempo changes are in percent, as SoundTouch takes them.
 */
public class STInterface {
	static {
		System.loadLibrary("stinterface");
	}

	/** The native SoundTouch instance, set by createSoundTouch. */
	private long handle;

	public native void createSoundTouch();
	public native String getVersion();
	public native void setChannels(int channels);
	public native void setSampleRate(int sampleRate);
	public native void setRateChange(float percent);
	public native void setTempoChange(float percent);
	public native void setPitchSemiTones(float semiTones);
	public native void setSettingAAFILTER(int on);
	public native void setSettingQUICKSEEK(int on);
	public native void setSettingSpeech(int on);
	/**
	 * Runs count samples through SoundTouch and leaves the result in the same array. Synchronized,
	 * as RecordAndPlay's warm-up and playback threads share the one SoundTouch.
	 */
	public synchronized native void process(short[] samples, int count);
}
