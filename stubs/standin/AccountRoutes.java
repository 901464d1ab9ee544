// Stand-in for the hospital's API server (account part), which cannot be had: sign-in, sign-up, codes and personal data on the store.
package standin;

import static standin.HospitalServer.H;
import static standin.HospitalServer.fail;
import static standin.HospitalServer.find;
import static standin.HospitalServer.ok;
import static standin.HospitalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/** 账号相关接口：验证码、登录/匿名登录/登出、注册、找回密码、个人信息、修改密码、头像 */
class AccountRoutes {

	static final String[] EDITABLE = { "nickname", "sex", "realname", "identity_card", "email", "address", "company",
			"married", "phone" };

	static void add(HospitalServer s) {
		JsonArray users = s.store.getAsJsonArray("users");
		Set<String> verified = new HashSet<String>();

		// 577 图片验证码：按业务类型存进会话（没有会话就新建一个）
		s.route("GET", "/user/v1/getImage", r -> {
			if (s.captchaDown) {
				r.status = 500;
				return fail("验证码服务暂不可用");
			}
			HospitalServer.Session session = r.session != null && !r.session.expired ? r.session : r.newSession(null);
			String code = s.code(4);
			session.captcha.put(r.p("busType"), code);
			s.lastCaptcha = code;
			System.out.println("[医院服务器] 图片验证码(" + r.p("busType") + "): " + code);
			return s.digitsImage(code);
		});
		// 256 匿名登录
		s.route("GET", "/signin", r -> {
			r.newSession(null);
			return ok();
		});
		// 257 用户登录（带 busType 时核对图片验证码）
		s.route("POST", "/signin", r -> {
			String busType = r.p("busType");
			if (busType != null && !busType.isEmpty()) {
				String code = r.session == null ? null : r.session.captcha.remove(busType);
				if (code == null || !code.equalsIgnoreCase(r.p("imgvcode"))) return fail("验证码错误，请重新输入");
			}
			JsonObject user = find(users, "phone", r.p("username"));
			if (user == null || !str(user, "password").equals(r.p("password"))) return fail("用户名或密码错误");
			r.newSession(user);
			return ok(view(user));
		});
		// 259 登出
		s.route("GET", "/signout", r -> {
			if (r.session != null) s.sessions.remove(r.session.id);
			return ok();
		});
		// 512 是否支持短信找回密码
		s.route("GET", s.api("user") + H + "/verify/phone", r -> {
			JsonObject o = ok();
			o.addProperty("status", 1);
			return o;
		});
		// 513 注册：发短信验证码
		s.route("GET", s.api("user") + H + "/verify/phone/(\\d+)", r -> {
			if (find(users, "phone", r.g(1)) != null) return fail("该手机号已注册");
			return sendSms(s, r.g(1));
		});
		// 514 核对短信验证码
		s.route("GET", s.api("user") + H + "/check/phone/(\\d+)", r -> {
			boolean right = r.p("v") != null && r.p("v").equals(s.sms.get(r.g(1)));
			if (right) {
				s.sms.remove(r.g(1));
				verified.add(r.g(1));
			}
			JsonObject o = ok();
			o.addProperty("status", right ? 1 : 0);
			return o;
		});
		// 515 注册：手机号须已验证
		s.route("POST", s.api("user") + H + "/signup/?", r -> {
			String phone = r.p("phone");
			if (find(users, "phone", phone) != null) return fail("该手机号已注册");
			if (!verified.remove(phone)) return fail("手机号尚未验证");
			JsonObject user = new JsonObject();
			int id = 10001;
			while (find(users, "id", String.valueOf(id)) != null) id++;
			user.addProperty("id", String.valueOf(id));
			user.addProperty("phone", phone);
			user.addProperty("password", r.p("password"));
			user.addProperty("nickname", r.p("nickname"));
			user.addProperty("sex", 1);
			user.addProperty("married", 0);
			for (String key : EDITABLE) {
				if (!user.has(key)) user.addProperty(key, "");
			}
			users.add(user);
			return ok(view(user));
		});
		// 519 找回密码：发短信验证码
		s.route("GET", s.api("user") + H + "/password/phone/(\\d+)", r -> {
			if (find(users, "phone", r.g(1)) == null) return fail("该手机号尚未注册");
			return sendSms(s, r.g(1));
		});
		// 520 凭短信验证码设新密码
		s.route("POST", s.api("user") + H + "/password", r -> {
			JsonObject user = find(users, "phone", r.p("phone"));
			if (user == null) return fail("该手机号尚未注册");
			if (r.p("vcode") == null || !r.p("vcode").equals(s.sms.get(r.p("phone")))) return fail("验证码错误");
			s.sms.remove(r.p("phone"));
			user.addProperty("password", r.p("newpassword"));
			return ok();
		});
		// 516 个人信息
		s.route("GET", s.api("user") + H + "/my", r -> ok(view(r.session.user)));
		// 517 修改个人信息
		s.route("POST", s.api("user") + H + "/my", r -> {
			JsonObject user = r.session.user;
			String phone = r.p("phone");
			if (phone != null && find(users, "phone", phone) != null && find(users, "phone", phone) != user) {
				return fail("该手机号已被使用");
			}
			for (String key : EDITABLE) {
				if (r.body.has(key) && !r.body.get(key).isJsonNull()) user.add(key, r.body.get(key));
			}
			return ok(view(user));
		});
		// 518 修改密码：核对原密码
		s.route("POST", s.api("user") + H + "/my/password", r -> {
			JsonObject user = r.session.user;
			if (!str(user, "password").equals(r.p("password"))) return fail("原密码错误");
			user.addProperty("password", r.p("newpassword"));
			return ok();
		});
		// 头像地址
		s.route("GET", s.api("user") + H + "/my/upload/image", r -> {
			JsonObject o = ok();
			String avatar = str(r.session.user, "avatar");
			if (avatar != null) o.add("image", image(avatar));
			return o;
		});
		// 上传头像（multipart，字段 file）：每次一个新地址
		s.route("POST", s.api("user") + H + "/my/upload/image", r -> {
			byte[] file = r.part("file");
			if (file == null || file.length == 0) return fail("请选择要上传的图片");
			String name = "avatar-" + str(r.session.user, "id") + "-" + (s.files.size() + 1) + ".png";
			s.files.put(name, file);
			r.session.user.addProperty("avatar", name);
			JsonObject o = ok();
			o.add("image", image(name));
			return o;
		});
	}

	private static JsonObject sendSms(HospitalServer s, String phone) {
		String code = s.code(6);
		s.sms.put(phone, code);
		System.out.println("[短信] 发送到 " + phone + " 的验证码: " + code);
		return ok();
	}

	/** 给客户端看的用户数据（不含密码） */
	private static JsonObject view(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("password");
		o.remove("avatar");
		return o;
	}

	private static JsonObject image(String file) {
		JsonObject image = new JsonObject();
		image.addProperty("url", "/files/" + file);
		return image;
	}
}
