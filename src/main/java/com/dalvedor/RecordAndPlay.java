/*
 * Records microphone audio on a background thread, keeps the blocks of one burst of loud input,
 * and then plays them back through an AudioTrack after passing each block to soundtouch.process.
 * The constructor opens the recorder and the player at 44100 Hz, mono, 16-bit. It creates the
 * player and soundtouch, and starts a warm-up thread, only when the recorder initializes.
 * ReadyRecordAndPlay starts the worker loop, and StopRecordOrPlay clears the volatile flags that
 * the loop checks. The worker reports recording and playback transitions through RPListener.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;

public class RecordAndPlay {
	/**
	 * Recording phases use the R_ prefix and playback phases use P_; the value is returned by
	 * getCurState.
	 */
	public enum RPState{
		R_INITIALIZING,R_READY,R_RECORDING,R_ERROR,R_STOPPED,P_INITIALIZING,
		P_READY,P_RECORDING,P_ERROR,P_STOPPED
	}
	/**
	 * These callbacks run on the RecordAndPlayThread worker, not on the thread that created this
	 * object.
	 */
	public interface RPListener{
		void RP_OnStartRecord();
		void RP_OnStopRecord();
		void RP_OnStartPlay();
		void RP_OnStopPlay();
		void RP_OnError();
	}
	RPListener mListener = null;
	RPState curState;
	static final int frequency = 44100;
	private static final int[] SAMPLE_RATES = new int[] {
		44100, 22050, 11025, 8000
	};
    static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;
    static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * A block counts as speech when its largest checked sample is above 4000 on the signed 16-bit
     * scale, which peaks at 32767.
     */
    int SpeakTag =  4000;
    /**
     * The caller's thread writes these flags, and the worker loop reads them on every pass.
     */
    volatile boolean isReadyRecord = false;
    volatile boolean isCanRecord = true;
    volatile boolean isCanPlay = true;
	int maxSampleValue = 0;
	/**
	 * Holds the blocks of the current utterance in capture order; it is filled while speech lasts
	 * and cleared after playback.
	 */
	ArrayList<short[]>			mReadData = new ArrayList<short[]>();
    private final Object obj = new Object();
    short[] bufferRead;
    AudioRecord audioRecord ;
    AudioTrack audioTrack;
    int recBufSize;
    int playBufSize;
    public STInterface soundtouch;
    /**
     * Both buffer sizes are the platform minimums for this format, and recBufSize also serves as
     * the sample count per read. If the recorder fails to initialize, only a log line is written,
     * and audioTrack and soundtouch stay null.
     */
    public RecordAndPlay(RPListener _Listener){
    	mListener = _Listener;
		recBufSize =  AudioRecord.getMinBufferSize(frequency,channelConfiguration_Record, audioEncoding);   
	    playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration_Track, audioEncoding);  
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, 
        		channelConfiguration_Record, audioEncoding, recBufSize); 
        int nAudioState = audioRecord.getState();
        if(AudioRecord.STATE_INITIALIZED != nAudioState){
        	Log.d("Error", "new AudioRecod");
        }else{
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, 
		        		channelConfiguration_Track, audioEncoding, playBufSize,  
		                AudioTrack.MODE_STREAM);
			soundtouch = new STInterface();
			soundtouch.createSoundTouch();
			soundtouch.getVersion();

			soundtouch.setChannels(1);
			soundtouch.setSampleRate(frequency);
			 soundtouch.setRateChange(2.35f);
			soundtouch.setTempoChange(0f);
			soundtouch.setPitchSemiTones(15.37f);
			
			soundtouch.setSettingAAFILTER(0);
			soundtouch.setSettingQUICKSEEK(0);
			soundtouch.setSettingSpeech(1);
			// The warm-up runs on its own thread, so it can overlap with a recording thread
			// started soon after.
			new initPlayThread().start();
        }
        
    }
    /**
     * Each call starts a new worker thread, so one call per StopRecordOrPlay keeps a single loop
     * using audioRecord and mReadData.
     */
    public void ReadyRecordAndPlay(){
		isReadyRecord = true;
    	isCanRecord = true;
    	isCanPlay = true;
		new RecordAndPlayThread().start();    		
    }
    /**
     * Only clears the flags; the worker stops the devices itself at its next loop check, or before
     * the next block during playback.
     */
    public void StopRecordOrPlay(){
    	isReadyRecord = false;
    	isCanRecord = false;
    	isCanPlay = false;
    }
    public RPState getCurState(){
		return curState;
	}
    public boolean isRunning(){
    	return  isReadyRecord;
    }
    class initPlayThread extends Thread{

    	/**
    	 * Sends ten zero-filled buffers of recBufSize samples through soundtouch.process before
    	 * any recorded audio.
    	 */
    	public void run(){
			for (int i = 0; i<10; i++) {
				short[] bufferRead = new short[recBufSize];
				soundtouch.process(bufferRead, recBufSize);
			}
    	}
    }
    class RecordAndPlayThread extends Thread {        
        public void run() {
		try{
			Log.i("LW", "you have get into a new thread ");
	        int i = 0; 
	        long dtStopSpeek = -1;
        	mReadData.clear();	        	
	        audioRecord.startRecording();//开始录制
	        while(isReadyRecord == true && isCanRecord == true) { 
		        
				bufferRead = new short[recBufSize];
		        int bufferReadResult = 0;

		        //从MIC保存数据到缓冲区
		        try{
		        	// A zero or negative count ends the loop. If read throws, the still
		        	// zero-filled buffer finds no peak and is treated as quiet.
		        	bufferReadResult = audioRecord.read(bufferRead, 0, recBufSize);
		        	if(bufferReadResult <= 0){
		        		break;
		        	}
		        }catch (Exception e) {
					Log.e("RecordAndPlay", "Exception");
				}
				maxSampleValue = 0;
				// Checks the samples at indexes 0, 2, 4 and so on, which is every second sample.
				// Only positive values can raise maxSampleValue.
				for (i = 0; i < bufferRead.length/2; i++) 
				{
					final short curSample = bufferRead[2*i];
					
					if (curSample > maxSampleValue) {
						maxSampleValue = curSample;
					}
				}
				
				// Example: a block peaking at 5000 is appended, and if the list was empty
				// RP_OnStartRecord fires first. Every loud block restarts the 500 ms silence
				// timer.
				if(maxSampleValue > SpeakTag){
					Log.d("LW","maxSampleValu" + String.format("sound:audioRecord.maxSampleValu:%d", maxSampleValue));
					if (mReadData.size() == 0) {
						if (mListener != null) {
							mListener.RP_OnStartRecord();
						}
						mReadData.add(bufferRead);
					}
					else {
						mReadData.add(bufferRead);
					}							
					dtStopSpeek = System.currentTimeMillis();
				}
				else {
					final int nSoundDataCount = mReadData.size();
					// Quiet blocks count only after speech has begun. Within 500 ms of the last
					// loud block they are kept as trailing audio; after that the utterance is
					// played.
					if (nSoundDataCount != 0 && dtStopSpeek != -1) {
						final long curTime = System.currentTimeMillis();
						if (curTime - dtStopSpeek < 500) {
							mReadData.add(bufferRead);
						}
						else {
							if (mListener != null) {
								mListener.RP_OnStopRecord();
							}
							// Recording stays stopped for the whole playback and restarts at the
							// end of this branch.
							audioRecord.stop();
							
							if (mListener != null) {
								mListener.RP_OnStartPlay();
							}
						// sound play
						audioTrack.play();
						Log.d(String.format("mReadData size:%d", mReadData.size()), "sound:audioRecord.stop");
							
							for (int nIndex = 0; nIndex < mReadData.size(); nIndex++) {
								// Checked before each block, so StopRecordOrPlay cuts playback
								// short.
								if(isCanPlay == false){
									break;
								}
								final short[] shortData = mReadData.get(nIndex);
                                // Each block is processed and written with bufferReadResult, the
                                // sample count from the most recent read.
                                soundtouch.process(shortData,bufferReadResult);
								try{
								audioTrack.write(shortData, 0,  bufferReadResult);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}						
							
							audioTrack.flush();
							audioTrack.stop();
							mReadData.clear();
							Log.d("audioTrack.stop()", "QZG");
							if (mListener != null) {
								mListener.RP_OnStopPlay();
							}
							 audioRecord.startRecording();
							
							// With the timer reset, quiet blocks are ignored until new speech
							// arrives.
							dtStopSpeek = -1;
						}						
					}						
					
				}
			}
	        // This is the normal exit, reached after a flag is cleared or a read returns nothing.
	        try{
        	audioTrack.stop();
        	audioRecord.stop();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
		}catch (Throwable t) {
			// Any error in the loop, including one from startRecording, ends here. The stop calls
			// are wrapped because either device may be null or not started.
			try{
		        audioTrack.stop();
		        audioRecord.stop();
			}catch(Exception e){
	        	e.printStackTrace();
			}
	        Log.d(t.getMessage(),"W—Throwable");
	        Log.i("LW", "Throw a new error" + t.getMessage());
		}
      }
    };
}
