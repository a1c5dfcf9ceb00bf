/*
 * Stand-in for the user centre, a sign-in service that can't be had here. For each POST it
 * answers with the user of the JSON body's ticket in the users file, read again for every request.
 * Run: java stubs/UserCenter.java <port> <users file>
 */
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class UserCenter {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher ticket = Pattern.compile("\"ticket\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
			Properties users = new Properties();
			try (Reader in = Files.newBufferedReader(Paths.get(args[1]))) {
				users.load(in);
			}
			String user = ticket.find() ? users.getProperty(ticket.group(1)) : null;
			String answer = user == null ? "{\"code\":404,\"msg\":\"unknown ticket\"}"
					: "{\"code\":200,\"msg\":\"ok\",\"data\":" + user + "}";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}
}
