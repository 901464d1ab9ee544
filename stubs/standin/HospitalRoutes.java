// Stand-in for the hospital's API server (hospital part), which cannot be had: the hospital, its departments and sections from the store.
package standin;

import static standin.HospitalServer.H;
import static standin.HospitalServer.items;
import static standin.HospitalServer.ok;
import static standin.HospitalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 医院相关接口：医院信息、科室列表、科室分类 */
class HospitalRoutes {

	static void add(HospitalServer s) {
		// 769 查询单个医院
		s.route("GET", s.api("hos") + H, r -> ok(s.store.getAsJsonObject("hospital")));
		// 770 医院科室列表
		s.route("GET", s.api("hos") + H + "/departments/?", r -> items(s.store.getAsJsonArray("departments")));
		// 904 科室分类
		s.route("GET", s.api("section") + H + "/sections/?", r -> items(s.store.getAsJsonArray("sections")));
		// 921 分类下的科室
		s.route("GET", s.api("section") + H + "/sections/(\\w+)/?", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.store.getAsJsonArray("departments")) {
				if (r.g(1).equals(str(e.getAsJsonObject(), "sectId"))) list.add(dept(s, e.getAsJsonObject()));
			}
			return items(list);
		});
	}

	/** 科室，带上分类接口的叫法 deptId、deptName、addr、所在医院 hosId 和普通号挂号费 */
	static JsonObject dept(HospitalServer s, JsonObject d) {
		JsonObject o = d.deepCopy();
		o.add("deptId", d.get("id"));
		o.add("deptName", d.get("name"));
		o.add("addr", d.get("address"));
		o.add("hosId", s.store.getAsJsonObject("hospital").get("id"));
		o.add("cost", s.store.getAsJsonObject("register").get("cost"));
		return o;
	}
}
