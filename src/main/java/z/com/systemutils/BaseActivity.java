/*
 * Base activity that records itself as InitMainApplication.RUNNINGContext on create and on resume,
 * so the static helpers act on the foreground screen. The action bar's home button finishes it.
 */
package z.com.systemutils;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitMainApplication.RUNNINGContext = this;
	}

	public void setContent(int layout) {
		setContentView(layout);
	}

	// 标题栏：标题与返回
	public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener rightListener) {
		// Needs a theme with an action bar, since getActionBar returns null otherwise.
		ActionBar bar = getActionBar();
		bar.setTitle(title);
		bar.setDisplayHomeAsUpEnabled(showBack);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the up arrow that setBaseInfo enables; returning true consumes the
		// event.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
