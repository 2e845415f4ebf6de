package locating;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the public mobile-number locating web service (api.showji.com) that
 * com.framework.util.MobileInfo asks, which cannot be reached from here. It answers on 127.0.0.1,
 * also to requests in proxy form ("GET http://api.showji.com/Locating/..."), so a JVM started with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT reaches it through MobileInfo's own addresses.
 * GET /Locating/Query.js gives the script naming the query page; GET
 * /Locating/QueryPage.aspx?output=json&m=NUMBER gives the JSON for the number, looked up by its
 * first seven digits in the small table below.
 * Run: java locating.LocatingServer PORT
 */
public class LocatingServer {
	private static final String PAGE = "QueryPage";
	/** first seven digits: province, city, area code, post code, corp, card */
	private static final Map<String, String[]> NUMBERS = new HashMap<String, String[]>();
	static {
		NUMBERS.put("1564236", new String[] { "辽宁", "大连", "0411", "116000", "中国联通", "辽宁联通GSM卡" });
		NUMBERS.put("1380013", new String[] { "北京", "北京", "010", "100000", "中国移动", "北京移动全球通卡" });
		NUMBERS.put("1860755", new String[] { "广东", "深圳", "0755", "518000", "中国联通", "广东联通GSM卡" });
	}

	private HttpServer server;

	public LocatingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (path.equals("/Locating/Query.js")) {
			send(exchange, 200, "var oScript = document.createElement('script');\n"
					+ "oScript.src = 'http://api.showji.com/Locating/" + PAGE + ".aspx?output=json&m=' + m;\n");
		} else if (path.equals("/Locating/" + PAGE + ".aspx") && query != null) {
			send(exchange, 200, lookup(parameter(query, "m")).toString());
		} else {
			send(exchange, 404, "not found");
		}
	}

	static JSONObject lookup(String mobile) {
		JSONObject json = new JSONObject();
		String[] info = mobile != null && mobile.length() >= 7 ? NUMBERS.get(mobile.substring(0, 7)) : null;
		if (info == null) {
			json.put("QueryResult", "False");
			json.put("Mobile", mobile == null ? "" : mobile);
			return json;
		}
		json.put("QueryResult", "True");
		json.put("Mobile", mobile);
		json.put("Province", info[0]);
		json.put("City", info[1]);
		json.put("AreaCode", info[2]);
		json.put("PostCode", info[3]);
		json.put("Corp", info[4]);
		json.put("Card", info[5]);
		return json;
	}

	private static String parameter(String query, String name) {
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0 && pair.substring(0, index).equals(name)) {
				return URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		LocatingServer server = new LocatingServer(Integer.parseInt(args[0]));
		System.out.println("locating stand-in on 127.0.0.1:" + server.getPort());
	}
}
