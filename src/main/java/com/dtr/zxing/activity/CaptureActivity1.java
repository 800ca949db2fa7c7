/*
 * Scans QR codes from the camera preview. A full-screen SurfaceView opens the camera once its
 * surface exists, and ZXing decodes each preview frame. The first decoded text goes to
 * RequestData.getTeamInfo, and its reply opens DetailInfoActivity with the reply under "teamInfo".
 * The scanning flag stops decoding after a hit, and only onResume sets it again.
 */
package com.dtr.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravevel.android.gycoupon.DetailInfoActivity;
import com.dravevel.android.gycoupon.common.RequestData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import z.com.basic.PageHelper;
import z.com.systemutils.BaseActivity;

// 扫描团队二维码
public class CaptureActivity1 extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;

	/**
	 * Cleared on the first successful decode, so frames that arrive while the request is pending
	 * are not decoded or sent again.
	 */
	private boolean scanning = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView view = new SurfaceView(this);
		setContentView(view);
		view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanning = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Any exception is only printed; no preview callback is set, so no frames arrive.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Releasing and nulling the camera lets surfaceCreated open it again when the surface
			// comes back.
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (!scanning)
			return;
		// The frame is read as luminance-first YUV over the whole preview size, with no crop and
		// no mirroring (the final false).
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// decode throws on a frame with no code, which lands in the empty catch and leaves
			// scanning true.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			scanning = false;
			RequestData.getTeamInfo(this, text, new RequestData.RequestInterface() {

				// A failed request leaves scanning false, so this screen decodes nothing more
				// until it is resumed.
				@Override
				public void returnFailure(int codeId) {
				}

				@Override
				public void returnData(String data) {
					Bundle extras = new Bundle();
					extras.putString("teamInfo", data);
					PageHelper.startActivity(CaptureActivity1.this, new DetailInfoActivity(), extras);
				}
			});
		} catch (Exception e) {
			// 没有二维码，继续扫描
		}
	}
}
