package com.oa8000.android.common.manager;

import com.oa8000.android.common.service.FileService;
import com.oa8000.android.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper over FileService; upload and convert calls return only the "info" field of the
 * service's JSON reply.
 */
public class FileManager extends BaseManager {
	private FileService fileService;
	public FileManager() {
		if (fileService == null) {
			fileService = new FileService();
		}
	}

	/**
	 * <p>Discription:下载文件<p>
	 * @param fileStorageId
	 * @param filePointer
	 * @param getLength
	 * @return
	 */
	public byte[] downLoad(String fileStorageId, int filePointer, int getLength) {
		byte[] result = null;
		if (fileService != null) {
			result = fileService.downLoad(fileStorageId, filePointer, getLength);
		}
		return result;
	}

	public byte[] downLoadByPath(String filePath, int filePointer, int getLength) {
		byte[] result = null;
		if (fileService != null) {
			result = fileService.downLoadByPath(filePath, filePointer, getLength);
		}
		return result;
	}

	/**
	 * <p>Discription:下载文件转化<p>
	 * @param jObjectHiDbFileStorageString
	 * @return
	 */
	public String downloadByConvert(String jObjectHiDbFileStorageString) {
		String filePath = null;
		if (fileService != null) {
			JSONObject result = fileService.downloadByConvert(jObjectHiDbFileStorageString);
			if (result != null) {
				// A reply lacking "info" yields an empty string; no reply at all yields null.
				filePath = Util.getJasonValue(result, "info", "");
			}
		}
		return filePath;
	}

	public byte[] getDownloadByteByPath(String filePath, int filePointer, int getLength) {
		byte[] result = null;
		if (fileService != null) {
			result = fileService.getDownloadByteByPath(filePath, filePointer, getLength);
		}
		return result;
	}

	/**
	 * <p>Discription:上传文件<p>
	 * @param readFile
	 * @param tempFileSuffix
	 * @param uploadFileNameAryJArrayString
	 * @param uploadPath
	 * @param writeToPath
	 * @param readLength
	 * @return
	 */
	public String uploadFile(byte[] readFile, String tempFileSuffix, String uploadFileNameAryJArrayString, String uploadPath, String writeToPath, int readLength) {
		String result = null;
		if (fileService != null) {
			JSONObject jsonrReturn = fileService.uploadFile(readFile, tempFileSuffix, uploadFileNameAryJArrayString, uploadPath, writeToPath, readLength);

			try {
				// A reply without an "info" object is logged, and null is returned, as for no reply.
				if (jsonrReturn != null) {
					result = jsonrReturn.getJSONObject("info").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * <p>Discription:录音上传<p>
	 * @param fileBytes
	 * @param fileType
	 * @param fileName
	 * @param otherData
	 * @return
	 */
	public String uploadFileForAudio(byte[] fileBytes, String fileType, String fileName, String otherData) {
		// Base64 output may contain '+' and '=', which are sent as the tokens "#6x;" and "#7x;";
		// '/' is passed through unchanged.
		String encodeBase64String = Util.encodeBase64String(fileName);
		if (encodeBase64String.contains("+")) {
			encodeBase64String = encodeBase64String.replace("+", "#6x;");
		}
		if (encodeBase64String.contains("=")) {
			encodeBase64String = encodeBase64String.replace("=", "#7x;");
		}
		String result = null;
		if (fileService != null) {
			JSONObject jsonrReturn = fileService.uploadFileForAudio(fileBytes, fileType, encodeBase64String, otherData);
			try {
				// A reply without an "info" object is logged, and null is returned, as for no reply.
				if (jsonrReturn != null) {
					result = jsonrReturn.getJSONObject("info").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * <p>Discription:从文件中心提取文件<p>
	 * @param tempFileSuffix
	 * @param uploadFileNameAryJArrayString
	 * @param fileArrayJArrayString
	 * @return
	 */
	public String uploadFileFromFileCenter(String tempFileSuffix, String uploadFileNameAryJArrayString, String fileArrayJArrayString) {
		// Unlike the other methods, this returns an empty string, not null, when there is no reply
		// or no "info" value.
		String result = "";
		if (fileService != null) {
			JSONObject jo = fileService.uploadFileFromFileCenter(tempFileSuffix, uploadFileNameAryJArrayString, fileArrayJArrayString);
			try {
				if (jo != null) {
					result = jo.get("info").toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
