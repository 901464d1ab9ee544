// Stand-in for the hospital's queue-calling system, which cannot be had: today's queues derived from the patients' bookings, the numbers called and the call reminders.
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
import java.util.ArrayList;
import java.util.List;

/**
 * 就诊叫号：就诊人今天的预约（store 的 regs，条目即 RegisterData 所读的预约：expect.id 为排班即队列，expect.index 为号码）
 * 各成一队；各队叫到的号在 queueCalls，叫号提醒在 queueNotifies。运营方叫号时，提醒号已到的就诊人收到叫号推送。
 */
public class QueueRoutes {

	static void add(HospitalServer s) {
		for (String key : new String[] { "regs", "queueNotifies" }) {
			if (!s.store.has(key)) s.store.add(key, new JsonArray());
		}
		if (!s.store.has("queueCalls")) s.store.add("queueCalls", new JsonObject());
		// Every start adds the same fixed booking for today, and marks its queue as called up to
		// 5, so one queue always exists to call; a real queue system shows only real bookings.
		seed(s);
		String queue = s.api("queue") + H;
		// 3585 就诊人今天的排队（按就诊卡号与姓名）
		s.route("GET", queue + "/patient/queues/?", r -> {
			if (r.p("c") == null || r.p("c").isEmpty()) return fail("请输入就诊卡号");
			JsonArray list = new JsonArray();
			for (JsonObject b : today(s, null, r.p("c"))) {
				if (r.p("n") == null || r.p("n").equals(str(b.getAsJsonObject("patient"), "name"))) list.add(queue(s, b));
			}
			return items(list);
		});
		// 3586 设叫号提醒：叫到 num 号时提醒
		s.route("POST", queue + "/notify/?", r -> {
			List<JsonObject> mine = today(s, r.p("queueId"), r.p("c"));
			if (mine.isEmpty()) return fail("未找到您今天的排队");
			int num = Integer.parseInt(r.p("num")), own = mine.get(0).getAsJsonObject("expect").get("index").getAsInt();
			if (num < called(s, r.p("queueId")) || num > own) return fail("请在当前号与您的号码之间选择提醒号码");
			JsonObject notify = notify(s, r.p("queueId"), r.p("c"));
			if (notify == null) {
				notify = new JsonObject();
				notify.addProperty("queueId", r.p("queueId"));
				notify.addProperty("card", r.p("c"));
				s.store.getAsJsonArray("queueNotifies").add(notify);
			}
			notify.addProperty("num", num);
			return ok();
		});
		// 3587 取消叫号提醒
		s.route("DELETE", queue + "/notify/?", r -> {
			JsonObject notify = notify(s, r.p("q"), r.p("c"));
			if (notify == null) return fail("该排队没有设置提醒");
			s.store.getAsJsonArray("queueNotifies").remove(notify);
			return ok();
		});
	}

	/** 运营方：队列 queueId 叫到 num 号；提醒号已到的就诊人各收到一条叫号推送（taskType 4），提醒随之用掉 */
	public static void call(HospitalServer s, String queueId, int num) {
		List<String> phones = new ArrayList<String>();
		List<JsonObject> messages = new ArrayList<JsonObject>();
		synchronized (s) {
			s.store.getAsJsonObject("queueCalls").addProperty(queueId, num);
			for (JsonElement e : s.store.getAsJsonArray("queueNotifies").deepCopy()) {
				JsonObject n = e.getAsJsonObject();
				if (!queueId.equals(str(n, "queueId")) || n.get("num").getAsInt() > num) continue;
				s.store.getAsJsonArray("queueNotifies").remove(notify(s, queueId, str(n, "card")));
				JsonObject b = today(s, queueId, str(n, "card")).get(0);
				JsonObject content = new JsonObject();
				content.addProperty("department", str(b.getAsJsonObject("department"), "name"));
				content.addProperty("queueNum", String.valueOf(num));
				content.addProperty("queueId", queueId);
				JsonObject message = new JsonObject();
				message.addProperty("taskType", 4);
				message.addProperty("title", "就诊叫号提醒通知");
				message.addProperty("msgContent", content.toString());
				messages.add(message);
				phones.add(str(find(s.store.getAsJsonArray("users"), "id", str(b, "userId")), "phone"));
			}
		}
		for (int i = 0; i < messages.size(); i++) PushRoutes.push(s, phones.get(i), messages.get(i));
	}

	/** 运营方：就诊卡号为 card 的就诊人今天所排的队叫到 num 号 */
	public static JsonObject callCard(HospitalServer s, String card, int num) {
		List<JsonObject> mine = today(s, null, card);
		if (mine.isEmpty()) return fail("该就诊卡今天没有排队");
		call(s, str(mine.get(0).getAsJsonObject("expect"), "id"), num);
		return ok();
	}

