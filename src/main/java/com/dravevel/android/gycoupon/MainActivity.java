/*
 * Sets up the main screen: it applies the launcher icon and colour through PhoneUtils and copies
 * the intent parameters into a static field. On every resume it clears the socket count kept for
 * its class-name id and records that id as InitMainApplication.nowactivity.
 */
package com.dravevel.android.gycoupon;

import android.os.Bundle;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class MainActivity extends BaseActivity {

	private static String activityname = "MainActivity\u6d93\u5a5a\u3009", params = "";

	private String AID = "com.dravevel.android.gycoupon.MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PhoneUtils.InitApplication(R.drawable.ic_launcher, R.drawable.ic_launcher, 0XFF080287, 0);
		params = PhoneUtils.getIntentParams(getIntent());
		doInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(AID);
		InitMainApplication.nowactivity = AID;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void doInit() {
	};

}
