/*
 * Runs a tile puzzle screen over the application's shared bitmap: the PuzzleView is fed a copy
 * scaled to its own size, and its grid is set from a level spinner or a level dialog. A step
 * counter and an elapsed-time label are refreshed through mHandler on the main thread, while a
 * GameRunable thread counts seconds and posts a message each tick. The two threads share isGaming,
 * second and timers, and the timer runs only while isGaming holds and it is the newest timer.
 * onCreate wires the buttons and ends by calling initControls, which resets the game and starts
 * the first timer. The options menu shares or saves the current bitmap as an image file.
 */
package talking.toy.pretty.girl.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.main.AdsHelperNew;

public class PuzzleActivity extends Activity implements ViewSwitcher.ViewFactory,
		View.OnClickListener, View.OnTouchListener { 

	private static final int INIT_MESSAGE = 1;
	private static final int TIME_MESSAGE = 2;

	/**
	 * The puzzle view of this screen.
	 */
	public PuzzleView mJigsawView = null;
	private Bitmap mBitmap;

	private TextView stepNumTV, timeTV;

	private ImageView startBtn;

	/**
	 * Volatile because the main thread writes it and the timer thread reads it in its loop
	 * condition.
	 */
	private volatile boolean isGaming = false;

	/**
	 * Keeps a second timer thread from starting while one is counting; the handler clears it once
	 * the view reports the game over, so the next start spawns a fresh thread.
	 */
	private boolean isFirstThread = false;

	public static boolean isSuccess = false;

	private static boolean isPlay = false;

	/**
	 * Elapsed seconds: the timer thread increments it, the main thread resets it to 0 on each new
	 * game, and timeParser formats it.
	 */
	private volatile int second = 0;

	/** Counts the timer threads started; only the newest one runs. */
	private volatile int timers = 0;
	
	private Spinner levelSp;
	private MainImpl iMain;
	private int level;
	/**
	 * Set to 1 when the play button is pressed; being public static it is readable from other
	 * classes.
	 */
	public static int m_IsPlay=0;
	public static int m_touchPlay=0;
	ApplicationBitmap applicationBitmap;
	/**
	 * These ids replace the layout ids of the three buttons in onCreate, so onClick can switch on
	 * them.
	 */
	private static final int PLAY_ID = 1193049;
	private static final int VIEW_ID = 19089040;	
	private static final int LEVEL_ID = 19089041;
	private ImageView levelPic,viewPics;
	public static DisplayMetrics dm;
	private AdsHelperNew adsView;
	private TextView text;
	private String appName;
	public static Vibrator vibrator;
	View rootView;
	
	/**
	 * Both messages refresh the step and time labels; INIT_MESSAGE also redraws the puzzle, while
	 * TIME_MESSAGE copies the view's gaming state back into isGaming.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case INIT_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				mJigsawView.invalidate();
				break;

			case TIME_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				// Copying a false here is what ends the GameRunable loop at its next check.
				isGaming = mJigsawView.isGaming();
				if (!isGaming)
					isFirstThread = false;

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Timer loop run off the main thread: it ticks second once per second and posts TIME_MESSAGE
	 * so the labels are updated on the main thread. It stops after the handler copies a false
	 * isGaming() into isGaming, or once a newer timer has started or the screen is destroyed.
	 */
	class GameRunable implements Runnable {
		/**
		 * Each instance takes the next counter value when constructed, so any later increment of
		 * timers makes an older loop fail its timer == timers test.
		 */
		private final int timer = ++timers;

		public void run() {
			while (isGaming && timer == timers) {
				try {

					// Incremented before the message and the sleep, so the label reads 0:01 right
					// after a timer starts.
					++second;
					Message msg = new Message();

					msg.what = TIME_MESSAGE;

					mHandler.sendMessage(msg);
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		// The share text is the app name plus a fixed suffix; the link and italic spans run from a
		// fixed offset to the end, and this text becomes EXTRA_TEXT when sharing.
		SpannableString sp = new SpannableString(getResources().getString(R.string.app_name)+"-"+
				"More Talking App for android.");
		appName=getResources().getString(R.string.app_name);
		sp.setSpan(
				new URLSpan(
						"https://play.google.com/store/apps/details?id=com.example.moretalking"),
				23, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 23,
				sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		dm = getApplicationContext().getResources().getDisplayMetrics(); 
		dmWidth = dm.widthPixels;
		dmHeight=dm.heightPixels;
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.puzzle);
		// FLAG_NEEDS_MENU_KEY is hidden, so it is looked up by reflection
		try {
			Field mFlagMenuKeyField = WindowManager.LayoutParams.class
					.getField("FLAG_NEEDS_MENU_KEY");
			if (mFlagMenuKeyField != null) {
				// The field is static, so getInt takes null as its target.
				int mNeedsMenuKey = mFlagMenuKeyField.getInt(null);
				if (mNeedsMenuKey != 0) {
					getWindow().addFlags(mNeedsMenuKey);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
		adsView = new AdsHelperNew(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// initControls reads the bitmap from this application object, so this cast must come
		// before the call at the end of onCreate.
		applicationBitmap = (ApplicationBitmap) getApplicationContext();
		rootView = findViewById(R.id.mainId);
		rootView.setBackgroundDrawable(new BitmapDrawable(this
				.getResources(), applicationBitmap.getmBitmap()));

		viewPics = findViewById(R.id.ImageViewButton);
		// setId overwrites the layout id with the constant that onClick switches on.
		viewPics.setId(VIEW_ID);
		viewPics.setOnClickListener(this);
		
		levelPic = findViewById(R.id.ImageLevelButton);
		levelPic.setId(LEVEL_ID);
		levelPic.setOnClickListener(this);
		
		startBtn = findViewById(R.id.jigsaw_start_btn);
		startBtn.setId(PLAY_ID);
		startBtn.setOnClickListener(this);
		initControls();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		if (adsView != null) {
			adsView.onDestroy();
		}
		// No timer is the newest any more, so the running one ends.
		timers++;
		
		if (mBitmap != null && !mBitmap.isRecycled()) {

			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The ad helper follows the activity's pause, resume and destroy callbacks.
		if (adsView != null) {
			adsView.onPause();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		if (adsView != null) {
			adsView.onResume();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The share and save items of this menu are handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.layout.menupuzzle, menu);
		return true;
	}
	/**
	 * Fallback for sharing when the MediaStore insert fails: writes mBitmap as PNG (PNG is
	 * lossless, so the quality argument has no effect), asks the media scanner to index the file
	 * and returns its file URI, or null if the stream cannot be opened.
	 */
	public Uri ccsSaveShare() {
		final String folder = "mnt/sdcard/";
		Random r = new Random();
		int rand = r.nextInt(Integer.MAX_VALUE);
		File f = new File(folder+appName+ rand + ".png");
		try {
			// An exception here is swallowed; opening the FileOutputStream below also creates the
			// file.
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		final Uri data = Uri.parse("file:///" + f.toString());
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		return data;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Uri uri;
		switch (item.getItemId()) {
		case R.id.share:
			// insertImage returns the new image's URI string, or null on failure, which selects
			// the file fallback.
			String imgpath = MediaStore.Images.Media.insertImage(getContentResolver(),
					mBitmap, null, null);
			if (imgpath == null) {
				uri = ccsSaveShare();
			} else

				uri = Uri.parse(imgpath);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+"  Picture");
			intent.putExtra(Intent.EXTRA_TEXT, text.getText());
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		case R.id.save:
			

			// Same steps as ccsSaveShare, but writes JPEG at quality 100 and shows a toast;
			// failing to open the stream breaks out before the toast.
			final String folder = "mnt/sdcard/";
			Random r = new Random();
			int rand = r.nextInt(Integer.MAX_VALUE);
			File f = new File(folder+appName+ rand + ".jpg");
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				break;
			}

			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			final Uri data = Uri.parse("file:///" + f.toString());
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
			Toast.makeText(PuzzleActivity.this, "Already saved to the photo album",Toast.LENGTH_LONG).show();
			break;
		}

		// The base class still receives the item after share or save runs.
		return super.onOptionsItemSelected(item);
	}
	int dmWidth ,dmHeight;

	/**
	 * Sets up the level spinner, fetches the views and the shared bitmap, resets step and time,
	 * marks the game running, starts a timer only if none is flagged, and posts INIT_MESSAGE to
	 * show the reset values.
	 */
	private void initControls() {
		iMain = new MainImpl();
		levelSp=findViewById(R.id.main_level_spinner);
		levelSp.setAdapter(iMain.getLevelAdapter(PuzzleActivity.this));
		levelSp.setOnItemSelectedListener(new levelListener());
		mJigsawView = findViewById(R.id.main_JigsawView);
		mBitmap = applicationBitmap.getmBitmap();
		stepNumTV = findViewById(R.id.jigsaw_stepNum_tv);
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		timeTV = findViewById(R.id.jigsaw_time_tv);
		timeTV.setText(timeParser(second));
		
		if (!isPlay) {
			isPlay = true;
			
		}
		isGaming = true;
		second = 0;
		mJigsawView.setStep(0);
		mJigsawView.setGaming(isGaming);

		if (!isFirstThread) {

			isFirstThread = true;

			new Thread(new GameRunable()).start();
		}
		Message msg = new Message();
		msg.what = INIT_MESSAGE;
		mHandler.sendMessage(msg);
	}

	/**
	 * Minutes are unpadded and seconds padded to two digits: 75 gives 1:15, 5 gives 0:05, 3600
	 * gives 60:00.
	 */
	private String timeParser(int totalSecond) {
		StringBuffer sb = new StringBuffer();
		int minute = totalSecond / 60;
		sb.append(minute);
		sb.append(":");
		int second = totalSecond % 60;
		if (second >= 10) {
			sb.append(second);
		} else {
			sb.append("0" + second);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case PLAY_ID:
			m_IsPlay=1;
			mBitmap = applicationBitmap.getmBitmap();
			// createScaledBitmap needs a positive width and height, so this relies on the puzzle
			// view having been laid out.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(),
					mJigsawView.getHeight(), true);
			if (!isPlay) {
				isPlay = true;
			} else {
				mJigsawView.setBitmap(mBitmap);	
			}
			isGaming = true;
			second = 0;
			mJigsawView.setStep(0);
			mJigsawView.setGaming(isGaming);
			
			if (!isFirstThread) {
				isFirstThread = true;
				new Thread(new GameRunable()).start();
			}
			Message msg = new Message();
			msg.what = INIT_MESSAGE;
			mHandler.sendMessage(msg);
			mJigsawView.setVisibility(View.VISIBLE);
			mJigsawView.setBitmap(mBitmap);
			break;
		case LEVEL_ID:
			// If the puzzle view is not shown yet, the game state and timer are started as on play
			// before the level dialog opens.
			if(!mJigsawView.isShown())
			{
				if (!isPlay) {
					isPlay = true;
					
				}
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGaming(isGaming);

				if (!isFirstThread) {

					isFirstThread = true;

					new Thread(new GameRunable()).start();
				}
			}
			levelOptions();
			break;
			
		case VIEW_ID:
			viewPics();
			break;
		}
	}
	
	/**
	 * Shows the full picture in a dialog over the current screen; tapping the picture or outside
	 * the dialog closes it.
	 */
	public void viewPics() {
		LayoutInflater inflater = getLayoutInflater();
		final View layoutView = inflater.inflate(R.layout.view,
				findViewById(R.id.dialog));
		ImageView viewPicture = layoutView
				.findViewById(R.id.ViewImages);
		final Dialog alert = new Dialog(PuzzleActivity.this,
				R.style.dialog);
		alert.setCancelable(false);
		alert.setContentView(layoutView);
		alert.show();
		
		viewPicture.setBackgroundDrawable(new BitmapDrawable(this
				.getResources(), applicationBitmap.getmBitmap()));

		viewPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
			}
		});
	
		alert.setCanceledOnTouchOutside(true);
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return i;
	}
	/**
	 * Maps spinner position to the pairs passed to setRowCol: 0 gives (3, 3), 1 gives (3, 4), 2
	 * gives (4, 3), 3 gives (4, 4); any other position keeps the previous grid but still rescales
	 * and reloads the bitmap.
	 */
	private class levelListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			PuzzleActivity.this.level = position;
			if(level == 0) {
				mJigsawView.setRowCol(3, 3);
			}else if(level == 1){
				mJigsawView.setRowCol(3, 4);
			}else if(level == 2){
				mJigsawView.setRowCol(4, 3);
			}else if(level == 3){
				mJigsawView.setRowCol(4, 4);
			}
			// Rescales whatever mBitmap currently holds, not the application's bitmap, so each
			// selection scales the previous copy to the view size.
			mBitmap=Bitmap.createScaledBitmap(mBitmap,mJigsawView.getWidth(),
					mJigsawView.getHeight(), true);
			mJigsawView.setBitmap(mBitmap);
			mJigsawView.invalidate();
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}}
	/**
	 * The dialog preselects the first level; picking one shows the puzzle, resets step and time,
	 * posts INIT_MESSAGE, and sets the grid with the same pairs as the spinner before reloading
	 * mBitmap and dismissing; the spinner selection is left as it is.
	 */
	public void levelOptions(){
		String[] strs= {getString(R.string.level01),
				getString(R.string.level02),
				getString(R.string.level03),
				getString(R.string.level04)};
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.level))
		.setIcon(
				android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(strs, 0,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mJigsawView.setVisibility(View.VISIBLE);
						mJigsawView.setStep(0);
			    		second = 0;
			    		Message msg = new Message();
			    		msg.what = INIT_MESSAGE;
			    		mHandler.sendMessage(msg);
			    		if(which==0){
							mJigsawView.setRowCol(3, 3);
							mJigsawView.setBitmap(mBitmap);
							mJigsawView.invalidate();
							dialog.dismiss();
						}else 
							if(which ==1){
								mJigsawView.setRowCol(3, 4);
								mJigsawView.setBitmap(mBitmap);
								mJigsawView.invalidate();
								dialog.dismiss();
							}else 
								if(which ==2){
									mJigsawView.setRowCol(4, 3);
									mJigsawView.setBitmap(mBitmap);
									mJigsawView.invalidate();
									dialog.dismiss();
								}else 
									if(which==3){
										mJigsawView.setRowCol(4, 4);
										mJigsawView.setBitmap(mBitmap);
										mJigsawView.invalidate();
										dialog.dismiss();
									}
					}
				}).show();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}
}
