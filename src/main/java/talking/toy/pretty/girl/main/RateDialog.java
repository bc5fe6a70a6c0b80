/*
 * Each call to show builds a new AlertDialog. The positive button opens this app's store page,
 * found by package name through ACTION_VIEW, and the negative button only closes the dialog.
 */
package talking.toy.pretty.girl.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import talking.toy.pretty.girl.R;

/**
 * The tip button's dialog: asks to rate the app, and opens its store page if so.
 */
public class RateDialog {
	private MainActivity mActivity;

	public RateDialog(MainActivity activity) {
		mActivity = activity;
	}

	public void show() {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The page is chosen by the running app's package name.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mActivity.getPackageName())));
					}
				})
				.setNegativeButton(R.string.later, null)
				.show();
	}
}
