/*
 * Application class holding process-wide static state: the application context set in onCreate,
 * the foreground activity, a current activity name and a shared map. getContext and gethaveNet
 * rely on onCreate having run first.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class InitMainApplication extends Application {

	private static Context context;

	public static Activity RUNNINGContext;// 前台界面

	public static String nowactivity = "";

	public static HashMap<String, Object> STATICMAP = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}

	// 是否有网络连接
	public static boolean gethaveNet() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network, which is treated as offline.
		return info != null && info.isConnected();
	}
}
