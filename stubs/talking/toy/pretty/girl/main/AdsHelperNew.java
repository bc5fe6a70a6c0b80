// Stand-in for the ad banner: no ad service is reachable here, so it shows and loads nothing.
package talking.toy.pretty.girl.main;

import android.app.Activity;

public class AdsHelperNew {
	public AdsHelperNew(Activity activity) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
