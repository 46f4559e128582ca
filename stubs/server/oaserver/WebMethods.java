/*
 * Part of the OA server stand-in (see OaServer): the pages of the web modules, one at each
 * path of seed.json "htmlModule" ("title_path"), showing the module's title.
 */
package oaserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class WebMethods {
	WebMethods(OaServer server) throws Exception {
		JSONArray modules = server.store.seed.getJSONArray("htmlModule");
		for (int i = 0; i < modules.length(); i++) {
			String[] module = modules.getString(i).split("_");
			final String title = OaServer.escape(module[0]);
			server.registerHttp("/" + module[1], new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
					exchange.sendResponseHeaders(200, page.length);
					OutputStream out = exchange.getResponseBody();
					out.write(page);
					out.close();
				}
			});
		}
	}
}
