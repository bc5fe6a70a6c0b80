/*
 * Draws a SurfaceRenderer on a thread of its own, between surfaceCreated and surfaceDestroyed.
 * Drawing needs both the holder from surfaceCreated and the renderer from setRendererAndStart, and
 * whichever of the two arrives second starts the thread. Each pass of the loop calls the
 * renderer's update and locks, draws and posts a canvas only when update reports a change.
 * surfaceDestroyed stops the loop and joins the thread before it drops the holder, so no frame is
 * drawn on a surface that is gone.
 */
package talking.toy.pretty.girl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import talking.toy.pretty.girl.renderer.SurfaceRenderer;

/**
 * A SurfaceView that renders its SurfaceRenderer on a thread of its own while the surface
 * exists, and hands each touch down to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Sleep after each pass, so the loop runs at most about 50 times a second, fewer when update
	 * and draw take time.
	 */
	private static final long FRAME_MILLIS = 20;

	private SurfaceRenderer mRenderer;
	private SurfaceHolder mHolder;
	private Thread mThread;
	/**
	 * Volatile, so the render thread sees onDestroy's false at its next loop check.
	 */
	private volatile boolean mRunning;

	public CandroidSurfaceView(Context context, DisplayMetrics dm)
	{
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(SurfaceRenderer renderer)
	{
		mRenderer = renderer;
		// Without a surface yet, surfaceCreated starts the rendering later.
		if (mHolder != null) {
			startRendering();
		}
	}

	public boolean isRunning()
	{
		return mRunning;
	}

	private synchronized void startRendering()
	{
		// A second call, from surfaceCreated and from setRendererAndStart, makes no second thread.
		if (mRunning || mRenderer == null) {
			return;
		}
		mRunning = true;
		// update returns true only when this flag is set, so without it the first frame would not
		// be drawn.
		mRenderer.setReRender();
		mThread = new Thread() {
			public void run()
			{
				while (mRunning) {
					if (mRenderer.update()) {
						Canvas canvas = mHolder.lockCanvas();
						if (canvas != null) {
							try {
								mRenderer.draw(canvas);
							} finally {
								// In finally, so the canvas is posted and unlocked even when draw
								// throws.
								mHolder.unlockCanvasAndPost(canvas);
							}
						}
					}
					try {
						Thread.sleep(FRAME_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		mThread.start();
	}

	/**
	 * Ends the rendering and waits for its thread, so the surface is no longer drawn on.
	 */
	public synchronized void onDestroy()
	{
		mRunning = false;
		// Joining from the render thread itself would wait forever.
		if (mThread != null && mThread != Thread.currentThread()) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// With mRunning false and no thread, the next surfaceCreated starts a fresh one.
		mThread = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		mHolder = holder;
		startRendering();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (mRenderer != null) {
			mRenderer.setReRender();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		onDestroy();
		// Cleared only after onDestroy has joined the thread, so the loop never reads a null
		// holder.
		mHolder = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The pressure is cut to an int, so a pressure below 1 arrives as 0.
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}

	public void onTouchDown(int touchX, int touchY, int pressure)
	{
	}
}
