/*
 * Sends login, team lookup and team confirmation requests, and adds toast helpers that repeat a
 * message. Each request builds a parameter map, shows a countdown dialog, and posts asynchronously
 * to a URL from Constant. In its result handler it hides the dialog and treats a body of "3" as a
 * request error and "2" as no network. Any other body is parsed as JSON whose "success" flag
 * decides between the callback and showing "message". commitLogin stores "leaderId" and "userType"
 * in SpFile, and the later calls read them, so login must come first.
 */
package com.dravevel.android.gycoupon.common;

import android.app.Activity;
import android.widget.Toast;

import com.dravevel.android.gycoupon.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class RequestData {
	/**
	 * 提交登录信息
	 * 
	 * @param activity
	 *            :界面
	 * @param name
	 *            :用户名
	 */
	public static void commitLogin(final Activity activity, String name, String password,
			final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("account", name);
		paramsmap.put("pwd", password);
		ShowCountdownDialog.showDialog(activity, "正在提交登录信息，请稍后...", "登录出错，请稍后再试！", 0);
		new AsynPost(Constant.LOGINURL, paramsmap, 0L, new CompleteFuncData() {
			@Override
			public void success(String result) {
				Log.e(result);
				ShowCountdownDialog.hideDialog();// 关闭项目-必须加入
				// The checks run in order: "3" shows the login error string, "2" the no-network
				// string. Everything else must parse as JSON, and a parse error or missing key is
				// only printed, without a dialog or callback.
				if ("3".equals(result)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_login_error));
				} else if ("2".equals(result)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj != null && obj.getBoolean("success")) {
							JSONObject dataobj = obj.getJSONObject("data");
							// These values stay in SpFile for later requests. "leaderId" becomes
							// the "lid" parameter and "userType" picks the date sent on
							// confirmation.
							SpFile.putString("leaderId", dataobj.getString("id"));
							SpFile.putString("leaderName", dataobj.getString("uname"));
							SpFile.putString("teamDestination", dataobj.getString("name"));
							SpFile.putString("userType", dataobj.getString("okey"));
							// The callback receives the fixed text "success", not the response
							// data.
							callback.returnData("success");
						} else {
							ShowDialog.showDialog(activity, obj.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).execute();
	}

	
	/**
	 * 根据团号获取团信息
	 * 
	 * @param activity
	 *            :界面
	 * @param teamNum
	 *            :团号
	 */
	public static void getTeamInfo(final Activity activity, String teamNum, final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("team", teamNum);
		paramsmap.put("lid", SpFile.getString("leaderId"));
		ShowCountdownDialog.showDialog(activity, "正在获取团队信息，请稍后...", "团队信息获取出错，请稍后再试！", 0);
		new AsynPost(Constant.GETTEAMINFO, paramsmap, 0L, new CompleteFuncData() {
			@Override
			public void success(String result) {
				Log.e(result);
				ShowCountdownDialog.hideDialog();// 关闭项目-必须加入
				if ("3".equals(result)) {
					ShowDialog.showDialog(activity,
							activity.getResources().getString(R.string.tip_for_getTeamInfo_error));
				} else if ("2".equals(result)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj != null && obj.getBoolean("success")) {
							// Unlike the other two requests, the callback receives the raw "data"
							// value as a string, for the caller to parse.
							callback.returnData(obj.getString("data"));
						} else {
							ShowDialog.showDialog(activity, obj.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).execute();
	}
	/**
	 * 提交团队信息
	 * @param activity:界面
	 * @param teamNum:团号
	 * @param strRealNum 实际人数
	 * @param strSpecial 特殊要求
	 * @param strHotelTime(用于酒店人员)
	 * @param strToday(用于导游人员)
	 * @param callback
	 */
	public static void commitTeamInfo(final Activity activity, String teamNum, String strRealNum, String strSpecial,
			String strHotelTime,String strToday,final RequestInterface callback) {
		Map<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("team", teamNum);
		paramsmap.put("lid", SpFile.getString("leaderId"));
		// Hotel users send the date picked in the dialog as "qdate". Everyone else sends the
		// team's "time" value.
		if(SpFile.getString("userType").equals("hotel")){
			paramsmap.put("qdate", strHotelTime);
		}else{
			paramsmap.put("qdate", strToday);
		}
		// getLastLatLng gives "lat,lng", so index 1 is longitude and index 0 latitude. Without a
		// fix both are sent as "0.0".
		String latlng = HelpMaps.getLastLatLng();
		Log.e(latlng);
		paramsmap.put("lng", latlng.split(",")[1]);
		paramsmap.put("lat", latlng.split(",")[0]);
		paramsmap.put("sjrs", strRealNum);
		paramsmap.put("bz", strSpecial);
		ShowCountdownDialog.showDialog(activity, "正在提交团队信息，请稍后...", "团队信息提交出错，请稍后再试！", 0);
		new AsynPost(Constant.CONFIRMURL, paramsmap, 0L, new CompleteFuncData() {
			@Override
			public void success(String result) {
				Log.e(result);
				ShowCountdownDialog.hideDialog();// 关闭项目-必须加入
				if ("3".equals(result)) {
					ShowDialog.showDialog(activity,
							activity.getResources().getString(R.string.tip_for_commitTeamInfo_error));
				} else if ("2".equals(result)) {
					ShowDialog.showDialog(activity, activity.getResources().getString(R.string.tip_for_no_network));
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj != null && obj.getBoolean("success")) {
							// Both outcomes first show the server's message, then pass "success"
							// or "false" to the callback.
							ShowDialog.showDialog(activity, obj.getString("message"));
							callback.returnData("success");
						} else {
							ShowDialog.showDialog(activity, obj.getString("message"));
							callback.returnData("false");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).execute();
	}
	
	public interface RequestInterface {
		
		public void returnFailure(int codeId);
		
		public void returnData(String data);
	}
	
	static Toast toast = null;

	// 显示长时间的Toast
	public static void showLongToast(final Toast toast, final int cnt) {
		// cnt counts the extra showings. cnt 2 shows the toast at about 0, 1500 and 3000 ms, and
		// the next call, with cnt -1, stops.
		if (cnt >= 0) {
			toast.show();
			execToast(toast, cnt);
		}
	}

	public static void showLongToast(final String text, final int cnt) {
		// The toast uses LENGTH_SHORT. Longer display comes only from showing it again every 1500
		// ms.
		final Toast toast = Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT);
		if (cnt >= 0) {
			toast.show();
			execToast(toast, cnt);
		}
	}

	// 定时再次显示Toast，次数递减
	public static void execToast(final Toast toast, final int cnt) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Each Timer cancels itself once its task runs, so each showing uses a fresh
				// one-shot timer.
				timer.cancel();
				showLongToast(toast, cnt - 1);
			}
		}, 1500);

	}
}
