// Stand-in for the club's back-end (not the real server): answers the app's JSON endpoints from state held
// in memory, seeded from seed.json beside this file. Start it alone with: ClubServer [port].
package clubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ClubServer {

	public static final String CONTEXT = "/VWCLUB";
	static final String SEED = "stubs/server/seed.json";
	static final String STATIC_PAGES = "src/main/assets/static";

	/** the server's state: members, versions and what each part of the app stores */
	public final JsonObject data;
	private final HttpServer http;
	private final Map<String, Function<Request, Object>> routes = new HashMap<>();

	/** one request: its JSON body (empty when none) and query parameters */
	public static class Request {
		public final JsonObject body;
		public final Map<String, String> query = new HashMap<>();

		Request(JsonObject body, String rawQuery) {
			this.body = body;
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
				}
			}
		}

		/** a field of the body, or of the body's "body" in the header/body form */
		public String get(String name) {
			JsonObject inner = body.has("body") && body.get("body").isJsonObject() ? body.getAsJsonObject("body") : body;
			JsonElement e = inner.has(name) ? inner.get(name) : body.get(name);
			return e == null || e.isJsonNull() ? (query.containsKey(name) ? query.get(name) : "") : e.getAsString();
		}

		private static String decode(String s) {
			return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
		}
	}

	public ClubServer(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		UserApi.register(this);
		JoinApi.register(this);
		MessageApi.register(this);
		ActivityApi.register(this);
		RightsApi.register(this);
		AccountApi.register(this);
		DealerApi.register(this);
		CarApi.register(this);
	}

	public void route(String path, Function<Request, Object> handler) {
		routes.put(path, handler);
	}

	public ClubServer start() {
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String domain() {
		return "http://127.0.0.1:" + port() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			path = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path;
			byte[] in = readAll(exchange.getRequestBody());
			String text = new String(in, StandardCharsets.UTF_8).trim();
			JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
			Function<Request, Object> handler = routes.get(path);
			if (handler == null) {
				send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer;
			synchronized (this) {
				answer = handler.apply(new Request(body, exchange.getRequestURI().getRawQuery()));
			}
			if (answer instanceof byte[]) {
				send(exchange, 200, "application/octet-stream", (byte[]) answer);
			} else if (answer instanceof String) {
				send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** the {header:{retcde,retmsg}, body} form */
	public static JsonObject answer(String retcde, String retmsg, JsonElement body) {
		JsonObject header = new JsonObject();
		header.addProperty("retcde", retcde);
		header.addProperty("retmsg", retmsg);
		JsonObject json = new JsonObject();
		json.add("header", header);
		json.add("body", body == null ? new JsonObject() : body);
		return json;
	}

	public static JsonObject ok(JsonElement body) {
		return answer("000000", "成功", body);
	}

	/** the {respCode, memo} form */
	public static JsonObject respCode(String code, String memo) {
		JsonObject answer = new JsonObject();
		answer.addProperty("respCode", code);
		answer.addProperty("memo", memo);
		return answer;
	}

	/** the page of items the request's pageNum and numPerPage ask for (page 1 of perPage when not given) */
	public static JsonArray page(Request r, List<? extends JsonElement> all, int perPage) {
		int page = r.get("pageNum").isEmpty() ? 1 : Integer.parseInt(r.get("pageNum"));
		int size = r.get("numPerPage").isEmpty() ? perPage : Integer.parseInt(r.get("numPerPage"));
		JsonArray shown = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			shown.add(all.get(i));
		}
		return shown;
	}

	/** the member whose field has this value, or null */
	public JsonObject member(String field, String value) {
		for (JsonElement e : data.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			if (m.has(field) && m.get(field).getAsString().equals(value)) {
				return m;
			}
		}
		return null;
	}

	/** a list the server keeps under this name, created empty on first use */
	public JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** a zip of the static package's placeholder pages, marked with the version */
	byte[] staticZip(String version) {
		try (Stream<Path> files = Files.walk(Paths.get(STATIC_PAGES))) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					zip.putNextEntry(new ZipEntry(Paths.get(STATIC_PAGES).relativize(p).toString().replace('\\', '/')));
					zip.write(Files.readAllBytes(p));
				}
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(version.getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		ClubServer server = new ClubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		System.out.println("club server at " + server.domain());
	}
}