	/** 今天有效的预约：就诊卡号为 card，queueId 不为空时只取该队列的 */
	private static List<JsonObject> today(HospitalServer s, String queueId, String card) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String date = LocalDate.now().toString();
		for (JsonElement e : s.store.getAsJsonArray("regs")) {
			JsonObject b = e.getAsJsonObject(), expect = b.getAsJsonObject("expect");
			if (b.get("status").getAsInt() == 1 && date.equals(str(expect, "date")) && card.equals(str(b.getAsJsonObject("patient"), "card"))
					&& (queueId == null || queueId.equals(str(expect, "id")))) list.add(b);
		}
		return list;
	}

	private static int called(HospitalServer s, String queueId) {
		JsonElement num = s.store.getAsJsonObject("queueCalls").get(queueId);
		return num == null ? 0 : num.getAsInt();
	}

	private static JsonObject notify(HospitalServer s, String queueId, String card) {
		for (JsonElement e : s.store.getAsJsonArray("queueNotifies")) {
			JsonObject n = e.getAsJsonObject();
			if (str(n, "queueId").equals(queueId) && str(n, "card").equals(card)) return n;
		}
		return null;
	}

	/** 排队条目（MyCellListData）：叫到的号、就诊人的号与状态、提醒号 */
	private static JsonObject queue(HospitalServer s, JsonObject b) {
		JsonObject expect = b.getAsJsonObject("expect");
		String id = str(expect, "id");
		int current = called(s, id), num = expect.get("index").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.add("department", b.get("department"));
		if (b.has("doctor")) o.add("doctor", b.get("doctor"));
		JsonObject cur = new JsonObject();
		cur.addProperty("num", current);
		o.add("currentRecord", cur);
		JsonObject mine = new JsonObject();
		mine.addProperty("num", num);
		mine.addProperty("showNum", String.valueOf(num));
		mine.addProperty("status", current < num ? 1 : current == num ? 3 : 5);
		mine.addProperty("statusDesc", current < num ? "候诊中，前面还有" + (num - current) + "人" : current == num ? "就诊中" : "已过号");
		JsonObject patient = new JsonObject();
		patient.add("name", b.getAsJsonObject("patient").get("name"));
		mine.add("patient", patient);
		o.add("patientRecord", mine);
		JsonObject notify = notify(s, id, str(b.getAsJsonObject("patient"), "card"));
		if (notify != null) {
			JsonObject rec = new JsonObject();
			rec.add("num", notify.get("num"));
			o.add("notifyRecord", rec);
		}
		return o;
	}

	/** 启动时给种子用户的就诊人张三（20001，卡 A0030001）挂一个今天上午王建国医生的号：第 12 号，该队已叫到 5 号 */
	private static void seed(HospitalServer s) {
		LocalDate today = LocalDate.now();
		JsonObject doctor = find(s.store.getAsJsonArray("doctors"), "id", "1001");
		JsonObject dept = find(s.store.getAsJsonArray("departments"), "id", "101");
		JsonObject b = new JsonObject();
		b.addProperty("id", "59001");
		b.addProperty("userId", "10001");
		b.addProperty("password", "38291046");
		b.addProperty("status", 1);
		b.addProperty("order_status", 0);
		b.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		JsonObject expect = new JsonObject();
		expect.addProperty("id", "D1001_" + today + "_1");
		expect.addProperty("date", today.toString());
		expect.addProperty("day", "星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1));
		expect.addProperty("shift", 1);
		expect.addProperty("index", 12);
		expect.addProperty("time", "09:30");
		expect.add("cost", doctor.get("cost"));
		expect.add("regFee", doctor.get("cost"));
		expect.addProperty("serviceFee", "0");
		b.add("expect", expect);
		JsonObject patient = new JsonObject();
		for (String key : new String[] { "id", "patId" }) patient.addProperty(key, "20001");
		patient.addProperty("name", "张三");
		patient.addProperty("phone", "13800000001");
		patient.addProperty("card", "A0030001");
		patient.addProperty("sex", 1);
		b.add("patient", patient);
		JsonObject doc = new JsonObject();
		for (String key : new String[] { "id", "name", "title" }) doc.add(key, doctor.get(key));
		b.add("doctor", doc);
		JsonObject d = new JsonObject();
		for (String key : new String[] { "id", "name", "address" }) d.add(key, dept.get(key));
		b.add("department", d);
		JsonObject h = new JsonObject();
		for (String key : new String[] { "id", "name" }) h.add(key, s.store.getAsJsonObject("hospital").get(key));
		b.add("hospital", h);
		s.store.getAsJsonArray("regs").add(b);
		s.store.getAsJsonObject("queueCalls").addProperty(str(expect, "id"), 5);
	}
}
