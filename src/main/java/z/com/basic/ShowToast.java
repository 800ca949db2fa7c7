/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {

	public static void showText(String text) {
		Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
