/*
 * Part of the OA server stand-in (see OaServer): the personal settings (password, log out,
 * photo, client settings) and the signature images; the images it stores are served under
 * /OAapp/images/ at the paths that the uploads answer.
 */
package oaserver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class SettingMethods {
	/** Uploaded images by their path (without the leading "/"). */
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** The client settings of each user. */
	private final Map<String, JSONObject> clientSetups = new HashMap<String, JSONObject>();

	SettingMethods(OaServer server) {
		final Store store = server.store;
		server.register("updateUserPassword", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				if (!call.user.password.equals(call.param("oldPsd"))) {
					return OaServer.error("The current password is wrong");
				}
				call.user.password = call.param("newPsd");
				return OaServer.ok("success");
			}
		});
		server.register("logout", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				store.sessions.remove(call.session.id);
				return OaServer.ok("success");
			}
		});
		server.register("uploadUserImage", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				String path = "OAapp/images/head/" + call.user.id + ".jpg";
				images.put(path, call.bytesParam("image"));
				return OaServer.ok(path);
			}
		});
		server.register("uploadSignImg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				String path = "OAapp/images/sign/" + call.user.id + "/" + store.newId("S") + ".jpg";
				images.put(path, call.bytesParam("imageSource"));
				return OaServer.ok(path);
			}
		});
		server.register("updateClientSetup", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject setup = new JSONObject();
				for (String name : new String[] { "pushFlg", "pushStartTime", "pushEndTime", "weatherStartTime", "weatherEndTime", "weatherCity", "autoRegistrationFlg" }) {
					setup.put(name, call.param(name));
				}
				setup.put("nightPush", call.param("otherData"));
				clientSetups.put(call.user.id, setup);
				return OaServer.ok(setup);
			}
		});
		server.registerHttp("/OAapp/images/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] image;
				synchronized (store) {
					image = images.get(exchange.getRequestURI().getPath().substring(1));
				}
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
				OutputStream out = exchange.getResponseBody();
				if (image != null) {
					out.write(image);
				}
				out.close();
			}
		});
	}
}
