/*
 * Logs at error level under the fixed tag gycoupon; null text is logged as "null".
 */
package z.com.basic;

public class Log {

	public static void e(String text) {
		android.util.Log.e("gycoupon", String.valueOf(text));
	}
}
