/*
 * Shakes a view sideways by playing one horizontal translation.
 */
package z.com.basic;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ZAnimation {

	// 左右抖动
	public static void setShakeAnima(View view) {
		TranslateAnimation anima = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(5) runs five back-and-forth cycles of up to 10 px within the 500 ms.
		anima.setInterpolator(new CycleInterpolator(5));
		anima.setDuration(500);
		view.startAnimation(anima);
	}
}
