package talking.toy.pretty.girl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric playing the device's part, for the start and the tests: the SurfaceView's surface
 * (drawn into a bitmap), a microphone whose reads take real time, the speaker, the sounds played,
 * and time passing on the main thread.
 */
public class Device {
	/** How long the microphone takes for one read, and the speaker for one write. */
	public static final long READ_MILLIS = 100;

	/**
	 * Creates the view's surface: every frame the view draws is drawn off screen, then shown
	 * whole in the returned bitmap.
	 */
	public static Bitmap surface(CandroidSurfaceView view) {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		int width = dm.widthPixels, height = dm.heightPixels;
		final Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Bitmap back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(back);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				new Canvas(screen).drawBitmap(back, 0, 0, null);
			}
		};
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		return screen;
	}

	/**
	 * The microphone: the first loudReads reads hear a loud tone, the later ones silence.
	 */
	public static void microphone(final int loudReads) {
		final int[] reads = { 0 };
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				boolean loud = reads[0]++ < loudReads;
				for (int i = 0; i < size; i++) {
					data[offset + i] = loud ? (short) (12000 * Math.sin(i * 2 * Math.PI * 440 / 44100)) : 0;
				}
				return takeTime(size);
			}
		});
	}

	/** A read or write of size samples: takes READ_MILLIS, then returns size (0 if interrupted). */
	private static int takeTime(int size) {
		try {
			Thread.sleep(READ_MILLIS);
			return size;
		} catch (InterruptedException e) {
			return 0;
		}
	}

	/** Lets the given time pass, running the main thread's work as it comes due. */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The speaker: keeps every chunk written to an AudioTrack, taking its time to play it. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		public static final List<short[]> played = Collections.synchronizedList(new ArrayList<short[]>());

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			played.add(Arrays.copyOfRange(data, offset, offset + size));
			return takeTime(size);
		}
	}

	/** SoundPool's sounds get their asset's place in the package as id, and every play is kept. */
	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		public static final List<Integer> played = Collections.synchronizedList(new ArrayList<Integer>());

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			return (int) offset;
		}

		@Implementation
		protected int _play(int sound, float left, float right, int priority, int loop, float rate, int player) {
			played.add(sound);
			return played.size();
		}

		public static boolean wasPlayed(Context context, String asset) throws IOException {
			return played.contains((int) context.getAssets().openFd(asset).getStartOffset());
		}
	}
}
