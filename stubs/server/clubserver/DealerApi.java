// Stand-in for the club's back-end (not the real server): the dealer list, filtered by province, city, region and type.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DealerApi {

	static void register(ClubServer s) {
		s.route("/api/app/dealer/list", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : s.list("dealers")) {
				JsonObject d = e.getAsJsonObject();
				if (matches(d, "province", r.get("province")) && matches(d, "city", r.get("city"))
						&& matches(d, "region", r.get("region")) && matches(d, "type", r.get("type"))) {
					found.add(d);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("dealerInfoList", ClubServer.page(r, found.asList(), 50));
			answer.addProperty("total", found.size());
			return answer;
		});
	}

	/** an empty filter matches every dealer */
	private static boolean matches(JsonObject dealer, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(dealer.get(field).getAsString());
	}
}
