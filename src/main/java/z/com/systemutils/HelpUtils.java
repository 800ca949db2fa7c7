/*
 * Small null and empty checks, plus console output.
 */
package z.com.systemutils;

public class HelpUtils {

	public static boolean isnotNull(Object obj) {
		// True only for non-null values whose toString is non-empty, so "" counts like null.
		return obj != null && !"".equals(obj.toString());
	}

	public static String getSfromI(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	public static void p(String text) {
		System.out.println(text);
	}
}
