// Part of the API stand-in: the in-memory state, tables of JSON rows loaded from the seed files.
package com.melrolor.xtwl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();

	private int nextId = 1000;

	/** Each seed file is a JSON object of tables: {"table": [row, ...], ...}. */
	static Store load(String dir) throws IOException {
		Store store = new Store();
		File[] seeds = new File(dir).listFiles((d, name) -> name.endsWith(".json"));
		if (seeds == null) {
			throw new IOException("no seed folder " + dir);
		}
		for (File seed : seeds) {
			JsonObject tables = JsonParser.parseString(Files.readString(seed.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					store.table(table.getKey()).add(row.getAsJsonObject());
				}
			}
		}
		return store;
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<JsonObject>());
	}

	/** The rows of a table whose field equals the value (a missing field never matches). */
	public List<JsonObject> where(String table, String field, String value) {
		return filter(table, row -> value != null && value.equals(text(row, field)));
	}

	public List<JsonObject> filter(String table, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (test.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	public JsonObject find(String table, String field, String value) {
		List<JsonObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row under a new unique id and returns it. */
	public JsonObject insert(String table, JsonObject row) {
		row.addProperty("id", table + (nextId++));
		table(table).add(row);
		return row;
	}

	public static String text(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** Page pageNo (from 1) of pageCount rows, as a JSON array. */
	public static JsonArray page(List<JsonObject> rows, String pageNo, String pageCount) {
		int size = pageCount == null ? 15 : Integer.parseInt(pageCount);
		int from = (pageNo == null ? 0 : Integer.parseInt(pageNo) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
			page.add(rows.get(i));
		}
		return page;
	}
}
