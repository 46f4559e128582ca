/*
 * Stand-in for the OA server that the app talks to (the real server can't be had here).
 * Plain Java: the JDK's HTTP server and XML parser, org.json. It binds to 127.0.0.1 on the
 * port it is given (0 = a free one), keeps its state in memory, seeded from seed.json beside
 * it, and answers the SOAP 1.1 calls of the app at
 * /OAapp/WebObjects/OAapp.woa/ws/WSClientInterface65: the body's element names the method,
 * its children are the parameters in order; the answer is JSON text in <method>Return.
 * Every answer is computed from the request and the state; {"type":"0","info":...} is an
 * error that the app shows, also for a call with an unknown session.
 */
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OaServer {
	public static final String SOAP_PATH = "/OAapp/WebObjects/OAapp.woa/ws/WSClientInterface65";

	/** One SOAP method: the JSON text of its answer. */
	public interface Method {
		String call(Call call) throws Exception;
	}

	private final HttpServer httpServer;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();
	public final Store store;
	public final ChatMethods chat;
	final BaseMethods baseMethods;
	final MessageMethods messageMethods;
	final FileMethods fileMethods;
	final DocMethods docMethods;

	public OaServer(int port) throws Exception {
		store = new Store();
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		httpServer.setExecutor(Executors.newCachedThreadPool());
		httpServer.createContext(SOAP_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleSoap(exchange);
			}
		});
		new LoginMethods(this);
		baseMethods = new BaseMethods(this);
		new CalendarMethods(this);
		messageMethods = new MessageMethods(this);
		new SelectionMethods(this);
		new SettingMethods(this);
		new WebMethods(this);
		new ContactMethods(this);
		new ReportMethods(this);
		new DiaryMethods(this);
		new HrWorkMethods(this);
		new MeetingMethods(this);
		chat = new ChatMethods(this);
		new TaskMethods(this);
		new TraceMethods(this);
		fileMethods = new FileMethods(this);
		docMethods = new DocMethods(this);
	}

	public OaServer start() {
		httpServer.start();
		return this;
	}

	public void stop() {
		httpServer.stop(0);
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	/** The address that the app's login screen takes. */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	/** A method that needs a logged-in session (checkUserInfo first). */
	public void register(String name, Method method) {
		methods.put(name, method);
		needsSession.put(name, true);
	}

	/** A method called without checkUserInfo. */
	public void registerOpen(String name, Method method) {
		methods.put(name, method);
		needsSession.put(name, false);
	}

	/** A plain HTTP handler under the given path (pages, chat, downloads). */
	public void registerHttp(String path, HttpHandler handler) {
		httpServer.createContext(path, handler);
	}

	public static String ok(Object info) throws JSONException {
		return new JSONObject().put("type", "1").put("info", info).toString();
	}

	public static String error(String message) throws JSONException {
		return new JSONObject().put("type", "0").put("info", message).toString();
	}

	private void handleSoap(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			Element method = parseBody(readAll(exchange.getRequestBody()));
			String name = method.getLocalName() != null ? method.getLocalName() : method.getNodeName();
			Call call = new Call(name);
			for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					Element param = (Element) child;
					call.params.put(param.getLocalName() != null ? param.getLocalName() : param.getNodeName(), param.getTextContent());
				}
			}
			Method handler = methods.get(name);
			String json;
			if (handler == null) {
				throw new IllegalArgumentException("unknown method " + name);
			} else if (needsSession.get(name) && (call.session = store.sessions.get(call.param("checkUserInfo"))) == null) {
				json = error("Your session is not valid, please log in again");
			} else {
				if (call.session != null) {
					call.user = store.user(call.session.userId);
				}
				synchronized (store) {
					json = handler.call(call);
				}
			}
			answer = envelope("<" + name + "Response><" + name + "Return>" + escape(json) + "</" + name + "Return></" + name + "Response>");
		} catch (Exception e) {
			status = 500;
			answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>");
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static Element parseBody(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
		Node body = document.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		throw new IllegalArgumentException("empty SOAP body");
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
