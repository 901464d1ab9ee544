// Stand-in for the hospital's API server (fees, prices and report sheets), which cannot be had: answers from the store.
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

import java.math.BigDecimal;

/** 费用查询（门诊/住院列表、费用明细页）、医疗价格（药品、医疗项目、药品组套）、报告单列表与报告单 */
class FeeRoutes {

	static void add(HospitalServer s) {
		JsonArray fees = s.store.getAsJsonArray("fees");
		JsonObject prices = s.store.getAsJsonObject("prices");

		// 3857 门诊 / 3858 住院费用：姓名、就诊卡号、证件号须对得上，按起止日期筛选
		s.route("GET", s.api("fees") + H + "(/patient)?/fees/history/?", r -> {
			JsonObject patient = patient(fees, r);
			if (patient.has("result")) return patient;
			JsonArray list = new JsonArray();
			BigDecimal total = BigDecimal.ZERO;
			for (JsonElement e : patient.getAsJsonArray("1".equals(r.p("t")) ? "inpatient" : "outpatient")) {
				JsonObject fee = e.getAsJsonObject();
				if (str(fee, "payTime").compareTo(r.p("st")) < 0 || str(fee, "payTime").compareTo(r.p("et")) > 0) continue;
				list.add(fee);
				total = total.add(new BigDecimal(str(fee, fee.has("itemPrice") ? "itemPrice" : "msg")));
			}
			JsonObject sum = new JsonObject();
			sum.addProperty("totalCost", total.toPlainString());
			sum.add("feeItems", list);
			JsonArray one = new JsonArray();
			one.add(sum);
			return items(one);
		});
		// 3843 费用明细网页：门诊 pid = itemId，住院 pid = id
		s.route("GET", s.api("fees") + H + "/patient/fees/content.html/?", r -> {
			JsonObject patient = patient(fees, r);
			boolean in = "1".equals(r.p("t"));
			JsonObject fee = patient.has("result") ? null
					: find(patient.getAsJsonArray(in ? "inpatient" : "outpatient"), in ? "id" : "itemId", r.p("pid"));
			if (fee == null) return "<html><body><p>未查到该费用的明细</p></body></html>";
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>费用明细</title></head><body>");
			html.append("<h3>").append(str(fee, "description")).append("</h3><p>就诊人：").append(r.p("n"))
					.append("　日期：").append(str(fee, "payTime")).append("</p><table><tr><th>项目</th><th>单价</th><th>数量</th><th>金额</th></tr>");
			for (JsonElement e : fee.getAsJsonArray("details")) {
				JsonObject d = e.getAsJsonObject();
				html.append("<tr><td>").append(str(d, "name")).append("</td><td>").append(str(d, "price")).append("</td><td>")
						.append(str(d, "nums")).append("</td><td>").append(new BigDecimal(str(d, "price"))
								.multiply(new BigDecimal(str(d, "nums"))).toPlainString()).append("</td></tr>");
			}
			return html.append("</table><p>合计：￥").append(str(fee, fee.has("itemPrice") ? "itemPrice" : "msg"))
					.append("</p></body></html>").toString();
		});

		// 27 药品价格：按药名查找，分页
		s.route("GET", s.api("expense") + "/drugPrice/list/?", r -> page(matching(prices.getAsJsonArray("drugs"), r.p("drugName"), null), r));
		// 26 医疗项目类别 / 34 某类医疗项目（按名称查找，分页）
		s.route("GET", s.api("expense") + "/diagnosisPrice/list/?", r -> {
			if ("DiagnosisType".equals(r.p("serviceName"))) {
				JsonObject o = ok();
				o.add("content", prices.getAsJsonArray("itemTypes"));
				return o;
			}
			return page(matching(prices.getAsJsonArray("items"), r.p("name"), r.p("type")), r);
		});
		// 37 医疗项目明细
		s.route("GET", s.api("expense") + "/diagnosisPrice/view/?", r -> {
			JsonObject item = find(prices.getAsJsonArray("items"), "accessId", r.p("accessId"));
			return item == null ? fail("该医疗项目不存在") : items(item.getAsJsonArray("items"));
		});
		// 35 药品组套（按名称查找，分页）
		s.route("GET", s.api("expense") + "/drugGroupPrice/list/?", r -> page(matching(prices.getAsJsonArray("drugSets"), r.p("name"), null), r));
		// 36 药品组套明细
		s.route("GET", s.api("expense") + "/drugGroupPrice/view/?", r -> {
			JsonObject set = find(prices.getAsJsonArray("drugSets"), "accessGroupId", r.p("accessId"));
			return set == null ? fail("该药品组套不存在") : items(set.getAsJsonArray("items"));
		});

		// 1796 就诊人的报告单：sheetType 2 为检查单（jcItems），其余为检验单（jyItems）
		s.route("GET", "/[^/]+/sheet/v11/listPatSheets", r -> {
			JsonObject patient = find(s.store.getAsJsonArray("reports"), "patId", r.p("patId"));
			String card = r.p("hosPatCardNo");
			if (patient != null && card != null && !card.isEmpty() && !card.equals(str(patient, "hosPatCardNo"))) {
				return fail("就诊卡号与就诊人不符");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : patient == null ? new JsonArray() : patient.getAsJsonArray("sheets")) {
				String type = r.p("sheetType"), date = str(e.getAsJsonObject(), "checkDate");
				if ((type == null || type.isEmpty() || type.equals(str(e.getAsJsonObject(), "sheetType")))
						&& (empty(r.p("startTime")) || date.compareTo(r.p("startTime")) >= 0)
						&& (empty(r.p("endTime")) || date.compareTo(r.p("endTime") + "~") <= 0)) {
					JsonObject row = e.getAsJsonObject().deepCopy();
					row.remove("content");
					list.add(row);
				}
			}
			JsonObject o = ok();
			o.add("2".equals(r.p("sheetType")) ? "jcItems" : "jyItems", list);
			return o;
		});
		// 1792 化验单 / 1793 检查报告：按报告单号取，检查单（sheetType 2）只在 screenage 下
		s.route("GET", s.api("sheet") + H + "/sheets/(assay|screenage)/([^/]+)", r -> {
			for (JsonElement p : s.store.getAsJsonArray("reports")) {
				JsonObject sheet = find(p.getAsJsonObject().getAsJsonArray("sheets"), "sheetId", r.g(2));
				if (sheet != null && "2".equals(str(sheet, "sheetType")) == "screenage".equals(r.g(1))) {
					return sheet(p.getAsJsonObject(), sheet);
				}
			}
			return fail("未找到该报告单");
		});
	}

