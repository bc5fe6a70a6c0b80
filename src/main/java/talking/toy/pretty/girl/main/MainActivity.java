/*
 * Starts the main screen. The GameUtil scales are set before MySurfaceView is built, because its
 * button sizes depend on them. The RecordAndPlay callbacks switch the girl's animations: listen
 * while recording, speak while playing back, then idle.
 */
package talking.toy.pretty.girl.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.dalvedor.RecordAndPlay;

/**
 * The start: the girl on MySurfaceView, talking back through RecordAndPlay.
 */
public class MainActivity extends Activity implements RecordAndPlay.RPListener {
	MySurfaceView mView;
	RecordAndPlay mRecordAndPlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		GameUtil.bitmpScaleX = dm.widthPixels / 480f;
		GameUtil.bitmpScaleY = dm.heightPixels / 800f;
		// For 600x800: bitmpScaleX 1.25, bitmpScaleY 1.0, min 1.0 / 1.25 = 0.8, so buttons come
		// out at 1.25 × 0.8 = 1.0.
		GameUtil.scale_float = Math.min(GameUtil.bitmpScaleX, GameUtil.bitmpScaleY) / GameUtil.bitmpScaleX;

		mRecordAndPlay = new RecordAndPlay(this);
		mView = new MySurfaceView(this, dm);
		setContentView(mView);
	}

	/**
	 * Listens for speech, unless a round is already running.
	 */
	public void startRecord() {
		// A second call while a round runs is ignored, so two rounds never overlap.
		if (!mRecordAndPlay.isRunning()) {
			mRecordAndPlay.ReadyRecordAndPlay();
		}
	}

	public void stopRecord() {
		mRecordAndPlay.StopRecordOrPlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends any recording or playback when the activity goes away.
		stopRecord();
	}

	// RecordAndPlay calls these from its own thread.
	@Override
	public void RP_OnStartRecord() {
		// Ends whatever animation plays before the listen animation starts.
		mView.stopAnimation();
		mView.petAni_listen.start();
	}

	@Override
	public void RP_OnStopRecord() {
	}

	@Override
	public void RP_OnStartPlay() {
		mView.petAni_listen.stop();
		mView.petAni_speak.start();
		mView.mStatus = State.SPEAK;
	}

	@Override
	public void RP_OnStopPlay() {
		mView.petAni_speak.stop();
		mView.runIdleAction();
	}

	@Override
	public void RP_OnError() {
	}
}
