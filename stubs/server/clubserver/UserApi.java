// Stand-in for the club's back-end (not the real server): versions, downloads, login and member information.
package clubserver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonObject;

class UserApi {

	static final String[] MEMBER_INFO = { "userName", "namePinYin", "name", "mobile", "email", "address", "postcode",
			"cityName", "memberNumber", "memberLevel", "gender", "hobbies", "laveIntegral", "gradIntegral",
			"totalIntegral", "frogIntegral", "oldLaveIntegral" };

	static void register(ClubServer s) {
		s.route("/api/app/version/check", r -> check(s, "apkVersion", r.get("currentVersion"), "/download/dzyj.apk", apk(s)));
		s.route("/api/app/staticRes/check", r -> {
			JsonObject answer = check(s, "staticVersion", r.get("currentVersion"), "/download/static.zip", staticZip(s));
			answer.addProperty("staticPackType", "all");
			return answer;
		});
		s.route("/download/dzyj.apk", r -> apk(s));
		s.route("/download/static.zip", r -> staticZip(s));
		s.route("/api/app/user/login", r -> {
			JsonObject m = s.member("account", r.get("account"));
			if (m == null || !m.get("password").getAsString().equals(r.get("password"))) {
				return ClubServer.answer("100001", "用户名或密码错误", null);
			}
			m.addProperty("token", UUID.randomUUID().toString());
			JsonObject body = new JsonObject();
			body.add("userId", m.get("userId"));
			body.add("token", m.get("token"));
			body.add("userType", m.get("userType"));
			return ClubServer.ok(body);
		});
		s.route("/api/app/user/memberInfo", r -> {
			JsonObject m = s.member("account", r.get("account"));
			if (m == null) {
				return ClubServer.answer("100002", "会员不存在", null);
			}
			JsonObject body = new JsonObject();
			for (String field : MEMBER_INFO) {
				body.add(field, m.get(field));
			}
			return ClubServer.ok(body);
		});
	}

	private static byte[] apk(ClubServer s) {
		return ("dzyj " + s.data.get("apkVersion").getAsString()).getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] staticZip(ClubServer s) {
		return s.staticZip(s.data.get("staticVersion").getAsString());
	}

	/** whether the version the server holds is newer than the app's, and where to get it */
	private static JsonObject check(ClubServer s, String key, String current, String path, byte[] file) {
		String latest = s.data.get(key).getAsString();
		JsonObject answer = new JsonObject();
		answer.addProperty("isNewVersion", compare(latest, current) > 0);
		answer.addProperty("newVersion", latest);
		answer.addProperty("isForceUpdate", false);
		answer.addProperty("downloadUrl", s.domain() + path);
		answer.addProperty("fileSize", file.length);
		return answer;
	}

	/** compares versions such as 1.0.5 or st-007 number by number */
	static int compare(String a, String b) {
		String[] x = a.replaceAll("^\\D+", "").split("\\D+");
		String[] y = b.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return Long.compare(p, q);
			}
		}
		return 0;
	}
}
