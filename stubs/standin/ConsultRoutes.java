// Stand-in for the hospital's expert-consultation service, which cannot be had: rooms between a user and a doctor on the store, and the doctor's side worked by an operator.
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** 专家咨询：会诊室（store 的 rooms：用户、医生、消息），我的会诊室列表与发消息；医生的回复由运营方排入推送（taskType 3） */
public class ConsultRoutes {

	static void add(HospitalServer s) {
		if (!s.store.has("rooms")) s.store.add("rooms", new JsonArray());
		JsonArray rooms = s.store.getAsJsonArray("rooms");
		String consult = s.api("consult") + H;
		// 2565 我的会诊室：对方医生与最后一条消息
		s.route("GET", consult + "/my/rooms", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : rooms) {
				JsonObject room = e.getAsJsonObject();
				if (!str(r.session.user, "id").equals(str(room, "userId"))) continue;
				JsonObject doctor = find(s.store.getAsJsonArray("doctors"), "id", str(room, "doctorId"));
				JsonObject user = new JsonObject();
				for (String key : new String[] { "id", "name", "image" }) user.add(key, doctor.get(key));
				JsonArray messages = room.getAsJsonArray("messages");
				JsonObject last = messages.size() == 0 ? room : messages.get(messages.size() - 1).getAsJsonObject();
				JsonObject o = new JsonObject();
				o.add("id", room.get("id"));
				o.add("user", user);
				o.add("created", last.get("created"));
				o.addProperty("content", messages.size() == 0 ? "" : str(last, "content"));
				list.add(o);
			}
			return items(list);
		});
		// 2563 在自己的会诊室里给医生发消息
		s.route("POST", consult + "/doctors/(\\w+)/rooms/(\\w+)", r -> {
			if (r.session == null || r.session.user == null) return fail("NO_AUTHORITY", "您还没有登录，请先登录");
			JsonObject room = find(rooms, "id", r.g(2));
			if (room == null || !r.g(1).equals(str(room, "doctorId")) || !str(r.session.user, "id").equals(str(room, "userId"))) {
				return fail("会诊室不存在");
			}
			if (r.p("content") == null || r.p("content").trim().isEmpty()) return fail("请输入信息！");
			room.getAsJsonArray("messages").add(message(0, r.p("content")));
			return ok();
		});
	}

	/** 运营方：为手机号为 phone 的用户与医生 doctorId 开一间会诊室 */
	public static JsonObject open(HospitalServer s, String phone, String doctorId) {
		synchronized (s) {
			JsonArray rooms = s.store.getAsJsonArray("rooms");
			JsonObject room = new JsonObject();
			room.addProperty("id", String.valueOf(60001 + rooms.size()));
			room.addProperty("userId", str(s.user(phone), "id"));
			room.addProperty("doctorId", doctorId);
			room.addProperty("created", now());
			room.add("messages", new JsonArray());
			rooms.add(room);
			return room;
		}
	}

	/** 运营方：会诊室 roomId 的医生回复 text，推送（taskType 3）给该室的用户 */
	public static JsonObject reply(HospitalServer s, String roomId, String text) {
		JsonObject message = new JsonObject();
		String phone;
		synchronized (s) {
			JsonObject room = find(s.store.getAsJsonArray("rooms"), "id", roomId);
			if (room == null) return fail("会诊室不存在");
			JsonObject m = message(1, text);
			room.getAsJsonArray("messages").add(m);
			message.add("showTime", m.get("created")); // 会诊室里按时间排序：与应用自己记的发送时间同一格式
			phone = str(find(s.store.getAsJsonArray("users"), "id", str(room, "userId")), "phone");
			message.addProperty("title", str(find(s.store.getAsJsonArray("doctors"), "id", str(room, "doctorId")), "name"));
		}
		message.addProperty("taskType", 3);
		message.addProperty("msgContent", text);
		message.addProperty("roomId", roomId);
		return PushRoutes.push(s, phone, message);
	}

	/** 一条消息：type 0 用户，1 医生 */
	private static JsonObject message(int type, String content) {
		JsonObject m = new JsonObject();
		m.addProperty("type", type);
		m.addProperty("content", content);
		m.addProperty("created", now());
		return m;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
