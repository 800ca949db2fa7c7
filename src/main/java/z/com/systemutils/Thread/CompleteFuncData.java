/*
 * Callback that AsynPost runs on the main thread.
 */
package z.com.systemutils.Thread;

public interface CompleteFuncData {

	// 返回内容；"2"：无网络，"3"：请求失败
	public void success(String result);
}
