// Stand-in for the club's back-end (not the real server): applications to join the club or bind a new card,
// and their states.
package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class JoinApi {

	/** the state a new application starts in: in progress */
	static final int IN_PROGRESS = 5;

	static void register(ClubServer s) {
		s.route("/api/app/user/applyClubCard", r -> {
			JsonObject a = new JsonObject();
			a.addProperty("preId", "SQ" + (1001 + s.list("applications").size()));
			a.add("userId", r.body.getAsJsonObject("header").get("userid"));
			a.addProperty("name", r.get("name"));
			a.addProperty("mobile", r.get("mobile"));
			a.addProperty("userType", r.get("userType"));
			a.addProperty("isBind", IN_PROGRESS);
			s.list("applications").add(a);
			String what = "2".equals(r.get("userType")) ? "绑卡申请" : "入会申请";
			JsonObject body = new JsonObject();
			body.add("preId", a.get("preId"));
			return ClubServer.answer("000000", "您的" + what + "已提交，申请编号：" + a.get("preId").getAsString() + "，可凭编号查询申请进度", body);
		});
		s.route("/api/app/user/checkBindClubCard", r -> {
			JsonObject body = new JsonObject();
			body.addProperty("isBind", 0);
			for (JsonElement e : s.list("applications")) {
				if (e.getAsJsonObject().get("preId").getAsString().equals(r.get("wxOpenId"))) {
					body.add("isBind", e.getAsJsonObject().get("isBind"));
				}
			}
			return ClubServer.ok(body);
		});
	}
}
