/*
 * Logs a user in and remembers who logged in. The password is hashed to lowercase MD5 before
 * RequestData.commitLogin sends it. On success, the user name is saved, the stored password is set
 * to an empty string, the first-run flag is cleared, the scanner activity opens and this screen
 * finishes. Back must be released twice within two seconds to leave.
 */
package com.dravevel.android.gycoupon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dravevel.android.gycoupon.common.RequestData;
import com.dtr.zxing.activity.CaptureActivity1;

import z.com.basic.MD5Encrypt;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.basic.ZAnimation;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpLoadingUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.ShowDialog;

public class LoginActivity extends BaseActivity {

	private String strName, strPassword;

	private EditText etName, etPassword;

	private boolean isFromSplash = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo, 0xff66c665, 0);
		isFromSplash = getIntent().getBooleanExtra("isFromSplash", true);
		initView();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_login_name);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		// When not opened from the splash screen, both fields are refilled from SpFile. The
		// password field gets whatever "userPassword" holds, which a successful login sets to "".
		if (!isFromSplash) {
			etName.setText(SpFile.getString("userName"));
			etPassword.setText(SpFile.getString("userPassword"));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (InitMainApplication.gethaveNet()) {
				strName = etName.getText().toString().trim();
				strPassword = etPassword.getText().toString().trim();
				if (HelpUtils.isnotNull(strPassword) && HelpUtils.isnotNull(strName)) {
					// After this line strPassword holds the hash, not the typed text.
					strPassword = MD5Encrypt.MD5LowerEncode(strPassword);

					RequestData.commitLogin(LoginActivity.this, strName, strPassword, new RequestData.RequestInterface() {

						@Override
						public void returnFailure(int codeId) {
						}

						@Override
						public void returnData(String data) {
							SpFile.putBoolean("isFirst", false);
							SpFile.putString("userName", strName);
							SpFile.putString("userPassword", "");
							PhoneUtils.hrefActivity(LoginActivity.this, new CaptureActivity1(), 0);
							finish();
						}
					});
				} else {
					// Shakes the first empty field. An empty name shakes the name field; a filled
					// name with an empty password shakes the password field.
					ZAnimation.setShakeAnima(HelpUtils.isnotNull(strName) ? etPassword : etName);
				}
			} else {
				ShowDialog.showDialog(this, "网络异常，请检查您的网络！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts at 0, so the first back release is always more than 2000 ms later and only shows the
	 * warning toast.
	 */
	long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		// Any key event, not just back, closes the loading indicator.
		HelpLoadingUtils.closeLoading();
		// Only ACTION_UP of the back key is consumed. The matching ACTION_DOWN and all other keys
		// go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 双击返回键退出
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
