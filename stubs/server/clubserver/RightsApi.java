// Stand-in for the club's back-end (not the real server): merchant rights and their details, with the member's
// favourites marked.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RightsApi {

	static final String[] LIST_FIELDS = { "id", "title", "applyMember" };

	static void register(ClubServer s) {
		s.route("/api/app/merchanRight/list", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("merchantRights")) {
				JsonObject right = e.getAsJsonObject();
				JsonObject row = new JsonObject();
				for (String field : LIST_FIELDS) {
					row.add(field, right.get(field));
				}
				row.addProperty("logoPicUrl", s.domain() + right.get("logoPicUrl").getAsString());
				row.addProperty("isCollection", collection(s, r.get("userId"), right));
				list.add(row);
			}
			JsonObject answer = new JsonObject();
			answer.add("merchantRightList", list);
			return answer;
		});
		s.route("/api/app/merchanRight/detail", r -> {
			for (JsonElement e : s.list("merchantRights")) {
				JsonObject right = e.getAsJsonObject();
				if (right.get("id").getAsString().equals(r.get("merchantRightId"))) {
					JsonObject detail = right.getAsJsonObject("detail").deepCopy();
					detail.addProperty("contentPicUrl", s.domain() + detail.get("contentPicUrl").getAsString());
					detail.addProperty("isCollection", collection(s, r.get("userId"), right));
					return detail;
				}
			}
			return new JsonObject();
		});
	}

	/** 0 when the member keeps the right among the favourites, else -1 */
	private static int collection(ClubServer s, String userId, JsonObject right) {
		return ActivityApi.isCollected(s, userId, 1, right.get("id").getAsInt()) ? 0 : -1;
	}
}
