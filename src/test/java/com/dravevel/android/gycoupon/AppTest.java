/*
 * Robolectric tests that drive the app against CouponServer, which is started once per JVM from
 * data.txt. The helpers chain the flow. login fills and submits the form. capture opens
 * CaptureActivity1 from the intent that login started and fires surfaceCreated. scan feeds a
 * synthetic preview frame. detail opens DetailInfoActivity from the scan result. await idles the
 * main looper until the progress dialog closes, so each step sees the server's reply.
 */
package com.dravevel.android.gycoupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import basic.amaputil.*;

import com.amap.api.location.AMapLocation;
import com.dravevel.android.gycoupon.common.*;
import com.dtr.zxing.activity.CaptureActivity1;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import server.CouponServer;
import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Static, so one server serves every test; loginMistakes stops it and assigns a replacement.
	 */
	static HttpServer server;

	// 服务器替身在测试进程内启动，应用经 gycoupon.rooturl 指向它
	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		if (server == null) {
			server = CouponServer.start(0, "stubs/server/data.txt");
			System.setProperty("gycoupon.rooturl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
		// Clearing STATICMAP stops shared state leaking from one test into the next.
		InitMainApplication.STATICMAP.clear();
	}

	// 等待加载框关闭
	static void await() throws Exception {
		// Gives up after 200 rounds of 50 ms (about 10 s), or as soon as the latest dialog is not
		// a showing ProgressDialog. Idling runs AsyncTask results and other posted callbacks.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static LoginActivity login(LoginActivity a, String name, String password) throws Exception {
		view(a, R.id.et_login_name).setText(name);
		view(a, R.id.et_login_password).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		await();
		return a;
	}

	// 登录后的扫描界面，相机预览已开始
	static CaptureActivity1 capture(String name) throws Exception {
		// Logs in with password 123456 and builds the next screen from the intent the login screen
		// started, keeping its extras.
		Intent next = shadowOf(login(Robolectric.setupActivity(LoginActivity.class), name, "123456")).getNextStartedActivity();
		CaptureActivity1 a = Robolectric.buildActivity(CaptureActivity1.class, next).setup().get();
		// The content view is a bare SurfaceView, the first child of the content frame. Its
		// callbacks are invoked directly so surfaceCreated opens the camera and sets the preview
		// callback.
		SurfaceView v = (SurfaceView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(v.getHolder());
		return a;
	}

	// 一帧 640x480 NV21 预览，text 不为空时含其二维码
	static Intent scan(CaptureActivity1 a, String text) throws Exception {
		// NV21 at 640x480 is 307200 luma bytes plus half as many chroma bytes, 460800 in all.
		// Filling with 255 gives a white image.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// A null text still encodes a single space so encode has input, but the loop below draws
		// nothing, leaving a blank frame.
		BitMatrix m = new QRCodeWriter().encode(text == null ? " " : text, BarcodeFormat.QR_CODE, 300, 300);
		// Each dark module is written as 0 in the luma plane at row y+90 and column x+170, which
		// centres the 300x300 code. Module (0,0), for example, lands at 90*640+170 = 57770.
		for (int i = 0; text != null && i < 300 * 300; i++)
			if (m.get(i % 300, i / 300))
				frame[(i / 300 + 90) * 640 + i % 300 + 170] = 0;
		// camera is private, so reflection fetches it to reach its Robolectric shadow.
		Field camera = CaptureActivity1.class.getDeclaredField("camera");
		camera.setAccessible(true);
		// Delivers the frame to CaptureActivity1.onPreviewFrame.
		shadowOf((Camera) camera.get(a)).invokePreviewCallback(frame);
		await();
		// Null when the scan started nothing, as with a blank frame or an unknown team.
		return shadowOf(a).getNextStartedActivity();
	}

	static DetailInfoActivity detail(String name, String team) throws Exception {
		return Robolectric.buildActivity(DetailInfoActivity.class, scan(capture(name), team)).setup().get();
	}

	static void fix(double lat, double lng) {
		// The shadow LocationManager hands the fix to each registered listener; idling then runs
		// the handler messages it produced.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String confirm(DetailInfoActivity d, String num) throws Exception {
		// Sets the actual head count, presses confirm and returns the text of the alert that
		// results.
		view(d, R.id.tv_choose_personnum).setText(num);
		d.findViewById(R.id.btn_detail_sure).performClick();
		await();
		return message();
	}

	// 启动：打开清单中的启动界面，画面写入 target/start.png
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		// Starts whatever activity the manifest declares as launcher. NATIVE graphics mode renders
		// real pixels, so the PNG shows the screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dravevel.android.gycoupon");
		View v = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
	}

	@Test
	public void loginOpensScanner() throws Exception {
		LoginActivity a = login(Robolectric.setupActivity(LoginActivity.class), "hotel1", "123456");
		// A successful login starts CaptureActivity1 and finishes the login screen.
		assertEquals(CaptureActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// leaderId and userType come from the login reply. userPassword reads back as "", which
		// SpFile returns for both a missing key and an empty value.
		assertEquals("L002 hotel ",
				SpFile.getString("leaderId") + " " + SpFile.getString("userType") + " " + SpFile.getString("userPassword"));
	}

	@Test
	public void loginMistakes() throws Exception {
		// An empty password only starts the shake animation; no request is sent, so no dialog
		// appears.
		LoginActivity a = login(Robolectric.setupActivity(LoginActivity.class), "guide1", "");
		assertNotNull(a.findViewById(R.id.et_login_password).getAnimation());
		assertNull(ShadowDialog.getLatestDialog());
		login(a, "guide1", "654321");
		assertEquals("账号或密码错误！", message());
		// With the server stopped the request fails and shows tip_for_login_error. The server
		// restarts on the same port so later tests keep the configured root URL.
		int port = server.getAddress().getPort();
		server.stop(0);
		login(a, "guide1", "123456");
		server = CouponServer.start(port, "stubs/server/data.txt");
		assertEquals(a.getString(R.string.tip_for_login_error), message());
		// A null active network makes gethaveNet false, which gives the network message and starts
		// no screen.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		login(a, "guide1", "123456");
		assertEquals("网络异常，请检查您的网络！", message());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backTwiceLeaves() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast; the second finishes the activity.
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void mainPage() {
		Robolectric.setupActivity(MainActivity.class);
		// MainActivity records its class name in nowactivity.
		assertEquals(MainActivity.class.getName(), InitMainApplication.nowactivity);
	}

	@Test
	public void longToastRepeats() throws Exception {
		RequestData.showLongToast("请稍候", 2);
		Thread.sleep(4000);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void scanTeam() throws Exception {
		CaptureActivity1 a = capture("guide1");
		Dialog before = ShadowDialog.getLatestDialog();
		// A blank frame decodes nothing, so no request is sent: nothing starts and no new dialog
		// appears.
		assertNull(scan(a, null));
		assertSame(before, ShadowDialog.getLatestDialog());
		Intent next = scan(a, "T1001");
		assertEquals(DetailInfoActivity.class.getName(), next.getComponent().getClassName());
		// teamInfo holds the server's JSON reply, and thao comes from the team line in data.txt.
		assertEquals("GY-T1001", new JSONObject(next.getStringExtra("teamInfo")).getString("thao"));
		// A fresh capture screen is needed because the first one stopped scanning after its hit.
		// An unknown team shows the server's message and starts nothing.
		assertNull(scan(capture("guide1"), "T9999"));
		assertEquals("团号不存在：T9999", message());
	}

	@Test
	public void seeTeam() throws Exception {
		DetailInfoActivity d = detail("guide1", "T1001");
		// The date is today because the server fills time with LocalDate.now().
		assertEquals(LocalDate.now() + " GY-T1001 张三 贵阳国旅 30人", view(d, R.id.tv_travel_time).getText() + " "
				+ view(d, R.id.tv_travel_num).getText() + " " + view(d, R.id.tv_guide_name).getText() + " "
				+ view(d, R.id.tv_travel_name).getText() + " " + view(d, R.id.tv_team_num).getText());
		// For guide1 the date chooser stays hidden.
		assertEquals(View.GONE, d.findViewById(R.id.ll_choose_time).getVisibility());
	}

	@Test
	public void chooseConfirmDate() throws Exception {
		DetailInfoActivity d = detail("hotel1", "T1001");
		assertEquals(View.VISIBLE, d.findViewById(R.id.include_desc_line).getVisibility());
		d.findViewById(R.id.ll_choose_time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Three dates are offered with the last one checked. Item 0 is two days before today.
		assertEquals(3, dialog.getListView().getCount());
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		assertEquals(LocalDate.now().minusDays(2).toString(), view(d, R.id.tv_choose_time).getText().toString());
	}

	@Test
	public void confirmTeam() throws Exception {
		DetailInfoActivity d = detail("guide1", "T1002");
		// A fix must arrive before confirming, and its coordinates are sent with the confirmation.
		fix(26.5, 106.7);
		view(d, R.id.et_travel_specail).setText("两位素食");
		assertTrue(confirm(d, "11").endsWith("确认成功，实际人数11人，位置26.5,106.7"));
		// The server remembers each confirmed team and date, so a second confirmation on the same
		// day is refused.
		assertTrue(confirm(d, "11").endsWith("已确认，不能重复确认！"));
	}

	@Test
	public void confirmMistakes() throws Exception {
		DetailInfoActivity d = detail("guide1", "T1001");
		// The checks come in order: empty count, then no location fix, then no network.
		assertEquals("请提供准确的实际人数！", confirm(d, ""));
		assertEquals("请检查是否开启定位功能！", confirm(d, "30"));
		shadowOf(d.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("网络异常，请检查您的网络！", confirm(d, "30"));
	}

	@Test
	public void locate() throws Exception {
		// DetailInfoActivity starts location tracking, and HelpMaps keeps its last fix. After
		// destroy, later fixes no longer change that value.
		ActivityController<DetailInfoActivity> detail = Robolectric.buildActivity(DetailInfoActivity.class).setup();
		fix(26.6, 106.6);
		assertEquals("26.6,106.6", HelpMaps.getLastLatLng());
		assertEquals("", HelpMaps.getLastPathName());
		detail.destroy();
		fix(1, 2);
		assertEquals("26.6,106.6", HelpMaps.getLastLatLng());
		final Message[] got = new Message[1];
		// Once deActivate has removed this listener, a message for the later fix can only arrive
		// through HelpMaps.getLocationMappath.
		ALocation location = new ALocation(RuntimeEnvironment.getApplication(), "景区", new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		location.deActivate();
		HelpMaps.getLocationMappath(location);
		fix(26.7, 106.8);
		// The handler receives the AMapLocation in obj and the path under nowpath.
		assertEquals(26.7, ((AMapLocation) got[0].obj).getLatitude(), 0);
		assertEquals("景区", got[0].getData().getString("nowpath"));
	}

	@Test
	public void openNavigation() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		HelpMaps.openGuideRoute(a, "26.5,106.7");
		// The destination string passed to openGuideRoute is expected at the end of the navigation
		// screen's text.
		zNaviRouteActivity n = Robolectric.buildActivity(zNaviRouteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) ((ViewGroup) n.findViewById(android.R.id.content)).getChildAt(0)).getText().toString().endsWith("26.5,106.7"));
	}

	@Test
	public void mapHelpers() {
		// The text is lat,lng, so the longitude is the second number. The marker bitmap is
		// expected to be 48 px wide.
		assertEquals(106.7, HelpMaps.getLatLngbyString("26.5,106.7").longitude, 0);
		assertEquals(48, HelpMaps.getMarkerPic(R.drawable.logo).getWidth());
	}
}
