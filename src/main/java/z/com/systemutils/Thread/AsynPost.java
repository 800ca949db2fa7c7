/*
 * Sends params as a URL-encoded form POST on a background thread. Its text outcome reaches fun on
 * the main thread through onPostExecute. Connectivity is checked before any connection is opened.
 * A non-200 status and any exception both map to the same failure code.
 */
package z.com.systemutils.Thread;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import z.com.systemutils.InitMainApplication;

// 表单POST，结果回到主线程
public class AsynPost extends AsyncTask<Void, Void, String> {

	private String url;

	private Map<String, String> params;

	private CompleteFuncData fun;

	public AsynPost(String url, Map<String, String> params, long delay, CompleteFuncData fun) {
		this.url = url;
		this.params = params;
		this.fun = fun;
	}

	@Override
	protected String doInBackground(Void... v) {
		if (!InitMainApplication.gethaveNet())
			return "2";
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with & in the map's iteration order, with raw keys and URL-encoded
			// values, so {a="1 2"} gives a=1+2. A null value throws and yields "3".
			for (Map.Entry<String, String> e : params.entrySet())
				body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only status 200 counts; any other status returns before the body is read.
			if (conn.getResponseCode() != 200)
				return "3";
			// The \A delimiter makes Scanner return the whole stream as one token; an empty body
			// gives "".
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return in.hasNext() ? in.next() : "";
		} catch (Exception e) {
			return "3";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		fun.success(result);
	}
}
