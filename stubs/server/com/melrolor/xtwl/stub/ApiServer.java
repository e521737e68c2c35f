// Stand-in for the platform's HTTPS API, which can't be had here: a small working server on
// 127.0.0.1:9090 for the two path roots the app posts to, with state kept in memory and seeded
// from stubs/server/seed/*.json. Run alone with its main method (see README).
// It speaks HTTPS only, with its own self-signed certificate stubs/server/tls.p12 (password
// "stubtls", for the names in stubs/hosts); clients trust it through the javax.net.ssl.trustStore
// settings in pom.xml.
package com.melrolor.xtwl.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

	/** One API call: the posted form fields in, the whole reply ({@link #ok} or {@link #err}) out. */
	public interface Endpoint {
		JsonObject handle(Map<String, String> params);
	}

	public static final int PORT = 9090;
	public static final String[] ROOTS = {"/cft-bms/app/v3/", "/cft-bms/transport/driverApp/service/"};
	public static final String UPLOAD = "/upload/";

	/** Endpoints by their path below either root. */
	static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();

	public static Store store;

	/** Pictures the app uploaded, served again under /upload/. */
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private static HttpsServer server;

	static {
		AccountApi.register(ENDPOINTS);
		GoodsApi.register(ENDPOINTS);
		DriverApi.register(ENDPOINTS);
		FleetApi.register(ENDPOINTS);
		MoneyApi.register(ENDPOINTS);
	}

	/** Starts the server once and (re)loads the seed, so every caller begins from the same state. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls()));
			for (String root : ROOTS) {
				server.createContext(root, ApiServer::call);
			}
			server.createContext(UPLOAD, ApiServer::download);
			server.start();
		}
		reset();
	}

	/** The TLS context of the stand-in's own self-signed certificate. */
	private static SSLContext tls() throws IOException {
		char[] password = "stubtls".toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get("stubs/server/tls.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void reset() throws IOException {
		store = Store.load(System.getProperty("xtwl.seed.dir", "stubs/server/seed"));
		files.clear();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("API stand-in on https://127.0.0.1:" + PORT + ROOTS[0] + " and " + ROOTS[1]);
	}

	public static JsonObject ok(Object data) {
		JsonObject reply = err(0, "成功");
		reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
		return reply;
	}

	public static JsonObject err(int code, String errorMsg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("errorMsg", errorMsg);
		return reply;
	}

	/** Keeps a base64 picture the app posted and gives the address it is served at. */
	public static String saveImage(String base64) {
		if (base64 == null || base64.isEmpty() || base64.startsWith("http")) {
			return base64;
		}
		String name = "img" + (files.size() + 1) + ".png";
		files.put(name, Base64.getMimeDecoder().decode(base64));
		return "https://www.freight.example:" + PORT + UPLOAD + name;
	}

	private static synchronized void call(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String api = path.substring(exchange.getHttpContext().getPath().length());
		Endpoint endpoint = ENDPOINTS.get(api);
		if (endpoint == null) {
			send(exchange, 404, "no such endpoint: " + api);
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		JsonObject reply;
		try {
			reply = endpoint.handle(params);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = err(-1, "服务器错误");
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		send(exchange, 200, reply.toString());
	}

	private static synchronized void download(HttpExchange exchange) throws IOException {
		byte[] data = files.get(exchange.getRequestURI().getPath().substring(UPLOAD.length()));
		if (data == null) {
			send(exchange, 404, "not found");
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
