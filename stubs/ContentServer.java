/*
 * One handler answers every request. A path like /img/name.png is read from the stubs folder, and
 * any other path names a data file that page filters and slices into a JSON array. Any exception,
 * such as a missing file, query or page parameter, answers 404 with no body.
 */
package com.drabetro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server, which can't be had here. It serves articles, news,
 * topics and comments from the data files beside it (one JSON object a line) in pages of 5 rows,
 * topics of the asked type only, rows whose title holds a non-empty keyword only, and the images
 * in img/. Image URLs in the data are relative and answered with the server's own address.
 * Run it from the checkout: java stubs/ContentServer.java [port]
 */
public class ContentServer {
	static final int PAGE_SIZE = 5;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	/** Port 0 takes a free port: getAddress() tells which. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				try {
					body = path.matches("/img/\\w+\\.png") ? Files.readAllBytes(Paths.get("stubs", path))
							: page(path.substring(1), exchange.getRequestURI().getRawQuery(),
									"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} catch (Exception e) {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static byte[] page(String name, String query, String address) throws IOException {
		Map params = new HashMap();
		for (String pair : query.split("&")) {
			String[] parts = pair.split("=", 2);
			params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		String keyword = (String) params.get("keyword");
		List rows = new ArrayList();
		for (String line : Files.readAllLines(Paths.get("stubs", name + ".jsonl"))) {
			if (params.containsKey("type") && !params.get("type").equals(field(line, "type")))
				continue;
			if (keyword != null && !field(line, "title").contains(keyword))
				continue;
			rows.add(line.replace("\"imageUrl\":\"img/", "\"imageUrl\":\"" + address + "img/"));
		}
		int from = Math.min(Math.max(Integer.parseInt((String) params.get("page")) - 1, 0) * PAGE_SIZE, rows.size());
		return ("[" + String.join(",", rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) + "]")
				.getBytes("UTF-8");
	}

	static String field(String line, String name) {
		Matcher matcher = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(line);
		return matcher.find() ? matcher.group(1) : "";
	}
}
