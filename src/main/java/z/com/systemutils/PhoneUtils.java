/*
 * Static UI helpers that act on the foreground activity, intent extras, the shared STATICMAP and
 * the loading dialog.
 */
package z.com.systemutils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import z.com.basic.ShowCountdownDialog;

public class PhoneUtils {

	// 标题栏图标与颜色
	public static void InitApplication(int icon, int logo, int color, int type) {
		// Acts on whichever activity last ran BaseActivity.onCreate or onResume, so call it from
		// that screen.
		ActionBar bar = InitMainApplication.RUNNINGContext.getActionBar();
		bar.setIcon(icon);
		bar.setLogo(logo);
		bar.setBackgroundDrawable(new ColorDrawable(color));
	}

	public static String getIntentParams(Intent intent) {
		// A missing params extra gives "" instead of null.
		return HelpUtils.getSfromI(intent.getStringExtra("params"));
	}

	public static void clearSocketcount(String aid) {
		// The key is socketcount_ plus aid, so aid "5" removes "socketcount_5".
		InitMainApplication.STATICMAP.remove("socketcount_" + aid);
	}

	public static void closeLoading() {
		ShowCountdownDialog.hideDialog();
	}

	public static void hrefActivity(Activity from, Activity target, int type) {
		// Only target's class is used, and no extras are passed.
		from.startActivity(new Intent(from, target.getClass()));
	}
}
