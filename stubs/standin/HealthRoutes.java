// Stand-in for the hospital's API server (health part), which cannot be had: encyclopedia, favourites, news, pregnancy record and check people on the store.
package standin;

import static standin.HospitalServer.H;
import static standin.HospitalServer.fail;
import static standin.HospitalServer.find;
import static standin.HospitalServer.ok;
import static standin.HospitalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** 健康百科（分类、文章、收藏）、资讯详情与分享、健康孕妈、治未病检查人 */
class HealthRoutes {

	static final int PAGE = 5;

	static void add(HospitalServer s) {
		JsonArray boards = s.store.getAsJsonArray("boards");
		JsonArray articles = s.store.getAsJsonArray("articles");
		JsonObject stores = s.store.getAsJsonObject("articleStores");
		JsonArray people = s.store.getAsJsonArray("checkPeople");
		JsonObject pregnancies = new JsonObject();
		s.store.add("pregnancies", pregnancies);
		String kb = s.api("kb") + H;

		// 1280 百科总分类：列表放在 content 里
		s.route("GET", kb + "/boards", r -> content(names(boards)));
		// 1281 分类下的子分类
		s.route("GET", kb + "/boards/(\\w+)/list", r -> {
			JsonObject top = find(boards, "id", r.g(1));
			return top == null ? fail("没有该分类") : content(names(top.getAsJsonArray("boards")));
		});
		// 1282 子分类的文章（有栏目时按栏目 c 取，缺省为第一个栏目），按 p 翻页
		s.route("GET", kb + "/boards/(\\w+)/articles", r -> {
			JsonObject[] b = board(boards, r.g(1));
			if (b == null) return fail("没有该分类");
			JsonArray categories = b[1].getAsJsonArray("categories");
			String c = r.p("c") != null ? r.p("c") : categories == null ? null : str(categories.get(0).getAsJsonObject(), "id");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : articles) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "board").equals(r.g(1)) && (c == null || c.equals(str(a, "category")))) list.add(view(s, boards, a));
			}
			JsonObject o = page(list, r.p("p"));
			if (categories != null) o.add("categories", categories);
			return o;
		});
		// 文章详情：带所在分类 board 和顶级分类 top（其 format、name 决定显示方式）
		s.route("GET", kb + "/boards/(\\w+)/articles/(\\w+)", r -> {
			JsonObject a = find(articles, "id", r.g(2));
			return a == null ? fail("文章不存在") : ok(view(s, boards, a));
		});
		// 1037 我的收藏文章，按 p 翻页
		s.route("GET", kb + "/my/stores/articles", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement id : stored(stores, r)) list.add(view(s, boards, find(articles, "id", id.getAsString())));
			return page(list, r.p("p"));
		});
		// 1038 是否已收藏
		s.route("GET", kb + "/my/stores/articles/(\\w+)", r -> {
			JsonObject o = ok();
			o.addProperty("status", stored(stores, r).contains(new JsonPrimitive(r.g(1))) ? 1 : 0);
			return o;
		});
		// 1039 收藏
		s.route("POST", kb + "/my/stores/articles/(\\w+)", r -> {
			if (find(articles, "id", r.g(1)) == null) return fail("文章不存在");
			JsonArray mine = stored(stores, r);
			if (mine.contains(new JsonPrimitive(r.g(1)))) return fail("已收藏该文章");
			mine.add(r.g(1));
			return ok();
		});
		// 1040 取消收藏
		s.route("DELETE", kb + "/my/stores/articles/(\\w+)", r ->
				stored(stores, r).remove(new JsonPrimitive(r.g(1))) ? ok() : fail("尚未收藏该文章"));

		// 3073 资讯详情（format 0 文本，2 网页）
		s.route("GET", s.api("archive") + H + "/archives/(\\w+)", r -> {
			JsonObject a = find(s.store.getAsJsonArray("archives"), "id", r.g(1));
			return a == null ? fail("资讯不存在") : ok(a);
		});
		s.route("GET", "/share/news/(\\w+)", r -> {
			JsonObject a = find(s.store.getAsJsonArray("archives"), "id", r.g(1));
			return a == null ? fail("资讯不存在") : page(str(a, "title"), str(a, "content"));
		});

		// 1031 孕期档案：描述由末次月经、预产期算出
		s.route("GET", s.api("hos") + H + "/my/pregnancy", r -> {
			JsonObject record = pregnancies.getAsJsonObject(str(r.session.user, "id"));
			JsonObject o = ok(record != null ? record : new JsonObject());
			if (record == null) {
				o.addProperty("remind", 0);
				o.addProperty("description", "<p>您还没有建立孕期档案，请填写末次月经日期。</p>");
			} else {
				long days = ChronoUnit.DAYS.between(LocalDate.parse(str(record, "lmp")), LocalDate.now());
				o.addProperty("description", "<p>末次月经：" + str(record, "lmp") + "</p><p>预产期：" + str(record, "expect") + "</p>"
						+ (days >= 0 && days <= 280 ? "<p>今天孕" + days / 7 + "周" + days % 7 + "天</p>" : ""));
			}
			return o;
		});
		// 1032 保存孕期档案：预产期须为末次月经后 280 天
		s.route("POST", s.api("hos") + H + "/my/pregnancy", r -> {
			if (r.p("lmp") == null || r.p("expect") == null) return fail("请先填写末次月经日期");
			try {
				if (!LocalDate.parse(r.p("lmp")).plusDays(280).equals(LocalDate.parse(r.p("expect")))) {
					return fail("预产期应为末次月经后280天");
				}
			} catch (DateTimeParseException e) {
				return fail("日期格式不正确");
			}
			JsonObject record = new JsonObject();
			record.addProperty("lmp", r.p("lmp"));
			record.addProperty("expect", r.p("expect"));
			record.addProperty("remind", Integer.parseInt(r.p("remind")));
			pregnancies.add(str(r.session.user, "id"), record);
			return ok();
		});

		// 3848 常用检查人 / 3845 就诊人（带治未病报告页）
		String pd = s.api("pd") + H + "/my/patients";
		s.route("POST", pd + "/hs", r -> list(people, r, "hs", "hsItems"));
		s.route("POST", pd + "/zwb", r -> list(people, r, "zwb", "pdItems"));
		// 3847 扫码添加常用检查人：ptUsId 为被扫检查人的编号；为空时按身份证、手机、姓名找到其人
		s.route("POST", pd + "/impPdUser", r -> {
			String owner = str(r.session.user, "id"), id = r.p("ptUsId");
			for (JsonElement e : people) {
				JsonObject p = e.getAsJsonObject();
				if ((id == null || id.isEmpty()) && "hs".equals(str(p, "kind")) && Objects.equals(str(p, "cardNo"), r.p("idCard"))
						&& Objects.equals(str(p, "phone"), r.p("phone")) && Objects.equals(str(p, "patientName"), r.p("patientName"))) id = str(p, "hsUsId");
			}
			if (id == null || id.isEmpty()) return fail("没有该检查人");
			for (JsonElement e : people) {
				JsonObject p = e.getAsJsonObject();
				if (owner.equals(str(p, "owner")) && "hs".equals(str(p, "kind")) && id.equals(str(p, "hsUsId"))) {
					return fail("该检查人已在常用检查人中");
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("patId", String.valueOf(700 + people.size()));
			p.addProperty("owner", owner);
			p.addProperty("kind", "hs");
			p.addProperty("hsUsId", id);
			p.addProperty("patientName", r.p("patientName"));
			p.addProperty("phone", r.p("phone"));
			p.addProperty("sex", r.p("sex"));
			p.addProperty("cardNo", r.p("idCard"));
			people.add(p);
			return ok();
		});
		// 3849 常用检查人详情（二维码名片的内容）
		s.route("POST", pd + "/(\\w+)", r -> {
			JsonObject p = find(people, "patId", r.g(1));
			if (p == null || !str(p, "owner").equals(str(r.session.user, "id"))) return fail("没有该检查人");
			JsonObject o = ok(p);
			o.remove("owner");
			o.remove("kind");
			o.remove("report");
			return o;
		});
		// 治未病报告页
		s.route("GET", "/zwb/report/(\\w+)", r -> {
			JsonObject p = find(people, "patId", r.g(1));
			return p == null ? fail("没有该报告") : page(str(p, "patientName") + "的治未病报告", "<p>" + str(p, "report") + "</p>");
		});
	}

	/** 应答的正文为数组时放在 content 里 */
	private static JsonObject content(JsonArray list) {
		JsonObject o = ok();
		o.add("content", list);
		return o;
	}

	private static JsonArray names(JsonArray boards) {
		JsonArray out = new JsonArray();
		for (JsonElement e : boards) {
			JsonObject b = new JsonObject();
			b.add("id", e.getAsJsonObject().get("id"));
			b.add("name", e.getAsJsonObject().get("name"));
			out.add(b);
		}
		return out;
	}

	/** 子分类 id → {顶级分类, 子分类} */
	private static JsonObject[] board(JsonArray boards, String id) {
		for (JsonElement e : boards) {
			JsonObject sub = find(e.getAsJsonObject().getAsJsonArray("boards"), "id", id);
			if (sub != null) return new JsonObject[] { e.getAsJsonObject(), sub };
		}
		return null;
	}

	/** 给客户端看的文章：content 为字符串（JSON 内容转成文本），带 board、top、hospital */
	private static JsonObject view(HospitalServer s, JsonArray boards, JsonObject a) {
		JsonObject o = a.deepCopy();
		JsonObject[] b = board(boards, str(a, "board"));
		if (!o.get("content").isJsonPrimitive()) o.addProperty("content", o.get("content").toString());
		o.remove("category");
		o.add("board", names(single(b[1])).get(0));
		JsonObject top = names(single(b[0])).get(0).getAsJsonObject();
		top.add("format", b[0].get("format"));
		o.add("top", top);
		JsonObject hospital = new JsonObject();
		hospital.add("name", s.store.getAsJsonObject("hospital").get("name"));
		o.add("hospital", hospital);
		return o;
	}

	private static JsonArray single(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** 一页：p 为上一页给出的令牌（"o偏移"），没有或其他值从头取 */
	private static JsonObject page(List<JsonObject> all, String p) {
		int from = p != null && p.matches("o\\d+") ? Integer.parseInt(p.substring(1)) : 0;
		JsonArray items = new JsonArray();
		for (int i = from; i < Math.min(from + PAGE, all.size()); i++) items.add(all.get(i));
		JsonObject o = HospitalServer.items(items);
		if (from + PAGE < all.size()) o.addProperty("nextPageToken", "o" + (from + PAGE));
		return o;
	}

	/** 网页 */
	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	private static JsonArray stored(JsonObject stores, HospitalServer.Req r) {
		String user = str(r.session.user, "id");
		if (!stores.has(user)) stores.add(user, new JsonArray());
		return stores.getAsJsonArray(user);
	}

	private static JsonObject list(JsonArray people, HospitalServer.Req r, String kind, String key) {
		JsonArray items = new JsonArray();
		for (JsonElement e : people) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "owner").equals(str(r.session.user, "id")) && kind.equals(str(p, "kind"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "patId", "phone", "patientName", "sex" }) o.add(k, p.get(k));
				if ("zwb".equals(kind)) o.addProperty("zwbRptHisUrl", r.base() + "/zwb/report/" + str(p, "patId"));
				items.add(o);
			}
		}
		JsonObject o = ok();
		o.add(key, items);
		return o;
	}
}
