package basic.amaputil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Stand-in for the navigation screen: the route engine and map renderer are not rebuilt; it shows the destination.
public class zNaviRouteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("导航终点：" + getIntent().getStringExtra("endPoints"));
		setContentView(tv);
	}
}
