// Stand-in for the hospital's API server (symptom checker part), which cannot be had: body parts, symptoms, their departments and the patients' self-descriptions on the store.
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
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 智能导诊：部位下的症状（按人群 1 男 2 女）、症状下的疾病、疾病对应的科室；诊前自述 */
class SymptomRoutes {
	/** 诊前自述的各项 */
	private static final String[] WORD_KEYS = { "disease", "allergic", "symptom", "diseaseTime" };

	static void add(HospitalServer s) {
		JsonArray parts = s.store.getAsJsonArray("bodyParts");
		JsonArray words = s.store.getAsJsonArray("patientWords");
		String diag = "/diag/v3" + H;

		// 1557 部位下的症状
		s.route("GET", diag + "/crowds/(\\w+)/bodyparts/(\\w+)/symptoms", r -> {
			if (!r.g(1).matches("[12]")) return fail("人群不正确");
			JsonObject part = find(parts, "id", r.g(2));
			return part == null ? fail("部位不存在") : items(list(part.getAsJsonArray("symptoms"), r.g(1)));
		});
		// 1555 症状下的疾病
		s.route("GET", diag + "/crowds/(\\w+)/symptoms", r -> {
			if (!r.g(1).matches("[12]")) return fail("人群不正确");
			for (JsonElement p : parts) {
				JsonObject symptom = find(p.getAsJsonObject().getAsJsonArray("symptoms"), "id", r.p("p"));
				if (symptom != null) return items(list(symptom.getAsJsonArray("sicknesses"), r.g(1)));
			}
			return fail("症状不存在");
		});
		// 1556 疾病对应的科室
		s.route("GET", diag + "/symptoms/(\\w+)/departments", r -> {
			for (JsonElement p : parts) {
				for (JsonElement symptom : p.getAsJsonObject().getAsJsonArray("symptoms")) {
					JsonObject sickness = find(symptom.getAsJsonObject().getAsJsonArray("sicknesses"), "id", r.g(1));
					if (sickness != null) {
						return ok(HospitalRoutes.dept(s, find(s.store.getAsJsonArray("departments"), "id", str(sickness, "depId"))));
					}
				}
			}
			return fail("无对应科室");
		});
		// 1560 就诊人最近一次的诊前自述（没有时只答 result）
		s.route("GET", "/hospital/v1" + H + "/my/patients/(\\w+)/patientwords", r -> {
			if (patient(s, r) == null) return fail("就诊人不存在");
			JsonObject last = lastWords(words, r.g(1));
			return last == null ? ok() : ok(last);
		});
		// 1558 提交诊前自述
		s.route("POST", "/hospital/v1" + H + "/my/patients/(\\w+)/patientwords", r -> {
			if (patient(s, r) == null) return fail("就诊人不存在");
			if (r.p("symptom") == null || r.p("symptom").trim().isEmpty()) return fail("请填写症状");
			JsonObject w = new JsonObject();
			w.addProperty("patId", r.g(1));
			for (String key : WORD_KEYS) w.addProperty(key, r.p(key));
			w.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			words.add(w);
			return ok();
		});
		// 1559 更新诊前自述：改写该就诊人最近一次的自述
		s.route("POST", "/hospital/v1" + H + "/my/patients/(\\w+)/patientwords/update", r -> {
			if (patient(s, r) == null) return fail("就诊人不存在");
			if (r.p("symptom") == null || r.p("symptom").trim().isEmpty()) return fail("请填写症状");
			JsonObject last = lastWords(words, r.g(1));
			if (last == null) return fail("没有诊前自述");
			for (String key : WORD_KEYS) last.addProperty(key, r.p(key));
			return ok();
		});
	}

	/** 该就诊人最近一次的诊前自述，没有时为 null */
	private static JsonObject lastWords(JsonArray words, String patId) {
		JsonObject last = null;
		for (JsonElement w : words) {
			if (patId.equals(str(w.getAsJsonObject(), "patId"))) last = w.getAsJsonObject();
		}
		return last;
	}

	/** 人群 crowd 可见的条目（没有 crowds 的对男女都可见），只留 id 和 name */
	private static JsonArray list(JsonArray all, String crowd) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("crowds") && !o.getAsJsonArray("crowds").contains(new JsonPrimitive(Integer.valueOf(crowd)))) continue;
			JsonObject item = new JsonObject();
			item.add("id", o.get("id"));
			item.add("name", o.get("name"));
			list.add(item);
		}
		return list;
	}

	/** 当前用户名下、地址里的就诊人 */
	private static JsonObject patient(HospitalServer s, HospitalServer.Req r) {
		JsonObject p = find(s.store.getAsJsonArray("patients"), "patId", r.g(1));
		return p != null && str(r.session.user, "id").equals(str(p, "userId")) ? p : null;
	}
}
