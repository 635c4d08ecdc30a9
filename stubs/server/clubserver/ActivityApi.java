// Stand-in for the club's back-end (not the real server): member activities, each member's favourites and the
// club's pages for a member (forum, MMS, my activities).
package clubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ActivityApi {

	static void register(ClubServer s) {
		s.route("/pic/logo.png", r -> {
			try {
				return Files.readAllBytes(Paths.get("stubs/server/logo.png"));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
		s.route("/api/app/memberActivity/list", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("memberActivities")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("logoId", s.domain() + a.get("logoId").getAsString());
				a.addProperty("isCollection", isCollected(s, r.get("userId"), 2, a.get("id").getAsInt()) ? 0 : -1);
				list.add(a);
			}
			JsonObject answer = new JsonObject();
			answer.add("memberActivityList", list);
			return answer;
		});
		s.route("/api/app/userCollection/add", r -> {
			if (!isCollected(s, r.get("userId"), Integer.parseInt(r.get("type")), Integer.parseInt(r.get("contentId")))) {
				JsonObject c = new JsonObject();
				c.addProperty("userId", Integer.parseInt(r.get("userId")));
				c.addProperty("type", Integer.parseInt(r.get("type")));
				c.addProperty("contentId", Integer.parseInt(r.get("contentId")));
				s.list("userCollections").add(c);
			}
			return ClubServer.respCode("000000", "成功");
		});
		s.route("/api/app/userCollection/delete", r -> {
			for (Iterator<JsonElement> it = s.list("userCollections").iterator(); it.hasNext();) {
				if (matches(it.next().getAsJsonObject(), r.get("userId"), Integer.parseInt(r.get("type")), Integer.parseInt(r.get("contentId")))) {
					it.remove();
				}
			}
			return ClubServer.respCode("000000", "成功");
		});
		s.route("/api/app/userCollection/list", r -> {
			int type = Integer.parseInt(r.get("type"));
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("userCollections")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("userId").getAsString().equals(r.get("userId")) && (type == 0 || c.get("type").getAsInt() == type)) {
					JsonObject item = content(s, c.get("type").getAsInt(), c.get("contentId").getAsInt());
					if (item != null) {
						list.add(item);
					}
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("userCollectionList", list);
			return answer;
		});
		s.route("/page/bbs", r -> page(s, r, "论坛"));
		s.route("/page/mms", r -> page(s, r, "彩信"));
		s.route("/page/myActivity", r -> page(s, r, "我的活动"));
	}

	static boolean isCollected(ClubServer s, String userId, int type, int contentId) {
		for (JsonElement e : s.list("userCollections")) {
			if (matches(e.getAsJsonObject(), userId, type, contentId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(JsonObject c, String userId, int type, int contentId) {
		return c.get("userId").getAsString().equals(userId) && c.get("type").getAsInt() == type
				&& c.get("contentId").getAsInt() == contentId;
	}

	/** a favourite as the favourites list shows it: the right (type 1) or the activity (type 2) */
	private static JsonObject content(ClubServer s, int type, int id) {
		for (JsonElement e : s.list(type == 1 ? "merchantRights" : "memberActivities")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("id").getAsInt() == id) {
				JsonObject item = new JsonObject();
				item.addProperty("id", id);
				item.addProperty("type", type);
				item.add("title", o.get("title"));
				item.addProperty("logoPicUrl", s.domain() + o.get(type == 1 ? "logoPicUrl" : "logoId").getAsString());
				if (type == 2) {
					item.add("staticResourceName", o.get("staticResourceName"));
				}
				return item;
			}
		}
		return null;
	}

	/** the club's page for the member whose account the link names, when its MD5 key matches */
	private static String page(ClubServer s, ClubServer.Request r, String title) {
		String query = "source=" + r.get("source") + "&account=" + r.get("account") + "&time=" + r.get("time") + "&pwd=SECRET_SALT";
		JsonObject m = s.member("account", r.get("account"));
		if (m == null || !md5(query).equals(r.get("key"))) {
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>签名错误</p></body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ m.get("name").getAsString() + "，欢迎来到车友会" + title + "。</p></body></html>";
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
