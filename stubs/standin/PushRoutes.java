// Stand-in for the hospital's push-message interface, which cannot be had: the queue of messages per user, its pull and receipt, and the operator who queues.
package standin;

import static standin.HospitalServer.fail;
import static standin.HospitalServer.ok;
import static standin.HospitalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/** 推送消息：待收队列（store 的 pushes）、拉取与回执接口；运营方排入消息后通过推送服务器替身通知用户 */
public class PushRoutes {

	/** PushService 连接的端口（其 mPushClientPort；res/raw 配置里的 port 只进了无人读取的 PUSH_SERVER_URL） */
	public static final int PORT = 7000;

	static void add(HospitalServer s) {
		if (!s.store.has("pushes")) s.store.add("pushes", new JsonArray());
		JsonArray pushes = s.store.getAsJsonArray("pushes");
		// 0 拉取推送消息：该用户尚未回执的消息
		s.route("GET", "/med_getPush/pushForPhone", r -> {
			JsonArray content = new JsonArray();
			for (JsonElement e : pushes) {
				if (str(e.getAsJsonObject(), "usId").equals(r.p("usId"))) content.add(e);
			}
			JsonObject o = ok();
			o.add("content", content);
			return o;
		});
		// 9 回执：收到的消息出队
		s.route("POST", "/med_getPush/pushSuccess", r -> {
			JsonObject body = r.body;
			Set<String> ids = new HashSet<String>();
			for (JsonElement e : body.getAsJsonArray("items")) ids.add(str(e.getAsJsonObject(), "termId"));
			for (Iterator<JsonElement> it = pushes.iterator(); it.hasNext();) {
				JsonObject m = it.next().getAsJsonObject();
				if (str(m, "usId").equals(str(body, "usId")) && ids.contains(str(m, "psTempId"))) it.remove();
			}
			return ok();
		});
		PushServer.start(PORT);
	}

	/** 手机号为 phone 的用户此刻是否连着推送服务器 */
	public static boolean online(HospitalServer s, String phone) {
		return PushServer.start(PORT).online(str(s.user(phone), "id"));
	}

	/** 运营方：给手机号为 phone 的用户排一条文字消息；text 是 http 网址时排一条网页消息（taskType 1） */
	public static JsonObject push(HospitalServer s, String phone, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("taskType", text.startsWith("http") ? 1 : 0);
		message.addProperty("title", "医院通知");
		message.addProperty("msgContent", text);
		if (text.startsWith("http")) message.addProperty("httpsUrl", text);
		return push(s, phone, message);
	}

	/** 运营方：给手机号为 phone 的用户排一条消息（taskType、title、msgContent，网页消息另有 httpsUrl），并通知其连接 */
	public static JsonObject push(HospitalServer s, String phone, JsonObject message) {
		JsonObject m = message.deepCopy();
		synchronized (s) {
			JsonObject user = s.user(phone);
			if (user == null) return fail("该手机号尚未注册");
			long now = System.currentTimeMillis();
			m.addProperty("usId", str(user, "id"));
			m.addProperty("psTempId", UUID.randomUUID().toString().replace("-", ""));
			m.addProperty("sendTime", now);
			if (!m.has("showTime")) m.addProperty("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
			m.addProperty("status", 0);
			s.store.getAsJsonArray("pushes").add(m);
		}
		boolean online = PushServer.start(PORT).notify(str(m, "usId"));
		System.out.println("[推送服务器] 给 " + phone + " 排入消息" + (online ? "，已通知其连接" : "，用户不在线，等其登录后拉取"));
		return ok(m);
	}
}
