/*
 * Part of the OA server stand-in (see OaServer): one SOAP call, its parameters in order,
 * and the session and user it was made with.
 */
package oaserver;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call {
	public final String method;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public Store.Session session;
	public Store.User user;

	Call(String method) {
		this.method = method;
	}

	/** A text parameter, "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public int intParam(String name, int defaultValue) {
		String value = param(name).trim();
		return value.isEmpty() ? defaultValue : Integer.parseInt(value);
	}

	public byte[] bytesParam(String name) {
		return Base64.getMimeDecoder().decode(param(name));
	}

	/** A parameter holding JSON object text, {} when empty. */
	public JSONObject jsonParam(String name) throws JSONException {
		String value = param(name).trim();
		return value.isEmpty() ? new JSONObject() : new JSONObject(value);
	}

	/** A parameter holding JSON array text, [] when empty. */
	public JSONArray arrayParam(String name) throws JSONException {
		String value = param(name).trim();
		return value.isEmpty() ? new JSONArray() : new JSONArray(value);
	}
}
