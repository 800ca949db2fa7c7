/*
 * Starts the activity whose class matches target, with extras attached; only target's class is
 * used.
 */
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageHelper {

	public static void startActivity(Activity from, Activity target, Bundle extras) {
		from.startActivity(new Intent(from, target.getClass()).putExtras(extras));
	}
}
