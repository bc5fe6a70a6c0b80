package talking.toy.pretty.girl.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import talking.toy.pretty.girl.R;

/**
 * The more button's screen: the store link of more talking apps, and a button to close it.
 */
public class DialogActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		((TextView) findViewById(R.id.moreLink))
				.setMovementMethod(LinkMovementMethod.getInstance());
		findViewById(R.id.moreClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
