/*
 * Stand-in for the app's backend (application.Constants: API_URL and the endpoints built from it),
 * which cannot be had here. A small HTTPS server on loopback, built on the JDK's own
 * com.sun.net.httpserver. It answers from its data file stubs/backend/backend.json (read from the
 * working directory: the app info, the items of the changelog, the visiting card, the colours of
 * the images, the documents and the RSS feeds) and from what it was sent (users, forms, devices,
 * claimed promotions), kept while it runs. Every "{base}" in the data becomes the address the
 * client used, e.g. https://localhost:8443/2. The app-status endpoint stands in for a licence
 * server: it always refuses.
 *
 * Its key comes from the JSSE default context (javax.net.ssl.keyStore, a keystore made by keytool
 * with SAN ip:127.0.0.1,dns:localhost); the app trusts it through javax.net.ssl.trustStore.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import pl.calnevia.somfycennik.application.Constants;


import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class Backend {

	public static final String DATA_FILE = "stubs/backend/backend.json";

	private static HttpsServer server;
	private static String baseUrl;
	private static Backend running;

	private final JsonObject data;
	private final JsonObject app;
	private final long started = System.currentTimeMillis();

	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final List<JsonObject> history = new ArrayList<>();
	private final List<JsonObject> claims = new ArrayList<>();
	private final List<JsonObject> forms = new ArrayList<>();
	private final Map<String, JsonObject> devices = new LinkedHashMap<>();

	private Backend(JsonObject data) {
		this.data = data;
		this.app = data.getAsJsonObject("app");
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port (0: a free one) and returns its base URL;
	 * a running server is kept and its base URL returned.
	 */
	public static synchronized String start(int port) throws Exception {
		if (server != null) {
			return baseUrl;
		}
		String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
		final Backend backend = new Backend(JsonParser.parseString(json).getAsJsonObject());
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/2/", exchange -> {
			try {
				backend.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
		running = backend;
		baseUrl = "https://localhost:" + server.getAddress().getPort() + "/2";
		return baseUrl;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * What the app sent to "form/add" or to "device/register", as the server keeps it.
	 */
	public static List<JsonObject> received(String endpoint) {
		synchronized (running) {
			return new ArrayList<>(endpoint.equals("form/add") ? running.forms : running.devices.values());
		}
	}

	/**
	 * Runs the server on the port given as the first argument, or on a free one, and prints its
	 * base URL.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/2/".length());
		String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/2";
		Map<String, String> params = params(exchange);
		if (path.startsWith("files/")) {
			sendFile(exchange, path.substring("files/".length()), base);
			return;
		}
		if (path.startsWith("rss/") && data.getAsJsonObject("feeds").has(path.substring("rss/".length()))) {
			send(exchange, "application/rss+xml; charset=UTF-8", rss(data.getAsJsonObject("feeds").getAsJsonObject(path.substring("rss/".length())), base));
			return;
		}
		JsonObject answer;
		switch (path) {
		case "apps/get":
			answer = !appId().equals(params.get("aid")) ? error("Nieznana aplikacja")
					: success(JsonParser.parseString(app.toString().replace("{base}", base)));
			break;
		case "apps/status":
			answer = error("Licencja aplikacji jest nieaktywna");
			break;
		case "sync/get":
			answer = !appId().equals(params.get("aid")) ? error("Nieznana aplikacja") : sync(params, base);
			break;
		case "user/register":
			answer = register(params);
			break;
		case "user/login":
			JsonObject user = users.get(params.get("email"));
			answer = !appId().equals(params.get("aid")) || user == null || !user.get("password").getAsString().equals(params.get("password"))
					? error("Niepoprawny e-mail lub hasło") : success(userData(user));
			break;
		case "user/history":
			answer = userById(params.get("uid")) == null ? error("Nieznany użytkownik") : success(historyOf(params.get("uid")));
			break;
		case "form/add":
			answer = formAdd(params);
			break;
		case "device/register":
			devices.put(params.get("imei"), toJson(params));
			answer = success(new JsonObject());
			break;
		case "info/add":
			answer = claim(params);
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, "application/json; charset=UTF-8", answer.toString());
	}

	/**
	 * The changelog: every item of the data file newer than last_update, the promotions given to
	 * the user (info/add) from the time they were given, and the user when changed since.
	 */
	private JsonObject sync(Map<String, String> params, String base) {
		long lastUpdate = params.containsKey("last_update") ? Long.parseLong(params.get("last_update")) : 0;
		String uid = params.get("uid");
		JsonArray changelog = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			long time = started;
			if (item.has("claim")) {
				JsonObject claim = claimOf(uid, item.get("foreign_id").getAsString());
				if (claim == null) {
					continue;
				}
				time = claim.get("time").getAsLong();
			}
			if (time > lastUpdate) {
				changelog.add(resolve(item, base));
			}
		}
		JsonObject user = userById(uid);
		if (user != null && user.get("modified").getAsLong() > lastUpdate) {
			JsonObject entry = new JsonObject();
			entry.addProperty("foreign_category", "user");
			entry.addProperty("foreign_id", user.get("id").getAsLong());
			entry.addProperty("type", "update");
			entry.add("data", userData(user));
			changelog.add(entry);
		}
		JsonObject result = new JsonObject();
		result.add("changelog", changelog);
		result.addProperty("server_time", String.valueOf(System.currentTimeMillis()));
		return success(result);
	}

	/**
	 * An item with its addresses at this base; a gallery photo is named by the MD5 of its address,
	 * the name under which the device keeps the downloaded file.
	 */
	private JsonObject resolve(JsonObject item, String base) {
		JsonObject copy = JsonParser.parseString(item.toString().replace("{base}", base)).getAsJsonObject();
		if (copy.get("foreign_category").getAsString().equals("gallery")) {
			for (JsonElement photo : copy.getAsJsonArray("data")) {
				photo.getAsJsonObject().addProperty("image", md5(photo.getAsJsonObject().get("image").getAsString()));
			}
		}
		return copy;
	}

	private JsonObject register(Map<String, String> params) {
		String email = params.get("email");
		if (!appId().equals(params.get("aid")) || email == null || email.isEmpty() || params.get("password") == null
				|| params.get("password").isEmpty()) {
			return error("Podaj e-mail i hasło");
		}
		if (users.containsKey(email)) {
			return error("Konto z tym adresem e-mail już istnieje");
		}
		long id = users.size() + 1;
		JsonObject user = new JsonObject();
		user.addProperty("id", id);
		user.addProperty("email", email);
		user.addProperty("password", params.get("password"));
		user.addProperty("identity", "SC" + (1000 + id));
		user.addProperty("first_name", params.getOrDefault("name", ""));
		user.addProperty("last_name", params.getOrDefault("surname", ""));
		user.addProperty("sex", Integer.parseInt(params.getOrDefault("sex", "0")));
		user.addProperty("lang", params.getOrDefault("language", ""));
		user.addProperty("telephone", "");
		user.addProperty("long_id", 1000 + id);
		users.put(email, user);
		addHistory(user, "Rejestracja", "Założenie konta", email, 0);
		return success(userData(user));
	}

	private JsonObject formAdd(Map<String, String> params) {
		JsonObject form = item(params.get("pid"));
		if (form == null || form.get("foreign_type").getAsInt() != Constants.FORM_TYPE_ID) {
			return error("Nieznany formularz");
		}
		forms.add(toJson(params));
		JsonObject user = userById(params.get("uid"));
		if (user != null) {
			addHistory(user, form.getAsJsonObject("data").get("title").getAsString(), "Wysłanie formularza", "", 0);
		}
		return success(new JsonObject());
	}

	/**
	 * info/add: gives the promotion to the user, so that the next sync carries it; its points go
	 * to the user's wallet.
	 */
	private JsonObject claim(Map<String, String> params) {
		JsonObject user = userById(params.get("uid"));
		JsonObject promo = item(params.get("pid"));
		if (!app.get("appSlug").getAsString().equals(params.get("slug")) || user == null || promo == null) {
			return error("Nie znaleziono promocji");
		}
		if (claimOf(params.get("uid"), params.get("pid")) == null) {
			JsonObject claim = toJson(params);
			claim.addProperty("time", System.currentTimeMillis());
			claims.add(claim);
			addHistory(user, promo.getAsJsonObject("data").get("title").getAsString(), "Odebranie promocji", "",
					promo.has("points") ? promo.get("points").getAsInt() : 0);
		}
		return success(new JsonObject());
	}

	private void addHistory(JsonObject user, String title, String action, String comment, int points) {
		long now = System.currentTimeMillis();
		JsonObject entry = new JsonObject();
		entry.addProperty("uid", user.get("id").getAsString());
		entry.addProperty("item_title", title);
		entry.addProperty("action_name", action);
		entry.addProperty("comment", comment);
		entry.addProperty("points", points);
		entry.addProperty("modified", String.valueOf(now / 1000));
		history.add(entry);
		user.addProperty("modified", now);
	}

	private JsonArray historyOf(String uid) {
		JsonArray list = new JsonArray();
		for (JsonObject entry : history) {
			if (entry.get("uid").getAsString().equals(uid)) {
				list.add(entry);
			}
		}
		return list;
	}

	/**
	 * The user as the app reads it: no password; the wallet sums the points of the user's history,
	 * bonus_stats counts the claimed bonuses (type 4).
	 */
	private JsonObject userData(JsonObject user) {
		JsonObject out = user.deepCopy();
		out.remove("password");
		out.remove("modified");
		int points = 0;
		for (JsonElement entry : historyOf(user.get("id").getAsString())) {
			points += entry.getAsJsonObject().get("points").getAsInt();
		}
		out.addProperty("wallet_points_added", points);
		out.addProperty("wallet_points_removed", 0);
		Map<String, Integer> stamps = new LinkedHashMap<>();
		for (JsonObject claim : claims) {
			JsonObject promo = item(claim.get("pid").getAsString());
			if (claim.get("uid").getAsString().equals(user.get("id").getAsString()) && promo.get("foreign_type").getAsInt() == 4) {
				stamps.merge(claim.get("pid").getAsString(), 1, Integer::sum);
			}
		}
		JsonArray bonusStats = new JsonArray();
		for (Map.Entry<String, Integer> stamp : stamps.entrySet()) {
			JsonObject stat = new JsonObject();
			stat.addProperty("promo_id", Integer.parseInt(stamp.getKey()));
			stat.addProperty("zdobyte", String.valueOf(stamp.getValue()));
			bonusStats.add(stat);
		}
		out.add("bonus_stats", bonusStats);
		return out;
	}

	private JsonObject userById(String uid) {
		for (JsonObject user : users.values()) {
			if (user.get("id").getAsString().equals(uid)) {
				return user;
			}
		}
		return null;
	}

	private JsonObject claimOf(String uid, String pid) {
		for (JsonObject claim : claims) {
			if (claim.get("uid").getAsString().equals(uid) && claim.get("pid").getAsString().equals(pid)) {
				return claim;
			}
		}
		return null;
	}

	/**
	 * An item of the data file by its global id; the visiting card and the gallery are not items.
	 */
	private JsonObject item(String gid) {
		for (JsonElement e : data.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("foreign_id").getAsString().equals(gid) && item.get("data").isJsonObject()
					&& !item.get("foreign_category").getAsString().matches("card|gallery")) {
				return item;
			}
		}
		return null;
	}

	private String appId() {
		return app.get("appId").getAsString();
	}

	/**
	 * The images of the data file are solid PNGs in their colour, the documents its texts.
	 */
	private void sendFile(HttpExchange exchange, String name, String base) throws IOException {
		JsonObject images = data.getAsJsonObject("images");
		JsonObject documents = data.getAsJsonObject("documents");
		if (images.has(name)) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(Color.decode(images.get(name).getAsString()));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, "image/png", png.toByteArray());
		} else if (documents.has(name)) {
			send(exchange, URLConnection.guessContentTypeFromName(name) + "; charset=UTF-8",
					documents.get(name).getAsString().replace("{base}", base));
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	private static String rss(JsonObject feed, String base) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
		xml.append("<title>").append(escape(feed.get("title").getAsString())).append("</title>");
		xml.append("<link>").append(escape(feed.get("link").getAsString())).append("</link>");
		for (JsonElement e : feed.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			xml.append("\n<item>");
			for (String key : new String[] { "title", "link", "description", "pubDate" }) {
				xml.append('<').append(key).append('>').append(escape(item.get(key).getAsString())).append("</").append(key).append('>');
			}
			xml.append("<guid>").append(escape(item.get("link").getAsString())).append("</guid></item>");
		}
		return xml.append("\n</channel></rss>\n").toString().replace("{base}", base);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String form : new String[] { query, body }) {
			if (form == null || form.isEmpty()) {
				continue;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static JsonObject toJson(Map<String, String> params) {
		JsonObject object = new JsonObject();
		for (Map.Entry<String, String> param : params.entrySet()) {
			object.addProperty(param.getKey(), param.getValue());
		}
		return object;
	}

	private static JsonObject success(JsonElement content) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "success");
		answer.add("data", content);
		return answer;
	}

	private static JsonObject error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "error");
		answer.addProperty("message", message);
		return answer;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, String type, String text) throws IOException {
		send(exchange, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
