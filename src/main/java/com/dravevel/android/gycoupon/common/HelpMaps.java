/*
 * Wraps one shared location client plus some map helpers. setLatLng replaces the static
 * mALocation, so setOnDestroyLocation deactivates only the most recent client. Its handler stores
 * each fix as latitude, longitude and an optional path name in InitMainApplication.STATICMAP.
 * getLastLatLng and getLastPathName read those entries, so they are empty or default until a fix
 * arrives. The remaining methods build map objects from "lat,lng" strings or resources and open a
 * navigation screen.
 */
package com.dravevel.android.gycoupon.common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.amaputil.ALocation;
import basic.amaputil.zNaviRouteActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

public class HelpMaps {
	static ALocation mALocation = null;

	public static void setOnDestroyLocation() {
		if (HelpUtils.isnotNull(mALocation))
			mALocation.deActivate();
	}

	public static void setLatLng(final String message, final CompleteFuncData fun) {
		mALocation = new ALocation(InitMainApplication.RUNNINGContext, "", new Handler() {
			// This field belongs to the handler instance, so a value set for one message persists
			// to the next.
			String result = "0.0,0.0";

			public void handleMessage(Message msg) {
				// The loading indicator is closed for every message, whatever its code.
				PhoneUtils.closeLoading();

				switch (msg.what) {
				// Code -963 is only logged. No coordinates are stored and the callback is not run.
				case -963:
					HelpUtils.p("定位没有在指定的范围内！");
					break;
				case 963:
					AMapLocation location = (AMapLocation) msg.obj;
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					HelpUtils.p("返回定位信息!!!!!!!");
					if (latLng == null) {
						ShowToast.showText("定位失败！");
						result = "0.0,0.0";
					} else {
						InitMainApplication.STATICMAP.put("MAP_LAST_OF_LAT",
								location.getLatitude());// 最后一次定位的坐标点-lat
						InitMainApplication.STATICMAP.put("MAP_LAST_OF_LNG",
								location.getLongitude());// 最后一次定位的坐标点-lng
						// The path name is stored only when the message carries a data Bundle.
						// Otherwise the earlier value stays.
						if (HelpUtils.isnotNull(msg.getData())) {
							String nowpath = msg.getData().getString("nowpath");
							InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME",
									nowpath);// 当前位置的路径
						}
						// Latitude comes first. For example, 1.5 and 2.25 give "1.5,2.25", the
						// same order getLastLatLng uses.
						result = location.getLatitude() + "," + location.getLongitude();
					}
					if (HelpUtils.isnotNull(fun))
						fun.success(result);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		});
	}

	/**
	 * 根据字符串的经纬度返回标记点的实体
	 * 
	 * @param string
	 * @return
	 */
	public static LatLng getLatLngbyString(String string) {
		// The string must be "lat,lng". "1.5,2.25" gives LatLng(1.5, 2.25). A string without a
		// comma throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException.
		LatLng latLng = new LatLng(Double.parseDouble(string.split(",")[0]), Double.parseDouble(string.split(",")[1]));
		return latLng;
	}

	/**
	 * 获取标记点标识图
	 * 
	 * @param pictureid
	 * @return
	 */
	public static BitmapDescriptor getMarkerPic(int pictureid) {
		BitmapDescriptor mMarker = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(InitMainApplication.getContext().getResources(), pictureid));
		return mMarker;
	}

	/**
	 * 获取最后一次定位的坐标点-联合
	 * 
	 * @return 0.0,0.0
	 */
	public static String getLastLatLng() {
		String result = "0.0,0.0";
		// Both entries must be present. Otherwise the default "0.0,0.0" is returned, which callers
		// treat as no fix.
		if (InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT") != null
				&& InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG") != null)
			result = InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT") + ","
					+ InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG");
		return result;
	}

	public static String getLastPathName() {
		String result = "";
		if (InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME") != null)
			result = "" + InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME");
		return result;
	}

	// 重新初始化定位
	public static void getLocationMappath(ALocation mALocation) {
		// The client is deactivated before it is initialised again, so two location sessions never
		// run at once on this object.
		mALocation.deActivate();// 销毁定位
		mALocation.initLocation(null);// 初始化定位
	}

	/**
	 * 开启导航
	 * 
	 * @param ac
	 *            界面
	 * @param where
	 *            终点
	 */
	public static void openGuideRoute(Activity ac, String where) {
		Bundle bundle = new Bundle();
		// The destination string is handed to zNaviRouteActivity under the "endPoints" key.
		bundle.putString("endPoints", where);
		PageHelper.startActivity(ac, new zNaviRouteActivity(), bundle);
	}
}
