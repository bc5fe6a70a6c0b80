package talking.toy.pretty.girl.main;

import talking.toy.pretty.girl.renderable.FileAnimation;

/**
 * Watches the girl while the surface exists. After setStopFlag (an action or the prologue
 * playing), once no animation plays it lets touches through again (isFirstComing) and asks
 * MainActivity to listen again; while nothing else plays it runs the idle animations.
 */
public class GameBackGroundThread extends Thread {
	private static final long STEP_MILLIS = 500;

	private MySurfaceView mView;
	private FileAnimation[] mAnimations;
	private volatile boolean mStopFlag;

	public GameBackGroundThread(MySurfaceView view) {
		mView = view;
		mAnimations = new FileAnimation[] { view.petAni_prologue, view.petAni_action1,
				view.petAni_action2, view.petAni_action3, view.petAni_action4,
				view.petAni_action5, view.petAni_laugh, view.petAni_left, view.petAni_right,
				view.petAni_head1, view.petAni_head2, view.petAni_trunl, view.petAni_trunr,
				view.petAni_listen, view.petAni_speak, view.petAni_idle1, view.petAni_idle2,
				view.petAni_idle3 };
	}

	public void setStopFlag() {
		mStopFlag = true;
	}

	private boolean isAnimating() {
		for (FileAnimation animation : mAnimations) {
			if (animation.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void run() {
		while (mView.isRunning()) {
			if (!isAnimating()) {
				if (mStopFlag) {
					mStopFlag = false;
					mView.isFirstComing = true;
					mView.mcontext.startRecord();
				} else {
					mView.runIdleAction();
				}
			}
			try {
				sleep(STEP_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
