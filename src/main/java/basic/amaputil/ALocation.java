/*
 * Relays GPS fixes from the system LocationManager to a Handler, tagged with a path string. The
 * constructor starts the updates and deActivate removes them. initLocation can be called again to
 * register with a new path.
 */
package basic.amaputil;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

// 定位：每次定位结果以 what=963 发给 handler
public class ALocation implements LocationListener {

	private LocationManager manager;

	private String path;

	private Handler handler;

	public ALocation(Context context, String path, Handler handler) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.handler = handler;
		initLocation(path);
	}

	/**
	 * A null path keeps the earlier one. GPS fixes are requested at most every 2000 ms, with a
	 * minimum distance of 0 m.
	 */
	public void initLocation(String path) {
		if (path != null)
			this.path = path;
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
	}

	public void deActivate() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		Message msg = handler.obtainMessage(963, new AMapLocation(location));
		// The Bundle carries the path current when the fix arrives, so a later initLocation with a
		// new path tags only later messages.
		Bundle data = new Bundle();
		data.putString("nowpath", path);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
