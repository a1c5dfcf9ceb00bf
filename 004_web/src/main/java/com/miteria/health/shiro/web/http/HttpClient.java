package com.miteria.health.shiro.web.http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 调用用户中心服务的HTTP客户端
 */
public class HttpClient {
	private final Gson gson = new Gson();

	/**
	 * POSTs params to url, as a JSON object when json is true, else as a url-encoded form, and
	 * returns the response body; null when the server cannot be reached or answers with an error.
	 */
	public JsonObject doPost(boolean json, String url, Map<String, String> params) {
		try {
			String body;
			if (json) {
				body = gson.toJson(params);
			} else {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				body = form.toString();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", (json ? "application/json" : "application/x-www-form-urlencoded")
					+ ";charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				return gson.fromJson(in, JsonObject.class);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
