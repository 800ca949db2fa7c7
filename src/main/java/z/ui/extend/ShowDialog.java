/*
 * Shows a message in an alert whose single button only closes it.
 */
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;

public class ShowDialog {

	public static void showDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}
}
