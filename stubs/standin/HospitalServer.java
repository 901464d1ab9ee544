// Stand-in for the hospital's API server (with its upgrade server), which cannot be had: serves the app's requests from an in-memory store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 医院服务器替身：路由表（方法 + 路径正则 → 处理器），数据来自 seed.json，会话靠 Cookie。
 * 路径前缀 server_path 取自 src/main/assets/config.properties，接口名取自 res/raw/config_aliyun_release.xml
 * （目录由系统属性 standin.root 指定，默认当前目录）。
 */
public class HospitalServer {

	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** 会话：匿名会话的 user 为 null */
	public static class Session {
		public final String id = UUID.randomUUID().toString().replace("-", "");
		public JsonObject user;
		public boolean expired;
		public final Map<String, String> captcha = new HashMap<String, String>();
	}

	/** 一次请求 */
	public class Req {
		public final String method, path, host;
		public final Map<String, String> params = new HashMap<String, String>();
		public JsonObject body = new JsonObject();
		public byte[] raw;
		public String contentType;
		public Session session;
		public Matcher m;
		String cookie;
		int status = 200;
		String type;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = strip(ex.getRequestURI().getRawPath());
			host = ex.getRequestHeaders().getFirst("Host");
			contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			raw = ex.getRequestBody().readAllBytes();
			form(ex.getRequestURI().getRawQuery());
			String text = new String(raw, StandardCharsets.UTF_8);
			if (!contentType.contains("multipart") && text.trim().startsWith("{")) { // loopj 送 JSON 时带的是 StringEntity 的 text/plain
				body = JsonParser.parseString(text).getAsJsonObject();
			} else if (contentType.contains("x-www-form-urlencoded")) {
				form(text);
			}
			List<String> cookies = ex.getRequestHeaders().get("Cookie");
			if (cookies != null) {
				for (String c : String.join(";", cookies).split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) session = sessions.get(kv[1]);
				}
			}
		}

		private void form(String q) {
			if (q == null || q.isEmpty()) return;
			for (String pair : q.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}

		public String g(int i) {
			return URLDecoder.decode(m.group(i), StandardCharsets.UTF_8);
		}

		/** JSON 请求体或查询/表单参数 */
		public String p(String key) {
			JsonElement e = body.get(key);
			return e != null && !e.isJsonNull() ? e.getAsString() : params.get(key);
		}

		/** multipart 请求中名为 name 的文件内容 */
		public byte[] part(String name) {
			String b = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			String all = new String(raw, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote(b))) {
				int head = part.indexOf("\r\n\r\n");
				if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
					return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				}
			}
			return null;
		}

		/** 新建会话并通过 Set-Cookie 交给客户端 */
		public Session newSession(JsonObject user) {
			if (session != null) sessions.remove(session.id);
			session = new Session();
			session.user = user;
			sessions.put(session.id, session);
			cookie = session.id;
			return session;
		}

		public String base() {
			return "http://" + host + prefix;
		}
	}

	private static class Route {
		final String method;
		final Pattern pattern;
		final Handler handler;

		Route(String method, String regex, Handler handler) {
			this.method = method;
			this.pattern = Pattern.compile(regex);
			this.handler = handler;
		}
	}

	public static final String H = "/hospitals/[^/]+";

	public final JsonObject store;
	public final Map<String, String> sms = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final Random random = new Random();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<Route> routes = new ArrayList<Route>();
	private final Map<String, String> apis = new HashMap<String, String>();
	private String prefix = "", upgradePath;
	String lastCaptcha;
	private HttpServer server;

	public HospitalServer() {
		try (Reader in = new InputStreamReader(HospitalServer.class.getResourceAsStream("/standin/seed.json"),
				StandardCharsets.UTF_8)) {
			store = JsonParser.parseReader(in).getAsJsonObject();
			loadAppConfig(new File(System.getProperty("standin.root", ".")));
		} catch (Exception e) {
			throw new IllegalStateException("医院服务器替身无法读取配置", e);
		}
		startRoutes();
		AccountRoutes.add(this);
		RegisterRoutes.add(this);
		QueueRoutes.add(this);
		ConsultRoutes.add(this);
		HospitalRoutes.add(this);
		FeeRoutes.add(this);
		HealthRoutes.add(this);
		MainRoutes.add(this);
		PatientRoutes.add(this);
		PushRoutes.add(this);
		SymptomRoutes.add(this);
	}

	private void loadAppConfig(File root) throws Exception {
		Properties conf = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(root, "src/main/assets/config.properties")),
				StandardCharsets.UTF_8)) {
			conf.load(in);
		}
		String path = System.getProperty("zjxsyy.server_path", conf.getProperty("server_path", "")).trim();
		prefix = path.isEmpty() ? "" : "/" + path;
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(root, "src/main/res/raw/config_aliyun_release.xml")).getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getTagName().equalsIgnoreCase("api")) {
				apis.put(e.getAttribute("key"), e.getAttribute("name") + "/" + e.getAttribute("version"));
			} else if (e.getTagName().equalsIgnoreCase("upgradeServer")) {
				upgradePath = strip(e.getAttribute("path"));
			}
		}
	}

	/** 路径正则里的接口名部分，如 api("user") → /user/v1 */
	public String api(String key) {
		String name = apis.get(key);
		if (name == null) throw new IllegalStateException("res/raw 配置中没有接口 " + key);
		return "/" + Pattern.quote(name);
	}

	public void route(String method, String regex, Handler handler) {
		routes.add(new Route(method, regex, handler));
	}

	private String strip(String path) {
		path = path.replaceAll("/{2,}", "/");
		return !prefix.isEmpty() && path.startsWith(prefix + "/") ? path.substring(prefix.length()) : path;
	}

	// ==================== 启动与停止 ====================

	/** 在 127.0.0.1 的 port 端口启动（0 = 任一空闲端口），返回端口 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::exchange);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		HospitalServer s = new HospitalServer();
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("医院服务器替身已启动: http://127.0.0.1:" + port + s.prefix + "/");
	}

	// ==================== 测试钩子 ====================

	/** 让所有已登录会话过期，如同超时（控制台 expire）：下一个 /my/ 请求答 SESSION_TIME_OUT */
	public synchronized void expireSessions() {
		for (Session s : sessions.values()) s.expired = s.user != null;
	}

	public synchronized String lastSmsCode(String phone) {
		return sms.get(phone);
	}

	/** 图片验证码服务出故障：getImage 答 500（客户端随后匿名登录） */
	public volatile boolean captchaDown;

	/** 最近一次生成的图片验证码 */
	public synchronized String captchaCode() {
		return lastCaptcha;
	}

	public synchronized JsonObject user(String phone) {
		return find(store.getAsJsonArray("users"), "phone", phone);
	}

	// ==================== 请求分派 ====================

	private synchronized void exchange(HttpExchange ex) throws IOException {
		Req r = new Req(ex);
		Object out;
		try {
			out = dispatch(r);
		} catch (Exception e) {
			e.printStackTrace();
			out = fail("服务器内部错误：" + e);
		}
		byte[] bytes;
		if (out instanceof byte[]) {
			bytes = (byte[]) out;
			ex.getResponseHeaders().set("Content-Type", r.type != null ? r.type : "image/png");
		} else if (out instanceof String) {
			bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		} else {
			JsonElement json = ((JsonElement) out).deepCopy();
			absolute(json, r.base());
			bytes = json.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.cookie + "; Path=/");
		ex.sendResponseHeaders(r.status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private Object dispatch(Req r) throws Exception {
		for (Route route : routes) {
			r.m = route.pattern.matcher(r.path);
			if (route.method.equals(r.method) && r.m.matches()) {
				if (r.path.matches(".*/my(/.*)?") && !r.path.endsWith("/password.png")) { // 取号密码图由图片下载取，不带会话
					if (r.session != null && r.session.expired) {
						sessions.remove(r.session.id);
						return fail("SESSION_TIME_OUT", "登录已过期，请重新登录");
					}
					if (r.session == null || r.session.user == null) return fail("NO_AUTHORITY", "您还没有登录，请先登录");
				}
				return route.handler.handle(r);
			}
		}
		System.out.println("[医院服务器] 未提供的服务: " + r.method + " " + r.path);
		return fail("未提供的服务: " + r.path);
	}

	/** 回复里以 / 开头的 url、link 补成本服务器的完整地址 */
	private static void absolute(JsonElement e, String base) {
		if (e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) absolute(item, base);
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if ((en.getKey().equals("url") || en.getKey().equals("link")) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
					en.setValue(new com.google.gson.JsonPrimitive(base + v.getAsString()));
				} else {
					absolute(v, base);
				}
			}
		}
	}

	// ==================== 回复与数据工具 ====================

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", true);
		return o;
	}

	public static JsonObject ok(JsonObject data) {
		JsonObject o = data.deepCopy();
		o.addProperty("result", true);
		return o;
	}

	public static JsonObject items(JsonArray items) {
		JsonObject o = ok();
		o.add("items", items == null ? new JsonArray() : items);
		return o;
	}

	public static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", false);
		o.addProperty("msg", msg);
		return o;
	}

	public static JsonObject fail(String kind, String msg) {
		JsonObject o = fail(msg);
		o.addProperty("kind", kind);
		return o;
	}

	public static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** n 位数字随机码 */
	public String code(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	// ==================== 启动时的请求 ====================

	private void startRoutes() {
		// 3081 首页广告栏
		route("GET", api("archive") + H + "/banner/(\\w+)", r -> items(store.getAsJsonObject("banners").getAsJsonArray(r.g(1))));
		// 3074 等 资讯列表（医院动态 hospitalnews …）
		route("GET", api("archive") + H + "/media/(\\w+)", r -> items(store.getAsJsonObject("media").getAsJsonArray(r.g(1))));
		// 260 升级检测：服务器上的版本比客户端新时给出下载地址
		route("GET", Pattern.quote(upgradePath), r -> {
			JsonObject app = store.getAsJsonObject("app");
			int current = Integer.parseInt(r.p("curUpVersion"));
			JsonObject o = ok(app);
			o.addProperty("url", app.get("curUpVersion").getAsInt() > current ? str(app, "url") : "");
			return o;
		});
		// 数据里的图片（/images/名字.png，按名字画一块色图）和上传的文件（/files/…）
		route("GET", "/images/([\\w-]+)\\.png", r -> {
			int color = 0x808080 | (r.g(1).hashCode() & 0x7f7f7f);
			int[] rgb = new int[320 * 160];
			for (int i = 0; i < rgb.length; i++) rgb[i] = (i / 320 / 20 + i % 320 / 20) % 2 == 0 ? color : color - 0x101010;
			return png(320, 160, rgb);
		});
		route("GET", "/files/(.+)", r -> {
			byte[] file = files.get(r.g(1));
			if (file != null) return file;
			r.status = 404;
			return fail("文件不存在");
		});
	}

	// ==================== PNG ====================

	static final String[] DIGITS = { "01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11111000100010000010000011000101110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };

	/** 画着数字 text 的验证码图片 */
	public byte[] digitsImage(String text) throws IOException {
		int w = 16 + text.length() * 24, h = 44;
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, 0xeef3f7);
		for (int i = 0; i < 60; i++) rgb[random.nextInt(rgb.length)] = 0x9aa5b1;
		for (int d = 0; d < text.length(); d++) {
			String glyph = DIGITS[text.charAt(d) - '0'];
			int x0 = 10 + d * 24, y0 = 4 + random.nextInt(8);
			for (int i = 0; i < 35; i++) {
				if (glyph.charAt(i) == '1') {
					for (int dy = 0; dy < 4; dy++)
						for (int dx = 0; dx < 4; dx++) rgb[(y0 + i / 5 * 4 + dy) * w + x0 + i % 5 * 4 + dx] = 0x1f4e79;
				}
			}
		}
		return png(w, h, rgb);
	}

	public static byte[] png(int w, int h, int[] rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					int c = rgb[y * w + x];
					z.write(c >> 16);
					z.write(c >> 8);
					z.write(c);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array();
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
