// Stand-in for the hospital's API server (main-screen part) with its share server, which cannot be had: pages, sharing, the app package, feedback and search on the store.
package standin;

import static standin.HospitalServer.H;
import static standin.HospitalServer.fail;
import static standin.HospitalServer.find;
import static standin.HospitalServer.items;
import static standin.HospitalServer.ok;
import static standin.HospitalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 首页与侧边栏的接口：网页（广告、帮助）、外链分享、邀请二维码、安装包、意见反馈、搜索医生 */
class MainRoutes {

	static void add(HospitalServer s) {
		JsonObject pages = s.store.getAsJsonObject("pages");
		String hosId = str(s.store.getAsJsonObject("hospital"), "id");

		// 广告链接的网页
		s.route("GET", "/pages/([\\w-]+)\\.html", r -> page(r, str(pages, r.g(1))));
		// App操作使用手册：/<医院ID>/help.html
		s.route("GET", "/([^/]+)/help\\.html", r -> page(r, r.g(1).equals(hosId) ? str(pages, "help") : null));
		// 345 分享：记下分享，答复要分享出去的链接（资讯 DNEWS 分享其网页）
		s.route("POST", "/([^/]+)/share/v11/preShare", r -> {
			boolean news = "DNEWS".equals(r.p("shareType"));
			if (news && find(s.store.getAsJsonArray("archives"), "id", r.p("resId")) == null) return fail("资讯不存在");
			if (!news && (r.p("resUrl") == null || r.p("resUrl").isEmpty())) return fail("没有要分享的内容");
			JsonObject share = r.body.deepCopy();
			share.addProperty("id", String.valueOf(s.store.getAsJsonArray("shares").size() + 1));
			s.store.getAsJsonArray("shares").add(share);
			JsonObject o = ok();
			o.addProperty("shareContent", news ? r.base() + "/share/news/" + r.p("resId") : r.p("resUrl"));
			return o;
		});
		// 分享服务器：客户端下载地址和它的二维码（带上邀请人）
		s.route("GET", "/share", r -> {
			if (!hosId.equals(r.p("hosId"))) return fail("医院不存在");
			String usId = r.p("usId") == null ? "" : r.p("usId").trim();
			String url = r.base() + str(s.store.getAsJsonObject("app"), "url") + (usId.isEmpty() ? "" : "?usId=" + usId);
			JsonObject o = ok();
			o.addProperty("url", url);
			JsonObject image = new JsonObject();
			image.addProperty("url", "/share/qrcode.png?text=" + URLEncoder.encode(url, StandardCharsets.UTF_8));
			o.add("image", image);
			return o;
		});
		s.route("GET", "/share/qrcode\\.png", r -> {
			BitMatrix m = new QRCodeWriter().encode(r.p("text"), BarcodeFormat.QR_CODE, 200, 200);
			int[] rgb = new int[200 * 200];
			for (int i = 0; i < rgb.length; i++) rgb[i] = m.get(i % 200, i / 200) ? 0 : 0xffffff;
			return HospitalServer.png(200, 200, rgb);
		});
		// 安装包（版本号写在包里）
		s.route("GET", "/download/(\\w+)\\.apk", r -> {
			// Unlike a real installer download, this returns 64 KiB of zero bytes that begin with
			// the path name and the version as text, so the Android package manager cannot install
			// it.
			byte[] apk = new byte[64 * 1024];
			byte[] head = (r.g(1) + " version " + s.store.getAsJsonObject("app").get("curUpVersion")).getBytes(StandardCharsets.UTF_8);
			System.arraycopy(head, 0, apk, 0, head.length);
			r.type = "application/vnd.android.package-archive";
			return apk;
		});
		// 779 意见反馈
		s.route("POST", s.api("hos") + H + "/opinion", r -> {
			if (r.p("content") == null || r.p("content").trim().isEmpty()) return fail("请填写您的意见！");
			JsonObject opinion = r.body.deepCopy();
			opinion.addProperty("userId", r.session == null ? null : str(r.session.user, "id"));
			s.store.getAsJsonArray("opinions").add(opinion);
			return ok();
		});
		// 4865 全局搜索：姓名含关键字的医生
		s.route("GET", s.api("hos") + H + "/search", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : s.store.getAsJsonArray("doctors")) {
				if (r.p("q") != null && str(e.getAsJsonObject(), "name").contains(r.p("q").trim())) found.add(e);
			}
			return items(found);
		});
	}

	private static Object page(HospitalServer.Req r, String html) {
		if (html == null) r.status = 404;
		r.type = "text/html;charset=UTF-8";
		return (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8);
	}
}
