// Stand-in for the club's back-end (not the real server): each member's settings, password and profile.
package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi {

	static void register(ClubServer s) {
		s.route("/api/appUser/settings/query", r -> {
			if (s.member("userId", r.get("userId")) == null) {
				return setting("100002", "会员不存在", null);
			}
			JsonObject kept = setting(s, r.get("userId"), r.get("paraName"));
			return setting("000000", "成功", kept == null ? "1" : kept.get("paraValue").getAsString());
		});
		s.route("/api/appUser/settings/save", r -> {
			if (s.member("userId", r.get("userId")) == null) {
				return setting("100002", "会员不存在", null);
			}
			JsonObject kept = setting(s, r.get("userId"), r.get("paraName"));
			if (kept == null) {
				kept = new JsonObject();
				kept.addProperty("userId", r.get("userId"));
				kept.addProperty("paraName", r.get("paraName"));
				s.list("settings").add(kept);
			}
			kept.addProperty("paraValue", r.get("paraValue"));
			kept.addProperty("remarks", r.get("remarks"));
			return setting("000000", "成功", r.get("paraValue"));
		});
		s.route("/api/app/user/resetPassword", r -> {
			JsonObject m = s.member("account", r.get("account"));
			if (m == null) {
				return ClubServer.answer("100002", "会员不存在", null);
			}
			if (!m.get("password").getAsString().equals(r.get("oldPassword"))) {
				return ClubServer.answer("100003", "旧密码错误", null);
			}
			m.addProperty("password", r.get("newPassword"));
			return ClubServer.ok(null);
		});
		s.route("/api/app/user/modifyMemberInfo", r -> {
			JsonObject m = s.member("account", r.get("account"));
			if (m == null) {
				return ClubServer.answer("100002", "会员不存在", null);
			}
			m.addProperty("gender", r.get("gender"));
			m.addProperty("hobbies", r.get("hobbies"));
			return ClubServer.ok(null);
		});
	}

	/** the member's kept setting of this name, or null */
	private static JsonObject setting(ClubServer s, String userId, String paraName) {
		for (JsonElement e : s.list("settings")) {
			JsonObject kept = e.getAsJsonObject();
			if (kept.get("userId").getAsString().equals(userId) && kept.get("paraName").getAsString().equals(paraName)) {
				return kept;
			}
		}
		return null;
	}

	/** the {respCode, memo, paraValue} form the settings screen reads */
	private static JsonObject setting(String respCode, String memo, String paraValue) {
		JsonObject answer = ClubServer.respCode(respCode, memo);
		answer.addProperty("paraValue", paraValue);
		return answer;
	}
}
