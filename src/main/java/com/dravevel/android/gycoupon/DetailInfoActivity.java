/*
 * Shows one tour team's details and submits the confirmed head count, special requests, date and
 * current location. onCreate reads the user type first, because initView uses it to decide whether
 * the date row is shown. initView then parses the "teamInfo" JSON extra into the text views and
 * builds the list of dates that can be picked. onCreate also starts location tracking through
 * HelpMaps, and the submit branch of onClick needs the fix that tracking stores. onDestroy stops
 * the tracking again.
 */
package com.dravevel.android.gycoupon;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.gycoupon.common.HelpMaps;
import com.dravevel.android.gycoupon.common.RequestData;

import java.util.ArrayList;

import org.json.JSONObject;

import z.com.basic.DateUtil;
import z.com.basic.SpFile;
import z.com.basic.zShowDialog;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.ui.extend.ShowDialog;
import z.ui.extend.Type;

public class DetailInfoActivity extends BaseActivity {

	private View divider;

	private TextView tvTime, tvTeamNum, tvGuideName, tvTravelName, tvTeamPersonNum, tvRealPersonNum, tvHotelTime;

	private LinearLayout llHotelTime;

	private String today;

	private EditText etSpecial;

	private String endTime;

	private boolean isHotel = true;

	private ArrayList<Type> mTypes = new ArrayList<Type>();

	/**
	 * strTeamNum holds the JSON "team" value, which is what gets submitted. The "thao" value is
	 * only displayed.
	 */
	private String strTeamInfo = "", strTeamPersonNum = "1", strTeamNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.detail_info);
		strTeamInfo = this.getIntent().getStringExtra("teamInfo");
		// "userType" is written to SpFile by RequestData.commitLogin from the login response's
		// "okey" field. Only the value "hotel" reveals the date row and its divider.
		isHotel = SpFile.getString("userType").equals("hotel");
		initView();
		// No callback is passed, so the only effect is that each fix is stored in
		// InitMainApplication.STATICMAP. HelpMaps.getLastLatLng reads it back when the form is
		// submitted.
		HelpMaps.setLatLng("", null);
	}

	private void initView() {
		setBaseInfo("旅游团队信息", true, "", null);
		tvRealPersonNum = (TextView) findViewById(R.id.tv_choose_personnum);
		llHotelTime = (LinearLayout) findViewById(R.id.ll_choose_time);
		divider = findViewById(R.id.include_desc_line);
		if (isHotel) {
			llHotelTime.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		tvTravelName = (TextView) findViewById(R.id.tv_travel_name);
		tvTime = (TextView) findViewById(R.id.tv_travel_time);
		tvTeamNum = (TextView) findViewById(R.id.tv_travel_num);
		tvGuideName = (TextView) findViewById(R.id.tv_guide_name);
		tvTeamPersonNum = (TextView) findViewById(R.id.tv_team_num);
		tvHotelTime = (TextView) findViewById(R.id.tv_choose_time);
		etSpecial = (EditText) findViewById(R.id.et_travel_specail);
		// A missing key makes getString throw JSONException. The catch only prints it, so views
		// and fields after the failing key stay unset and mTypes may be partly filled.
		try {
			JSONObject obj = new JSONObject(strTeamInfo);
			if (obj != null) {
				today = obj.getString("time");
				tvTime.setText(today);
				strTeamPersonNum = obj.getString("num") + "人";
				tvTeamPersonNum.setText(strTeamPersonNum);
				tvGuideName.setText(obj.getString("dyou"));
				tvTravelName.setText(obj.getString("name"));
				strTeamNum = obj.getString("team");
				tvTeamNum.setText(obj.getString("thao"));
				// An empty "kssj" leaves startTime as "", and that empty string is the base every
				// candidate day is computed from.
				String startTime = HelpUtils.isnotNull(obj.getString("kssj")) ? obj.getString("kssj") : "";
				endTime = HelpUtils.isnotNull(obj.getString("jssj")) ? obj.getString("jssj") : "";
				tvHotelTime.setText(startTime);
				int days = 0;
				if (HelpUtils.isnotNull(obj.getString("sjnum"))) {
					days = obj.getInt("sjnum");
				}
				// The bound is inclusive, so sjnum days yield sjnum + 1 candidates at offsets 0 to
				// sjnum. For example, sjnum 2 gives start, start+1 and start+2. Days later than
				// today are dropped, the day equal to today is preselected, and the offset becomes
				// the type id.
				for (int i = 0; i <= days; i++) {
					Type type = new Type();
					String day = DateUtil.getNextDay(startTime, i + "");
					if (DateUtil.shortStr2Long(day) <= DateUtil.shortStr2Long(today)) {
						type.setTypeIdL(i);
						type.setTypeName(day);
						if (day.equals(today)) {
							type.setSelect(true);
						} else {
							type.setSelect(false);
						}
						mTypes.add(type);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose_time:
			// The dialog is given tvHotelTime and mTypes. The callback swaps in the list the
			// dialog returns, so later openings start from it.
			zShowDialog.showRadioDialog(this, "选择确认日期", tvHotelTime, mTypes,
					new zShowDialog.DialogInterface() {

						@Override
						public void returnData(ArrayList<Type> types, String id) {
							mTypes = types;
						}
					});
			break;
		case R.id.btn_detail_sure:
			// Submission needs three things in this order: network, a non-empty real head count,
			// and a location fix. "0.0,0.0" is what getLastLatLng returns before any fix is
			// stored, so it counts as no location.
			if (InitMainApplication.gethaveNet()) {
				String strRealNum = tvRealPersonNum.getText().toString().trim();
				if (!HelpUtils.isnotNull(strRealNum)) {
					ShowDialog.showDialog(this, "请提供准确的实际人数！");
				} else {
					String strSpecial = etSpecial.getText().toString().trim();
					String strHotelTime = tvHotelTime.getText().toString().trim();

					String latlng = HelpMaps.getLastLatLng();
					if (HelpUtils.isnotNull(latlng) && !latlng.equals("0.0,0.0")) {
						// Both strHotelTime and today are sent. RequestData.commitTeamInfo chooses
						// between them as "qdate" using the stored user type.
						RequestData.commitTeamInfo(this, strTeamNum, strRealNum, strSpecial, strHotelTime, today,
								new RequestData.RequestInterface() {

									@Override
									public void returnFailure(int codeId) {
									}

									@Override
									public void returnData(String data) {
									}
								});
					} else {
						ShowDialog.showDialog(this, "请检查是否开启定位功能！");
					}
				}
			} else {
				ShowDialog.showDialog(this, "网络异常，请检查您的网络！");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HelpMaps.setOnDestroyLocation();
	}
}
