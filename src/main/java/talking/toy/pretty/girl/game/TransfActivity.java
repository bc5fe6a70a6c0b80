/*
 * Displays the picture named by the "PIC" resource-id extra full screen, then opens PuzzleActivity
 * after 1500 ms and finishes itself. With this activity finished, Back from the puzzle skips this
 * screen.
 */
package talking.toy.pretty.girl.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.puzzle.PuzzleActivity;

public class TransfActivity extends Activity
{
	ImageView mPicture;
	
    private static int MSG_PROGRESS = 1;
	/**
	 * Created on the main thread, so handleMessage runs on the main thread's looper.
	 */
	private final Handler mHandler = new Handler()
    {
            public void handleMessage(Message msg)
            {

                    if (msg.what == MSG_PROGRESS)
                    {
                            Intent i = new Intent(TransfActivity.this, PuzzleActivity.class);
                            startActivity(i);
                            finish();
                    }
            }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.splash);	
		mPicture = findViewById(R.id.splashImage);
		// Requires the caller to supply an Integer "PIC" extra, as GameActivity does. Without any
		// extras, getExtras returns null and this line throws.
		Integer resId = (Integer) getIntent().getExtras().get("PIC");
		mPicture.setBackgroundResource(resId);
		// The message is cancelled in onDestroy, so PuzzleActivity does not open once the user has
		// left this screen.
		mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(MSG_PROGRESS);
	}
}
