// Stand-in for the club's back-end (not the real server): each member's messages, and the home banner's page.
package clubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MessageApi {

	static void register(ClubServer s) {
		s.route("/api/app/message/list", r -> {
			if (s.member("userId", r.get("userId")) == null) {
				return ClubServer.respCode("100002", "会员不存在");
			}
			List<JsonObject> mine = new ArrayList<>();
			for (JsonElement e : s.list("messages")) {
				if (e.getAsJsonObject().get("userId").getAsString().equals(r.get("userId"))) {
					mine.add(e.getAsJsonObject());
				}
			}
			// newest first
			mine.sort((a, b) -> b.get("pushTime").getAsString().compareTo(a.get("pushTime").getAsString()));
			JsonObject answer = new JsonObject();
			answer.add("messageInfoList", ClubServer.page(r, mine, mine.size()));
			return answer;
		});
		s.route("/api/app/message/markAsRead", r -> {
			for (JsonElement e : s.list("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("userId").getAsString().equals(r.get("userId")) && m.get("messageId").getAsString().equals(r.get("messageId"))) {
					m.addProperty("isPush", "1");
					return ClubServer.ok(null);
				}
			}
			return ClubServer.answer("100003", "消息不存在", null);
		});
		s.route("/banner/index.html", r -> {
			JsonObject banner = s.data.getAsJsonObject("banner");
			return "<html><head><meta charset=\"utf-8\"><title>" + banner.get("title").getAsString() + "</title></head><body><h1>"
					+ banner.get("title").getAsString() + "</h1><p>" + banner.get("content").getAsString() + "</p></body></html>";
		});
	}
}
