// Stand-in for the hospital's API server (patient part), which cannot be had: each user's patients and visit cards on the store.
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

/** 就诊人与就诊卡：v11 接口（patient/patCard/hos/msgVcode）、旧接口 /my/patients 和就诊卡办理，共用一份数据 */
class PatientRoutes {

	static void add(HospitalServer s) {
		JsonArray patients = s.store.getAsJsonArray("patients");
		JsonArray types = s.store.getAsJsonArray("hosCards");
		String v11 = "/\\w+/";

		// 536 就诊人列表（带默认卡）
		s.route("GET", v11 + "patient/v11/listPatients", r -> {
			if (user(r) == null) return noAuthority();
			JsonArray list = new JsonArray();
			for (JsonElement e : patients) {
				if (user(r).equals(str(e.getAsJsonObject(), "userId"))) list.add(patient(e.getAsJsonObject(), types));
			}
			return items(list);
		});
		// 534 添加就诊人
		s.route("POST", v11 + "patient/v11/addPatient", r -> {
			if (user(r) == null) return noAuthority();
			String error = check(patients, user(r), r.p("patientName"), r.p("phoneNo"), r.p("cardNo"));
			if (error != null) return fail(error);
			JsonObject p = create(patients, user(r), r.p("patientName"), r.p("phoneNo"), r.p("cardNo"), r.p("sex"));
			JsonObject o = ok();
			o.addProperty("patId", str(p, "patId"));
			return o;
		});
		// 535 修改就诊人（手机号）
		s.route("POST", v11 + "patient/v11/editPatient", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			if (p == null) return fail("就诊人不存在");
			if (r.p("phoneNo") == null || !r.p("phoneNo").matches("1\\d{10}")) return fail("手机号格式不正确");
			p.addProperty("phoneNo", r.p("phoneNo"));
			return ok();
		});
		// 546 医院就诊卡类型
		s.route("GET", v11 + "hos/v11/listHosCards", r -> {
			JsonObject o = ok();
			o.add("rtnObj", types);
			return o;
		});
		// 547 绑定就诊卡：需认证的卡先记为未认证，obj 里是认证页要的数据
		s.route("POST", v11 + "patCard/v11/addPatCard", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			if (p == null) return fail("就诊人不存在");
			JsonObject type = find(types, "cardType", r.p("hosPatCardType"));
			String no = r.p("hosPatCardNo");
			if (type == null || no == null || no.trim().isEmpty()) return fail("请填写卡号");
			if (find(p.getAsJsonArray("cards"), "hosPatCardType", r.p("hosPatCardType")) != null) {
				return fail("该就诊人已绑定" + str(type, "cardName"));
			}
			JsonObject card = addCard(patients, p, type, no.trim(), "Y".equals(str(type, "needPsvFlag")) ? "N" : "");
			if ("Y".equals(r.p("defaultCardFlag"))) setDefault(p, card, types);
			JsonObject obj = new JsonObject();
			obj.addProperty("patId", str(p, "patId"));
			obj.addProperty("hosPatCardType", card.get("hosPatCardType").getAsInt());
			obj.addProperty("hosPatCardNo", str(card, "hosPatCardNo"));
			obj.addProperty("defaultCardFlag", r.p("defaultCardFlag"));
			obj.addProperty("phoneNo", str(p, "phoneNo"));
			JsonObject o = ok();
			o.addProperty("obj", obj.toString());
			return o;
		});
		// 548 给就诊人在医院登记的手机发认证短信
		s.route("GET", v11 + "msgVcode/v11/sendMsgVcode", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			if (p == null) return fail("就诊人不存在");
			if (!str(p, "phoneNo").equals(r.p("phoneNo"))) return fail("手机号与医院登记的不一致");
			// This stub sends no text message: the code is only kept in s.sms under the phone
			// number and printed to standard output, so it has to be read from the console.
			String code = s.code(6);
			s.sms.put(r.p("phoneNo"), code);
			System.out.println("[短信] 发送到 " + r.p("phoneNo") + " 的验证码: " + code);
			return ok();
		});
		// 549 核对短信验证码，卡记为已认证
		s.route("POST", v11 + "patCard/v11/msgVerify", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			JsonObject card = p == null ? null : find(p.getAsJsonArray("cards"), "hosPatCardType", r.p("hosPatCardType"));
			if (card == null) return fail("就诊卡不存在");
			if (r.p("vcode") == null || !r.p("vcode").equals(s.sms.get(r.p("phoneNo")))) return fail("验证码错误");
			s.sms.remove(r.p("phoneNo"));
			card.addProperty("psvFlag", "Y");
			card.addProperty("isVerify", 1);
			return ok();
		});
		// 550 就诊人的卡
		s.route("GET", v11 + "patCard/v11/listPatCards", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			if (p == null) return fail("就诊人不存在");
			JsonArray list = new JsonArray();
			for (JsonElement c : p.getAsJsonArray("cards")) list.add(card(p, c.getAsJsonObject(), types));
			return items(list);
		});
		// 545 设为默认卡
		s.route("POST", v11 + "patCard/v11/setDefaultCard", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			JsonObject card = p == null ? null : find(p.getAsJsonArray("cards"), "hosPatCardType", r.p("hosPatCardType"));
			if (card == null) return fail("就诊卡不存在");
			if (!"Y".equals(str(find(types, "cardType", r.p("hosPatCardType")), "canDefaultFlag"))) {
				return fail("该卡不能设为默认卡");
			}
			setDefault(p, card, types);
			return ok();
		});
		// 551 解绑就诊卡（按卡类型）
		s.route("GET", v11 + "patCard/v11/delPatCard", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			JsonObject card = p == null ? null : find(p.getAsJsonArray("cards"), "hosPatCardType", r.p("cardType"));
			if (card == null) return fail("就诊卡不存在");
			p.getAsJsonArray("cards").remove(card);
			return ok();
		});
		// 264 医院自定义分类
		s.route("GET", v11 + s.api("hosDefCate").substring(1) + "/listHosDefCate/?", r -> items(
				s.store.getAsJsonObject("hosDefCate").getAsJsonArray(r.p("cateType"))));
		// 25 办理就诊卡：医院发一张新卡，手机已登记，记为已认证并设为默认
		s.route("POST", v11 + s.api("patCard").substring(1) + "/crtPatCard", r -> {
			JsonObject p = mine(patients, r, r.p("patId"));
			if (p == null) return fail("就诊人不存在");
			JsonArray cates = s.store.getAsJsonObject("hosDefCate").getAsJsonArray("HOS_DEPT_TYPE");
			if (find(cates, "cate_value", r.p("hosPatType")) == null) return fail("请选择办卡类型");
			JsonObject type = find(types, "cardType", r.p("hosPatCardType"));
			JsonObject had = find(p.getAsJsonArray("cards"), "hosPatCardType", r.p("hosPatCardType"));
			if (had != null) return fail("该就诊人已有" + str(type, "cardName") + "：" + str(had, "hosPatCardNo"));
			JsonObject card = addCard(patients, p, type, null, "Y");
			card.addProperty("isVerify", 1);
			card.addProperty("hosPatType", r.p("hosPatType"));
			setDefault(p, card, types);
			JsonObject o = ok();
			o.addProperty("obj", card(p, card, types).toString());
			return o;
		});

		// 1029 旧接口：就诊人列表
		s.route("GET", s.api("hos") + H + "/my/patients", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : patients) {
				if (user(r).equals(str(e.getAsJsonObject(), "userId"))) list.add(old(e.getAsJsonObject(), types));
			}
			return items(list);
		});
		// 1041 旧接口：添加就诊人（连同就诊卡）
		s.route("POST", s.api("hos") + H + "/my/patients", r -> {
			String error = check(patients, user(r), r.p("name"), r.p("phone"), r.p("identity_card"));
			if (error != null) return fail(error);
			JsonObject p = create(patients, user(r), r.p("name"), r.p("phone"), r.p("identity_card"), r.p("sex"));
			oldCard(patients, p, types, r);
			JsonObject o = ok();
			o.addProperty("id", str(p, "patId"));
			return o;
		});
		// 1042 旧接口：修改手机号和默认卡号
		s.route("POST", s.api("hos") + H + "/my/patients/(\\w+)", r -> {
			JsonObject p = mine(patients, r, r.g(1));
			if (p == null) return fail("就诊人不存在");
			if (r.p("phone") == null || !r.p("phone").matches("1\\d{10}")) return fail("手机号格式不正确");
			p.addProperty("phoneNo", r.p("phone"));
			oldCard(patients, p, types, r);
			return ok();
		});
		// 1030 删除就诊人（旧接口的地址，v11 列表也用它）
		s.route("DELETE", s.api("hos") + H + "/my/patients/(\\w+)", r -> {
			JsonObject p = mine(patients, r, r.g(1));
			if (p == null) return fail("就诊人不存在");
			patients.remove(p);
			return ok();
		});
	}

	private static String user(HospitalServer.Req r) {
		return r.session == null || r.session.user == null ? null : str(r.session.user, "id");
	}

	private static JsonObject noAuthority() {
		return fail("NO_AUTHORITY", "您还没有登录，请先登录");
	}

	/** 当前用户名下的就诊人 */
	private static JsonObject mine(JsonArray patients, HospitalServer.Req r, String patId) {
		JsonObject p = find(patients, "patId", patId);
		return p != null && user(r) != null && user(r).equals(str(p, "userId")) ? p : null;
	}

	/** 姓名、手机号、身份证号的检查；同一用户下身份证号不重复，最多 10 人 */
	static String check(JsonArray patients, String user, String name, String phone, String id) {
		if (name == null || name.trim().isEmpty()) return "名字不能为空";
		if (phone == null || !phone.matches("1\\d{10}")) return "手机号格式不正确";
		if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) return "身份证号格式不正确";
		int count = 0;
		for (JsonElement e : patients) {
			JsonObject p = e.getAsJsonObject();
			if (!user.equals(str(p, "userId"))) continue;
			if (id.equalsIgnoreCase(str(p, "cardNo"))) return "该就诊人已存在";
			count++;
		}
		return count >= 10 ? "就诊人最多只能添加10人" : null;
	}

	private static JsonObject create(JsonArray patients, String user, String name, String phone, String id, String sex) {
		JsonObject p = new JsonObject();
		p.addProperty("userId", user);
		p.addProperty("patId", String.valueOf(next(patients, null, "patId", 20001)));
		p.addProperty("patientName", name.trim());
		p.addProperty("sex", sex == null ? 1 : Integer.parseInt(sex));
		p.addProperty("cardNo", id.toUpperCase());
		p.addProperty("phoneNo", phone);
		p.add("cards", new JsonArray());
		patients.add(p);
		return p;
	}

	/** 给就诊人加一张卡；no 为空时由医院按序发号 */
	private static JsonObject addCard(JsonArray patients, JsonObject p, JsonObject type, String no, String psvFlag) {
		JsonObject card = new JsonObject();
		long pcId = next(patients, "cards", "pcId", 30001);
		card.addProperty("pcId", pcId);
		card.addProperty("hosPatCardNo", no != null ? no : String.format("A%07d", pcId));
		card.addProperty("hosPatCardType", type.get("cardType").getAsInt());
		card.addProperty("defaultCardFlag", "N");
		card.addProperty("psvFlag", psvFlag);
		card.addProperty("isVerify", 0);
		p.getAsJsonArray("cards").add(card);
		return card;
	}

	private static void setDefault(JsonObject p, JsonObject card, JsonArray types) {
		if (!"Y".equals(str(find(types, "cardType", str(card, "hosPatCardType")), "canDefaultFlag"))) return;
		for (JsonElement c : p.getAsJsonArray("cards")) c.getAsJsonObject().addProperty("defaultCardFlag", c == card ? "Y" : "N");
	}

	/** 旧接口的 card/card_type：改默认卡的卡号，没有卡时新绑一张 */
	private static void oldCard(JsonArray patients, JsonObject p, JsonArray types, HospitalServer.Req r) {
		String no = r.p("card");
		if (no == null || no.trim().isEmpty()) return;
		JsonObject card = defaultCard(p);
		if (card != null) {
			card.addProperty("hosPatCardNo", no.trim());
			return;
		}
		JsonObject type = find(types, "cardType", r.p("card_type") == null ? "0" : r.p("card_type"));
		setDefault(p, addCard(patients, p, type, no.trim(), "Y".equals(str(type, "needPsvFlag")) ? "N" : ""), types);
	}

	private static long next(JsonArray patients, String inner, String key, long first) {
		long max = first - 1;
		for (JsonElement e : patients) {
			JsonArray list = new JsonArray();
			if (inner == null) list.add(e);
			else list = e.getAsJsonObject().getAsJsonArray(inner);
			for (JsonElement x : list) max = Math.max(max, x.getAsJsonObject().get(key).getAsLong());
		}
		return max + 1;
	}

	/** 默认卡，没有时取第一张 */
	private static JsonObject defaultCard(JsonObject p) {
		JsonArray cards = p.getAsJsonArray("cards");
		JsonObject card = find(cards, "defaultCardFlag", "Y");
		return card != null || cards.size() == 0 ? card : cards.get(0).getAsJsonObject();
	}

	/** v11 的卡（CardData） */
	private static JsonObject card(JsonObject p, JsonObject c, JsonArray types) {
		JsonObject o = c.deepCopy();
		JsonObject type = find(types, "cardType", str(c, "hosPatCardType"));
		o.addProperty("patId", str(p, "patId"));
		o.addProperty("hosId", str(type, "hosId"));
		o.addProperty("cardName", str(type, "cardName"));
		o.addProperty("canDefaultFlag", str(type, "canDefaultFlag"));
		o.addProperty("phoneNo", str(p, "phoneNo"));
		return o;
	}

	/** v11 的就诊人（PatientDataNew），带默认卡 */
	private static JsonObject patient(JsonObject p, JsonArray types) {
		JsonObject o = p.deepCopy();
		o.remove("userId");
		o.remove("cards");
		JsonObject c = defaultCard(p);
		if (c != null) {
			JsonObject card = card(p, c, types);
			for (String key : new String[] { "hosPatCardNo", "hosPatCardType", "cardName", "psvFlag", "isVerify" }) {
				o.add(key, card.get(key));
			}
		}
		return o;
	}

	/** 旧接口的就诊人（PatientData） */
	private static JsonObject old(JsonObject p, JsonArray types) {
		JsonObject o = new JsonObject();
		JsonObject c = defaultCard(p);
		o.addProperty("id", str(p, "patId"));
		o.addProperty("identity_card", str(p, "cardNo"));
		o.addProperty("name", str(p, "patientName"));
		o.addProperty("phone", str(p, "phoneNo"));
		o.addProperty("card", c == null ? "" : str(c, "hosPatCardNo"));
		o.addProperty("card_type", c == null ? 0 : c.get("hosPatCardType").getAsInt());
		o.add("sex", p.get("sex"));
		return o;
	}
}