	/** 报告单：info（姓名、科室、检查项、检查日期）、items（状态按参考范围算出：1 偏高，-1 偏低，0 正常）、images、description、foot */
	private static JsonObject sheet(JsonObject patient, JsonObject sheet) {
		JsonObject content = sheet.getAsJsonObject("content"), o = ok();
		o.addProperty("id", str(sheet, "sheetId"));
		o.addProperty("name", str(sheet, "sheetName"));
		o.add("info", rows("姓名", str(patient, "patName"), "科室", str(sheet, "deptName"),
				"检查项", str(sheet, "sheetName"), "检查日期", str(sheet, "checkDate")));
		if (content.has("items")) {
			JsonArray items = new JsonArray();
			for (JsonElement e : content.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				String[] range = str(item, "range").split("-");
				BigDecimal value = new BigDecimal(str(item, "value"));
				item.addProperty("status", value.compareTo(new BigDecimal(range[0])) < 0 ? "-1"
						: value.compareTo(new BigDecimal(range[1])) > 0 ? "1" : "0");
				items.add(item);
			}
			o.add("items", items);
		}
		if (content.has("images")) o.add("images", content.getAsJsonArray("images"));
		o.addProperty("description", str(content, "description"));
		o.add("foot", rows("报告日期", str(content, "reportDate"), "检查医师", str(content, "doctor")));
		return o;
	}

	/** label、value 成对的行 */
	private static JsonArray rows(String... pairs) {
		JsonArray rows = new JsonArray();
		for (int i = 0; i < pairs.length; i += 2) {
			JsonObject row = new JsonObject();
			row.addProperty("label", pairs[i]);
			row.addProperty("value", pairs[i + 1]);
			rows.add(row);
		}
		return rows;
	}

	/** 由姓名 n、就诊卡号 c、证件号 ic 找到就诊人的费用记录（对不上时为带 result 的失败回复）；查询日期 st、et 必填 */
	private static JsonObject patient(JsonArray fees, HospitalServer.Req r) {
		if (empty(r.p("n")) || empty(r.p("c")) || empty(r.p("ic"))) return fail("请填写姓名、就诊卡号和证件号");
		if (empty(r.p("st")) || empty(r.p("et"))) return fail("请选择查询的起止日期");
		if (r.p("st").compareTo(r.p("et")) > 0) return fail("开始日期不能晚于结束日期");
		JsonObject patient = find(fees, "c", r.p("c"));
		if (patient == null) return fail("未找到该就诊卡的就诊记录");
		if (!r.p("n").equals(str(patient, "n")) || !r.p("ic").equalsIgnoreCase(str(patient, "ic"))) {
			return fail("姓名或证件号与就诊卡不符");
		}
		return patient;
	}

	/** 名称含 text（空则全部）且类别为 type（空则不限）的条目 */
	private static JsonArray matching(JsonArray all, String text, String type) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject();
			if ((empty(text) || str(o, "name").contains(text)) && (empty(type) || type.equals(str(o, "type")))) {
				JsonObject row = o.deepCopy();
				row.remove("items");
				list.add(row);
			}
		}
		return list;
	}

	/** 第 pnum 页（每页 psize 条）：content、totalPage、currentPage */
	private static JsonObject page(JsonArray list, HospitalServer.Req r) {
		int size = Integer.parseInt(r.p("psize")), num = Integer.parseInt(r.p("pnum"));
		JsonArray content = new JsonArray();
		for (int i = (num - 1) * size; i < Math.min(num * size, list.size()); i++) content.add(list.get(i));
		JsonObject o = ok();
		o.add("content", content);
		o.addProperty("totalPage", (list.size() + size - 1) / size);
		o.addProperty("currentPage", num);
		return o;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
