// Stand-in for the club's back-end (not the real server): members' cars, their expense records and the
// traffic-violation query.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CarApi {

	static final String[] CAR_FIELDS = { "nickname", "typeName", "vehicleNumber", "vin", "engineNumber", "dealer" };

	static void register(ClubServer s) {
		s.route("/api/app/vehicleInfo/list", r -> {
			JsonObject answer = new JsonObject();
			answer.add("vehicleInfoList", byUser(s.list("cars"), r.get("userId")));
			return answer;
		});
		s.route("/api/app/vehicleInfo/add", r -> {
			JsonObject car = new JsonObject();
			int id = 1;
			for (JsonElement e : s.list("cars")) {
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
			}
			car.addProperty("id", id);
			car.addProperty("carId", "C" + id);
			car.addProperty("userId", Long.parseLong(r.get("userId")));
			car.addProperty("canModify", "Y");
			copy(r, car);
			s.list("cars").add(car);
			return ClubServer.respCode("000000", "添加成功");
		});
		s.route("/api/app/vehicleInfo/update", r -> {
			JsonObject car = find(s, "id", r.get("id"));
			if (car == null || !"Y".equals(car.get("canModify").getAsString())) {
				return ClubServer.respCode("200001", "爱车不存在或不可修改");
			}
			copy(r, car);
			return ClubServer.respCode("000000", "修改成功");
		});
		s.route("/api/app/vehicleInfo/update4Remote", r -> {
			JsonObject car = find(s, "carId", r.get("carId"));
			JsonObject m = s.member("account", r.get("account"));
			if (car == null || m == null || !m.get("userId").getAsString().equals(car.get("userId").getAsString())) {
				return ClubServer.answer("200002", "爱车不存在", null);
			}
			car.addProperty("nickname", r.get("nickName"));
			car.addProperty("vehicleNumber", r.get("plateNumber"));
			car.addProperty("vin", r.get("vinNumber"));
			return ClubServer.ok(null);
		});
		s.route("/api/app/vehicleInfo/delete", r -> {
			JsonObject car = find(s, "id", r.get("id"));
			s.list("cars").remove(car);
			return ClubServer.respCode(car == null ? "200001" : "000000", car == null ? "爱车不存在" : "删除成功");
		});
		s.route("/api/car/record/add", r -> {
			if (s.member("userId", r.get("userId")) == null) {
				return ClubServer.respCode("200001", "会员不存在");
			}
			JsonObject record = new JsonObject();
			for (String field : new String[] { "costType", "consumeDate", "cost", "profile" }) {
				record.addProperty(field, r.get(field));
			}
			record.addProperty("userId", Long.parseLong(r.get("userId")));
			s.list("carRecords").add(record);
			return ClubServer.respCode("000000", "保存成功");
		});
		s.route("/api/car/record/list", r -> {
			JsonObject answer = ClubServer.respCode("000000", "成功");
			answer.add("recordList", byUser(s.list("carRecords"), r.get("userId")));
			return answer;
		});
		s.route("/api/app/violations/query", r -> {
			JsonArray records = new JsonArray();
			for (JsonElement e : s.list("violations")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("carNumber").getAsString().equals(r.get("carNumber")) && v.get("vinNum").getAsString().equals(r.get("vinNum"))) {
					records.add(v);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("records", records);
			return answer;
		});
	}

	private static JsonArray byUser(JsonArray all, String userId) {
		JsonArray mine = new JsonArray();
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				mine.add(e);
			}
		}
		return mine;
	}

	private static JsonObject find(ClubServer s, String field, String value) {
		for (JsonElement e : s.list("cars")) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void copy(ClubServer.Request r, JsonObject car) {
		for (String field : CAR_FIELDS) {
			car.addProperty(field, r.get(field));
		}
	}
}
