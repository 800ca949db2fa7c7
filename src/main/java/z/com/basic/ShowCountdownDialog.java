/*
 * Keeps at most one progress dialog in a static field. Showing a new one dismisses the old. A
 * delayed task shows the timeout toast only if that same dialog is still current.
 */
package z.com.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

// 加载框，倒计时结束仍未关闭则提示超时
public class ShowCountdownDialog {

	private static ProgressDialog dialog;

	public static void showDialog(Activity activity, String message, final String timeoutMessage, int seconds) {
		hideDialog();
		final ProgressDialog d = ProgressDialog.show(activity, null, message);
		dialog = d;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The identity check stops an old timer from closing a newer dialog. Seconds of
				// zero or less fall back to 30.
				if (d == dialog) {
					hideDialog();
					ShowToast.showText(timeoutMessage);
				}
			}
		}, (seconds > 0 ? seconds : 30) * 1000L);
	}

	public static void hideDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
