// Stand-in for the hospital's API server (registration part), which cannot be had: schedules, bookings and followed doctors on the store.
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

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 预约挂号接口：科室分类下的科室、科室医生、医生、排班（从明天起按 seed 的 register 生成，余号 = 号数 - 有效预约）、
 * 时段、预约单（下单、列表、详情、取号密码图、取消）、关注的医生。排班 ID 形如 D1001_20250301_1（医生）、P101_20250301_2（科室普通号）。
 */
class RegisterRoutes {

	static final String[] DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

	static void add(HospitalServer s) {
		JsonArray departments = s.store.getAsJsonArray("departments");
		JsonArray doctors = s.store.getAsJsonArray("doctors");
		JsonArray regs = s.store.getAsJsonArray("regs");
		JsonArray stores = s.store.getAsJsonArray("doctorStores");
		String hos = s.api("hos") + H;

		// 774 科室医生，780 科室专家（?e=1）
		s.route("GET", hos + "/departments/(\\w+)/doctors", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : doctors) {
				JsonObject d = e.getAsJsonObject();
				if (r.g(1).equals(str(d.getAsJsonObject("department"), "id"))
						&& (!"1".equals(r.p("e")) || d.get("expert").getAsInt() == 1)) list.add(d);
			}
			return items(list);
		});
		// 773 单个医生（登录时带上是否已关注）
		s.route("GET", hos + "/doctors/(\\w+)", r -> {
			JsonObject doctor = find(doctors, "id", r.g(1));
			if (doctor == null) return fail("该医生不存在");
			JsonObject o = ok(doctor);
			o.add("hospital", s.store.getAsJsonObject("hospital"));
			o.addProperty("stored", stored(stores, user(r), r.g(1)) != null);
			return o;
		});
		// 775 科室普通号排班
		s.route("GET", hos + "/departments/(\\w+)/shift/?", r -> find(departments, "id", r.g(1)) == null
				? fail("该科室不存在") : table(s, regs, "P" + r.g(1)));
		// 776 医生排班
		s.route("GET", hos + "/departments/(\\w+)/doctors/(\\w+)/shift", r -> {
			JsonObject doctor = find(doctors, "id", r.g(2));
			if (doctor == null || !r.g(1).equals(str(doctor.getAsJsonObject("department"), "id"))) return fail("该科室没有这位医生");
			return table(s, regs, "D" + r.g(2));
		});
		// 785 科室一次排班的时段，782 医生一次排班的时段
		s.route("GET", hos + "/departments/(\\w+)/schedule/(\\w+)/intervals", r -> intervals(s, regs, "P" + r.g(1), r.g(2)));
		s.route("GET", hos + "/doctors/(\\w+)/schedule/(\\w+)/intervals", r -> intervals(s, regs, "D" + r.g(1), r.g(2)));

		// 1024 预约：占一个时段
		s.route("POST", hos + "/my/regs/?", r -> {
			JsonObject expect = r.body.getAsJsonObject("expect"), patient = r.body.getAsJsonObject("patient");
			String sid = str(expect, "id");
			JsonObject schedule = schedule(s, regs, sid);
			if (schedule == null) return fail("该排班不存在");
			JsonObject interval = find(schedule.getAsJsonArray("items"), "index", str(expect, "index"));
			if (interval == null) return fail("请选择时段");
			if (interval.get("taken").getAsInt() == 1) return fail("该时段已被预约，请选择其他时段");
			JsonObject p = find(s.store.getAsJsonArray("patients"), "patId", str(patient, "id"));
			if (p == null || !user(r).equals(str(p, "userId"))) return fail("就诊人不存在");
			if (find(p.getAsJsonArray("cards"), "hosPatCardNo", str(patient, "card")) == null) return fail("请填写病历号后再继续操作");
			for (JsonElement e : regs) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("status").getAsInt() == 1 && sid.equals(str(g.getAsJsonObject("expect"), "id"))
						&& str(p, "patId").equals(str(g.getAsJsonObject("patient"), "patId"))) return fail("该就诊人已预约过这次排班");
			}
			JsonObject reg = new JsonObject();
			reg.addProperty("id", String.valueOf(50001 + regs.size()));
			reg.addProperty("userId", user(r));
			reg.addProperty("password", s.code(8));
			reg.addProperty("status", 1);
			reg.addProperty("order_status", 0);
			reg.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			JsonObject e = new JsonObject();
			for (String key : new String[] { "id", "date", "day", "shift", "cost" }) e.add(key, schedule.get(key));
			e.add("index", interval.get("index"));
			e.add("time", interval.get("time"));
			e.add("regFee", schedule.get("cost"));
			e.addProperty("serviceFee", "0");
			reg.add("expect", e);
			JsonObject pat = new JsonObject();
			pat.addProperty("id", str(p, "patId"));
			pat.addProperty("patId", str(p, "patId"));
			pat.addProperty("name", str(p, "patientName"));
			pat.addProperty("phone", str(p, "phoneNo"));
			pat.addProperty("card", str(patient, "card"));
			pat.add("sex", p.get("sex"));
			reg.add("patient", pat);
			String owner = sid.substring(1, sid.indexOf('_'));
			JsonObject dept;
			if (sid.startsWith("D")) {
				JsonObject doctor = find(doctors, "id", owner);
				JsonObject doc = new JsonObject();
				for (String key : new String[] { "id", "name", "title" }) doc.add(key, doctor.get(key));
				reg.add("doctor", doc);
				dept = find(departments, "id", str(doctor.getAsJsonObject("department"), "id"));
			} else {
				dept = find(departments, "id", owner);
			}
			JsonObject d = new JsonObject();
			for (String key : new String[] { "id", "name", "address" }) d.add(key, dept.get(key));
			reg.add("department", d);
			JsonObject h = new JsonObject();
			h.add("id", s.store.getAsJsonObject("hospital").get("id"));
			h.add("name", s.store.getAsJsonObject("hospital").get("name"));
			reg.add("hospital", h);
			regs.add(reg);
			return ok(reg);
		});
		// 1025 我的预约（新的在前）
		s.route("GET", hos + "/my/regs/?", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : regs) {
				if (user(r).equals(str(e.getAsJsonObject(), "userId"))) list.add(e);
			}
			JsonArray newest = new JsonArray();
			for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
			return items(newest);
		});
		// 1026 预约详情
		s.route("GET", hos + "/my/regs/(\\w+)", r -> {
			JsonObject reg = mine(regs, r, r.g(1));
			return reg == null ? fail("预约记录不存在") : ok(reg);
		});
		// 1027 取号密码图（图片下载不带会话：凭预约单号取）
		s.route("GET", hos + "/my/regs/(\\w+)/password\\.png", r -> {
			JsonObject reg = find(regs, "id", r.g(1));
			if (reg != null) return s.digitsImage(str(reg, "password"));
			r.status = 404;
			return fail("预约记录不存在");
		});
		// 1028 取消预约：号退回排班
		s.route("DELETE", hos + "/my/regs/(\\w+)", r -> {
			JsonObject reg = mine(regs, r, r.g(1));
			if (reg == null) return fail("预约记录不存在");
			if (reg.get("status").getAsInt() != 1) return fail("该预约已不能取消");
			reg.addProperty("status", 3);
			return ok();
		});

		// 1033 关注的医生
		s.route("GET", hos + "/my/stores/doctors", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : stores) {
				if (user(r).equals(str(e.getAsJsonObject(), "userId"))) {
					JsonObject d = find(doctors, "id", str(e.getAsJsonObject(), "doctorId")).deepCopy();
					d.addProperty("stored", true);
					list.add(d);
				}
			}
			return items(list);
		});
		// 1035 关注医生
		s.route("POST", hos + "/my/stores/doctors/(\\w+)", r -> {
			if (find(doctors, "id", r.g(1)) == null) return fail("该医生不存在");
			if (stored(stores, user(r), r.g(1)) != null) return fail("您已关注该医生");
			JsonObject o = new JsonObject();
			o.addProperty("userId", user(r));
			o.addProperty("doctorId", r.g(1));
			stores.add(o);
			return ok();
		});
		// 1036 取消关注
		s.route("DELETE", hos + "/my/stores/doctors/(\\w+)", r -> {
			JsonObject o = stored(stores, user(r), r.g(1));
			if (o == null) return fail("您没有关注该医生");
			stores.remove(o);
			return ok();
		});
	}

	private static String user(HospitalServer.Req r) {
		return r.session == null || r.session.user == null ? null : str(r.session.user, "id");
	}

	private static JsonObject mine(JsonArray regs, HospitalServer.Req r, String id) {
		JsonObject reg = find(regs, "id", id);
		return reg != null && str(reg, "userId").equals(user(r)) ? reg : null;
	}

	private static JsonObject stored(JsonArray stores, String user, String doctorId) {
		for (JsonElement e : stores) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(user) && str(o, "doctorId").equals(doctorId)) return o;
		}
		return null;
	}

	/** 排班表：每天一行 [上午, 下午] */
	private static JsonObject table(HospitalServer s, JsonArray regs, String owner) {
		JsonArray rows = new JsonArray();
		LocalDate today = LocalDate.now();
		for (int i = 1; i <= s.store.getAsJsonObject("register").get("days").getAsInt(); i++) {
			JsonArray row = new JsonArray();
			for (int shift = 1; shift <= 2; shift++) {
				JsonObject sd = schedule(s, regs, owner + "_" + today.plusDays(i).format(DATE) + "_" + shift);
				sd.remove("items");
				row.add(sd);
			}
			rows.add(row);
		}
		return items(rows);
	}

	private static Object intervals(HospitalServer s, JsonArray regs, String owner, String sid) {
		JsonObject sd = sid.startsWith(owner + "_") ? schedule(s, regs, sid) : null;
		return sd == null ? fail("该排班不存在") : ok(sd);
	}

	/** 一次排班（id 为 D医生_日期_班次 或 P科室_日期_班次），items 是它的时段；日期须在放号的日子里 */
	static JsonObject schedule(HospitalServer s, JsonArray regs, String sid) {
		String[] part = sid == null ? new String[0] : sid.split("_");
		if (part.length != 3 || !part[2].matches("[12]")) return null;
		JsonObject rule = s.store.getAsJsonObject("register");
		String owner = part[0].substring(1);
		JsonObject doctor = part[0].startsWith("D") ? find(s.store.getAsJsonArray("doctors"), "id", owner) : null;
		if (doctor == null && !(part[0].startsWith("P") && find(s.store.getAsJsonArray("departments"), "id", owner) != null)) {
			return null;
		}
		LocalDate date;
		try {
			date = LocalDate.parse(part[1], DATE);
		} catch (Exception e) {
			return null;
		}
		long ahead = date.toEpochDay() - LocalDate.now().toEpochDay();
		if (ahead < 1 || ahead > rule.get("days").getAsInt()) return null;
		JsonArray times = rule.getAsJsonObject("times").getAsJsonArray(part[2]);
		int total = rule.getAsJsonObject("quota").has(owner) && doctor != null
				? rule.getAsJsonObject("quota").get(owner).getAsInt() : times.size();
		JsonArray items = new JsonArray();
		int remain = 0;
		for (int i = 1; i <= total; i++) {
			boolean taken = false;
			for (JsonElement e : regs) {
				JsonObject g = e.getAsJsonObject(), x = g.getAsJsonObject("expect");
				taken |= g.get("status").getAsInt() == 1 && sid.equals(str(x, "id")) && x.get("index").getAsInt() == i;
			}
			JsonObject t = new JsonObject();
			t.addProperty("index", i);
			t.addProperty("time", times.get(i - 1).getAsString());
			t.addProperty("taken", taken ? 1 : 0);
			items.add(t);
			remain += taken ? 0 : 1;
		}
		JsonObject sd = new JsonObject();
		sd.addProperty("id", sid);
		sd.addProperty("date", date.toString());
		sd.addProperty("day", DAYS[date.getDayOfWeek().getValue() - 1]);
		sd.addProperty("shift", Integer.parseInt(part[2]));
		sd.addProperty("cost", doctor != null ? str(doctor, "cost") : str(rule, "cost"));
		sd.addProperty("res_no", total);
		sd.addProperty("remain", remain);
		sd.addProperty("status", remain > 0 ? 1 : 2);
		sd.add("items", items);
		return sd;
	}
}
