// Stand-in for the app's own server, which can't be had: answers login.do, getInfo.do and confirm.do
// from the accounts and teams in a data file (see data.txt). Start: java stubs/server/CouponServer.java PORT DATAFILE
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CouponServer {

	// 已确认：团号|日期
	static Set<String> confirmed = new HashSet<String>();

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String file) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String data = Files.readString(Path.of(file));
		server.createContext("/", ex -> {
			Map<String, String> p = new HashMap<>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&"))
				if (kv.indexOf('=') > 0)
					p.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
			String path = ex.getRequestURI().getPath();
			// 出错时不作答，请求失败
			byte[] b = answer(path.substring(path.lastIndexOf('/') + 1), p, data).getBytes(UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return server;
	}

	static String answer(String op, Map<String, String> p, String data) {
		if (op.equals("login.do")) {
			String[] u = find(data, "user", p.get("account"));
			if (u == null || !md5(u[2]).equals(p.get("pwd")))
				return json(false, "账号或密码错误！");
			return json(true, null, "id", u[3], "uname", u[4], "name", u[5], "okey", u[6]);
		}
		String[] t = find(data, "team", p.get("team"));
		if (t == null)
			return json(false, "团号不存在：" + p.get("team"));
		if (op.equals("getInfo.do")) {
			LocalDate start = date(t[6]), end = date(t[7]);
			return json(true, null, "time", LocalDate.now() + "", "num", t[5], "dyou", t[3], "name", t[4], "team", t[1],
					"thao", t[2], "kssj", start + "", "jssj", end + "", "sjnum", ChronoUnit.DAYS.between(start, end) + "");
		}
		if (!op.equals("confirm.do"))
			throw new IllegalArgumentException(op);
		String date = p.get("qdate");
		if (!confirmed.add(t[1] + "|" + date))
			return json(false, "团队" + t[2] + "在" + date + "已确认，不能重复确认！");
		return json(true, "团队" + t[2] + "于" + date + "确认成功，实际人数" + p.get("sjrs") + "人，位置" + p.get("lat") + ","
				+ p.get("lng"));
	}

	static String[] find(String data, String kind, String key) {
		for (String line : data.split("\n"))
			if (line.startsWith(kind + "|" + key + "|"))
				return line.trim().split("\\|");
		return null;
	}

	// yyyy-MM-dd，或相对今天的天数
	static LocalDate date(String s) {
		return s.matches("-?\\d+") ? LocalDate.now().plusDays(Integer.parseInt(s)) : LocalDate.parse(s);
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String json(boolean success, String message, String... data) {
		StringBuilder sb = new StringBuilder("{\"success\":" + success);
		if (message != null)
			sb.append(",\"message\":\"").append(esc(message)).append('"');
		for (int i = 0; i < data.length; i += 2)
			sb.append(i == 0 ? ",\"data\":{\"" : ",\"").append(data[i]).append("\":\"").append(esc(data[i + 1])).append('"');
		return sb.append(data.length > 0 ? "}}" : "}").toString();
	}

	static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
