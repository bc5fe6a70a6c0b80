package talking.toy.pretty.girl.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashMap;

import talking.toy.pretty.girl.Renderable;
import talking.toy.pretty.girl.main.MySurfaceView;
import talking.toy.pretty.girl.sound.SFXManager;
import talking.toy.pretty.girl.texture.Texture;
import talking.toy.pretty.girl.texture.TextureManager;

/**
 * Plays frames from assets, one every frameMillis, each decoded when it comes on screen and drawn
 * over width x height. Reaching a frame whose number is a key of soundlist plays that sound. At
 * the end the last frame stays on screen, unless setRepeat() made it loop; stop() hides it.
 */
public class FileAnimation extends Renderable
{
	/** The frame number now on screen, of whichever animation last moved. */
	public static int mCurrent;

	public SFXManager sfx;
	public HashMap<String, String> soundlist = new HashMap<String, String>();

	private Context mContext;
	private Texture[] mFrames;
	private Rect mRect;
	private int mFrameMillis;
	private MySurfaceView mView;
	private boolean mRepeat, mPlaying;
	private int mFrame;
	private long mFrameTime;
	private Bitmap mBitmap;

	public FileAnimation(Context context, Texture[] frames, int width, int height, int frameMillis,
			MySurfaceView view)
	{
		mContext = context;
		mFrames = frames;
		mRect = new Rect(0, 0, width, height);
		mFrameMillis = frameMillis;
		mView = view;
	}

	public void setRepeat()
	{
		mRepeat = true;
	}

	public synchronized void start()
	{
		mPlaying = true;
		show(0);
	}

	public synchronized void stop()
	{
		mPlaying = false;
		mBitmap = null;
		mView.setReRender();
	}

	public synchronized boolean isPlaying()
	{
		return mPlaying;
	}

	@Override
	public synchronized void update()
	{
		if (!mPlaying || System.currentTimeMillis() - mFrameTime < mFrameMillis) {
			return;
		}
		if (mFrame + 1 < mFrames.length) {
			show(mFrame + 1);
		} else if (mRepeat) {
			show(0);
		} else {
			mPlaying = false;
		}
	}

	private void show(int frame)
	{
		mFrame = frame;
		mCurrent = frame;
		mFrameTime = System.currentTimeMillis();
		mBitmap = TextureManager.decode(mContext, mFrames[frame].path);
		String sound = soundlist.get(String.valueOf(frame));
		if (sound != null && sfx != null) {
			sfx.play(sound);
		}
		mView.setReRender();
	}

	@Override
	public synchronized void draw(Canvas canvas)
	{
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, null, mRect, null);
		}
	}
}
