/*
 * Closes the shared ShowCountdownDialog loading dialog, if one is showing.
 */
package z.com.systemutils;

import z.com.basic.ShowCountdownDialog;

public class HelpLoadingUtils {

	public static void closeLoading() {
		ShowCountdownDialog.hideDialog();
	}
}
