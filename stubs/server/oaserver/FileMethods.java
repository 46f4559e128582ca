/*
 * Part of the OA server stand-in (see OaServer): stored files. Uploads (in pieces, or whole)
 * keep their bytes; downloads read them back in pieces, by id or by path (a file's path, or
 * "<path of a zip>!/<entry>" for a file in a zip); /OAapp/file/<fileId> serves a file over
 * plain HTTP (the downloadLink of an attachment).
 */
package oaserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class FileMethods {
	static final String FILE_PATH = "/OAapp/file/";

	/** A stored file. */
	static class StoredFile {
		String id;
		String name;
		String path;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		/** The attachment JSON of the file (the keys the app reads), with the path to write on. */
		JSONObject toJson() throws Exception {
			return new JSONObject().put("fileId", id).put("fileName", name).put("fileLength", bytes.size()).put("downloadLink", FILE_PATH + id)
					.put("writeToPath", path);
		}
	}

	/** Files by id; also what the document centre stores. */
	final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
	private final Store store;

	FileMethods(OaServer server) {
		store = server.store;
		server.register("uploadFile", call -> {
			StoredFile file = byPath(call.param("writeToPath"));
			if (file == null) {
				file = newFile(call.arrayParam("uploadFileNameAryJArrayString").getJSONObject(0).getString("fileName"), call.param("tempFileSuffix"));
			}
			file.bytes.write(call.bytesParam("readFile"), 0, call.intParam("readLength", 0));
			return OaServer.ok(file.toJson());
		});
		server.register("uploadFileForIPhone", call -> {
			StoredFile file = newFile(MessageMethods.decode(call.param("fileName")), "." + call.param("fileType"));
			file.bytes.write(call.bytesParam("fileBytes"));
			return OaServer.ok(file.toJson());
		});
		server.register("uploadFileFromFileCenter", call -> {
			JSONArray copies = new JSONArray();
			JSONArray chosen = call.arrayParam("fileArrayJArrayString");
			for (int i = 0; i < chosen.length(); i++) {
				StoredFile source = files.get(chosen.getJSONObject(i).getString("fileId"));
				if (source == null) {
					return OaServer.error("The file does not exist");
				}
				copies.put(copy(source, source.name, call.param("tempFileSuffix")).toJson());
			}
			return OaServer.ok(copies);
		});
		server.register("download", call -> {
			StoredFile file = files.get(call.param("fileStorageId"));
			return piece(file == null ? null : file.bytes.toByteArray(), call);
		});
		server.register("download2", call -> piece(bytes(call.param("filePath")), call));
		// the viewable form of a stored file is the file itself (the web view shows text, pages and pictures)
		server.register("downloadByConvert", call -> {
			StoredFile file = files.get(call.jsonParam("jObjectHiDbFileStorageString").optString("fileId"));
			return file == null ? OaServer.error("The file does not exist") : OaServer.ok(file.path);
		});
		server.register("getDownloadByteByPath", call -> piece(bytes(call.param("filePath")), call));
		server.registerHttp(FILE_PATH, exchange -> {
			StoredFile file = files.get(exchange.getRequestURI().getPath().substring(FILE_PATH.length()));
			byte[] bytes = file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file.bytes.toByteArray();
			exchange.sendResponseHeaders(file == null ? 404 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
	}

	StoredFile newFile(String name, String suffix) {
		StoredFile file = new StoredFile();
		file.id = store.newId("F");
		file.name = name;
		file.path = "upload/" + file.id + suffix;
		files.put(file.id, file);
		return file;
	}

	StoredFile copy(StoredFile source, String name, String suffix) throws IOException {
		StoredFile copy = newFile(name, suffix);
		copy.bytes.write(source.bytes.toByteArray());
		return copy;
	}

	StoredFile byPath(String path) {
		for (StoredFile file : files.values()) {
			if (file.path.equals(path)) {
				return file;
			}
		}
		return null;
	}

	/** The bytes of a stored file, or of an entry of a stored zip ("<zip path>!/<entry>"); null when there are none. */
	byte[] bytes(String path) throws IOException {
		int bang = path.indexOf("!/");
		StoredFile file = byPath(bang < 0 ? path : path.substring(0, bang));
		if (file == null || bang < 0) {
			return file == null ? null : file.bytes.toByteArray();
		}
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.bytes.toByteArray()));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			if (entry.getName().equals(path.substring(bang + 2))) {
				return OaServer.readAll(zip);
			}
		}
		return null;
	}

	/** Base64 of getLength bytes from filePointer. */
	private static String piece(byte[] bytes, Call call) {
		if (bytes == null) {
			throw new IllegalArgumentException("no such file");
		}
		int from = Math.min(call.intParam("filePointer", 0), bytes.length);
		int to = Math.min(from + call.intParam("getLength", 0), bytes.length);
		return Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, from, to));
	}
}
