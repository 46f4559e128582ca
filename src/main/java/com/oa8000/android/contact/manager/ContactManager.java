/*
 * Wraps a remote contact service for the address-book screens: each method calls the service,
 * checks the reply, and turns its JSON into contact models, menu entries or title maps. The
 * company directory (show type 2) is cached as a JSON array in the "SP" preferences and merged
 * with server changes by id. Avatar files are fetched in chunks and appended under a folder below
 * external storage, with a canonical-path check that keeps names inside that folder. Calling
 * getAddressListByDeptId fills fields that the getters for department count, root department name
 * and person list then return, so those getters must be called after it.
 */
package com.oa8000.android.contact.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.contact.model.ContactModel;
import com.oa8000.android.contact.service.ContactService;
import com.oa8000.android.meeting.model.MeetingModel;
import com.oa8000.android.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies count as successful only when their "type" field is the string "1". Parse errors are
 * printed and swallowed, so callers get an empty list or map, or null, rather than an exception.
 */
public class ContactManager extends BaseManager {
	private ContactService contactService;
	private String deptName;
	/**
	 * Set only by getAddressListByDeptId. It counts the department rows at the start of the list
	 * that method returns, and a failed call leaves the value from the previous call in place.
	 */
	private int deptNum;
	/**
	 * Replaced with a new list at the start of every getAddressListByDeptId call, so after a
	 * failed call it is empty or holds only the people parsed before the error.
	 */
	private List<ContactModel> newPersonList;
	/**
	 * Fixed when the object is built. Download paths are joined to it directly, so each
	 * downLoadSavePath needs its own leading separator.
	 */
	private String nomalPath = Environment.getExternalStorageDirectory() + "/" +
	App.APP_DIR_NAME + "/" + App.BASE_KEY;

	/**
	 * Leaves the inherited mContext unset; use the Context constructor if base-class code needs a
	 * context.
	 */
	public ContactManager() {
		if(contactService==null){
			contactService = new ContactService();
		}
	}

	/**
	 * 构造方法
	 * @param context
	 */
	public ContactManager(Context context){
		mContext = context;
		if(contactService==null){
			contactService = new ContactService();
		}
	}

	/**
	 * 获取部门数量
	 * @return 部门数量
	 */
	public int getdeptNum() {
		return deptNum;
	}

	/**
	 * 获取地址本通讯录列表
	 * @param showType 通讯录类型
	 * @param mContext 上下文
	 * @param updateAddress 更新状态
	 * @return 通讯录列表
	 */
	public HashMap<String, ContactModel> fetchAddressDetail(int showType,
			Context mContext, boolean updateAddress) {
		// The "SP" file holds the cached company list and its timestamp under keys prefixed with
		// App.BASE_DOMAIN.
		SharedPreferences sp = mContext.getSharedPreferences("SP",
				Context.MODE_PRIVATE);
		// A forced update wipes the whole "SP" file before the cache is read, so the merge below
		// starts empty and the result is rebuilt from the server reply alone.
		if (updateAddress) {
			sp.edit().clear().commit();
		}
		SharedPreferences.Editor editor = sp.edit();
		String info = "";
		String listPhone = "";
		// Only show type 2 reads and writes the cache; for other types the map holds only the
		// server's unDelete entries.
		if(showType == 2){
			listPhone = sp.getString(App.BASE_DOMAIN+"listCompany", "");
		}
		JSONObject jo;
		HashMap<String, ContactModel> contactUnDelete = new HashMap<String, ContactModel>();
		if (null != contactService) {
			// If the service returns null, jo.getString throws a NullPointerException that the
			// catch below swallows, and the method returns an empty map.
			jo = contactService.fetchAddressDetail(showType, mContext, updateAddress);
			try {
				info = jo.getString("info");
				JSONObject joson = new JSONObject(info);
				String unDeleteList = joson.getString("unDelete");
				String deleteList = joson.getString("delete");
				JSONArray jaUnDelete = new JSONArray(unDeleteList);
				JSONArray jaDelete = new JSONArray(deleteList);

				// The cache is loaded first so that server entries with the same id overwrite
				// cached ones. For example, cached ids {A, B} plus unDelete [B'] and delete [A]
				// leave {B'}.
				if (listPhone != null && !"".equals(listPhone) ) {
					JSONArray jaPhone = new JSONArray(listPhone);
					for (int index = 0; index < jaPhone.length(); index++) {
						JSONObject joTemp = jaPhone.getJSONObject(index);
						ContactModel contactPhone = new ContactModel();
						contactPhone.setId(Util.getJasonValue(joTemp,
								"id", ""));
						contactPhone.setName(Util.getJasonValue(joTemp,
								"name", ""));
						contactPhone.setDep(Util.getJasonValue(joTemp,
								"dept", ""));
						contactPhone.setDeptId(Util.getJasonValue(joTemp,
								"deptId", ""));
						contactPhone.setPhone(Util.getJasonValue(joTemp,
								"phone", ""));
						contactPhone.setBizPhone(Util.getJasonValue(joTemp,
								"bizPhone", ""));
						contactPhone.setmPy(Util.getJasonValue(joTemp,
								"personnelPy", ""));
						contactPhone.setIsSelected(0);
						contactUnDelete.put(contactPhone.getId(),
								contactPhone);
					}
				}

				for (int i = 0; i < jaUnDelete.length(); i++) {
					JSONObject joTemp = jaUnDelete.getJSONObject(i);
					ContactModel contact = new ContactModel();
					contact.setId(Util.getJasonValue(joTemp,
							"addressListDetailId", ""));
					contact.setName(Util.getJasonValue(joTemp,
							"userName", ""));
					contact.setDep(Util.getJasonValue(joTemp,
							"deptName", ""));
					contact.setDeptId(Util.getJasonValue(joTemp,
							"deptId", ""));
					contact.setPhone(Util.getJasonValue(joTemp,
							"personnelMobile", ""));
					contact.setBizPhone(Util.getJasonValue(joTemp,
							"businessTel", ""));
					contact.setmPy(Util.getJasonValue(joTemp,
							"personnelPy", ""));
					contact.setIsSelected(0);
					contactUnDelete.put(contact.getId(), contact);
				}

				// Only the id of a deleted entry matters, since it is used solely to remove that
				// key. Ids missing from the map are ignored.
				for (int j = 0; j < jaDelete.length(); j++) {
					JSONObject joTemp = jaDelete.getJSONObject(j);
					ContactModel contact = new ContactModel();
					contact.setId(Util.getJasonValue(joTemp,
							"addressListDetailId", ""));
					contact.setName(Util.getJasonValue(joTemp,
							"userName", ""));
					contact.setDep(Util.getJasonValue(joTemp,
							"deptName", ""));
					contact.setPhone(Util.getJasonValue(joTemp,
							"personnelMobile", ""));
					contact.setBizPhone(Util.getJasonValue(joTemp,
							"businessTel", ""));
					contact.setmPy(Util.getJasonValue(joTemp,
							"personnelPy", ""));
					contact.setIsSelected(0);
					contactUnDelete.remove(contact.getId());
				}
				// The merged map is written back as the new cache. HashMap order is not stable, so
				// the stored array order can differ from the server's order.
				Iterator<String> iterator = contactUnDelete.keySet().iterator();
				JSONObject obj = new JSONObject();
				JSONArray jsonList = new JSONArray();
				while (iterator.hasNext()) {
					JSONObject o = new JSONObject();
					ContactModel c = contactUnDelete.get(iterator.next());
					o.put("id", c.getId());
					o.put("name", c.getName());
					o.put("dept", c.getDep());
					o.put("deptId", c.getDeptId());
					o.put("phone", c.getPhone());
					o.put("bizPhone", c.getBizPhone());
					o.put("personnelPy", c.getmPy());
					jsonList.put(o);
				}
				obj.put("jsonList", jsonList);
				listPhone = obj.getString("jsonList");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateS = sdf.format(new Date());
				// The cache and its timestamp are written only after every parse step succeeds. A
				// parse error skips this, and the previous cache stays in place.
				if(showType == 2){
					editor.putString(App.BASE_DOMAIN+"listCompany",listPhone);
					editor.putString(App.BASE_DOMAIN+"timeCompany",dateS);
				}
				editor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contactUnDelete;
	}

	/**
	 * Does the same merge as fetchAddressDetail. It also keeps a "DEPT" preferences file that maps
	 * each contact id to its department name, for lookups by id.
	 */
	public HashMap<String, ContactModel> getAddressDetail(int showType,
			Context mContext, boolean updateAddress) {
		
		SharedPreferences sp = mContext.getSharedPreferences("SP",
		Context.MODE_PRIVATE);
		
		// The "DEPT" file is not cleared on a forced update. Ids only leave it when the server
		// lists them as deleted.
		SharedPreferences dept = mContext.getSharedPreferences("DEPT",
				Context.MODE_PRIVATE);
		
		if (updateAddress) {
			sp.edit().clear().commit();
		}
		
		SharedPreferences.Editor editor = sp.edit();
		SharedPreferences.Editor deptEditor = dept.edit();
		String info = "";
		String listPhone = "";
		if(showType == 2){
			listPhone = sp.getString(App.BASE_DOMAIN+"listCompany", "");
		}
		JSONObject jo;
		HashMap<String, ContactModel> contactUnDelete = new HashMap<String, ContactModel>();
		if (null != contactService) {
			jo = contactService.fetchAddressDetail(showType, mContext, updateAddress);
			try {
				info = jo.getString("info");
				JSONObject joson = new JSONObject(info);
				String unDeleteList = joson.getString("unDelete");
				String deleteList = joson.getString("delete");
				JSONArray jaUnDelete = new JSONArray(unDeleteList);
				JSONArray jaDelete = new JSONArray(deleteList);
				if (listPhone != null && !"".equals(listPhone) ) {
					JSONArray jaPhone = new JSONArray(listPhone);
					for (int index = 0; index < jaPhone.length(); index++) {
						JSONObject joTemp = jaPhone.getJSONObject(index);
						ContactModel contactPhone = new ContactModel();
						String id = Util.getJasonValue(joTemp, "id", "");
						// This local deptName shadows the field, so the field that returnRootName
						// reads is not changed here.
						String deptName = Util.getJasonValue(joTemp, "dept", "");
						contactPhone.setId(id);
						contactPhone.setName(Util.getJasonValue(joTemp, "name", ""));
						contactPhone.setDep(deptName);
						contactPhone.setDeptId(Util.getJasonValue(joTemp,"deptId", ""));
						contactPhone.setPhone(Util.getJasonValue(joTemp,"phone", ""));
						contactPhone.setBizPhone(Util.getJasonValue(joTemp,"bizPhone", ""));
						contactPhone.setmPy(Util.getJasonValue(joTemp,"personnelPy", ""));
						contactPhone.setIsSelected(0);
						contactUnDelete.put(contactPhone.getId(), contactPhone);
						deptEditor.putString(id, deptName);
					}
				}

				for (int i = 0; i < jaUnDelete.length(); i++) {
					JSONObject joTemp = jaUnDelete.getJSONObject(i);
					ContactModel contact = new ContactModel();
					String id = Util.getJasonValue(joTemp,"addressListDetailId", "");
					String deptName = Util.getJasonValue(joTemp,"deptName", "");
					contact.setId(id);
					contact.setName(Util.getJasonValue(joTemp,"userName", ""));
					contact.setDep(deptName);
					contact.setDeptId(Util.getJasonValue(joTemp,"deptId", ""));
					contact.setPhone(Util.getJasonValue(joTemp,
							"personnelMobile", ""));
					contact.setBizPhone(Util.getJasonValue(joTemp,
							"businessTel", ""));
					contact.setmPy(Util.getJasonValue(joTemp,
							"personnelPy", ""));
					contact.setIsSelected(0);
					contactUnDelete.put(contact.getId(), contact);
					deptEditor.putString(id, deptName);
				}

				for (int j = 0; j < jaDelete.length(); j++) {
					JSONObject joTemp = jaDelete.getJSONObject(j);
					ContactModel contact = new ContactModel();
					contact.setId(Util.getJasonValue(joTemp,
							"addressListDetailId", ""));
					contact.setName(Util.getJasonValue(joTemp,
							"userName", ""));
					contact.setDep(Util.getJasonValue(joTemp,
							"deptName", ""));
					contact.setPhone(Util.getJasonValue(joTemp,
							"personnelMobile", ""));
					contact.setBizPhone(Util.getJasonValue(joTemp,
							"businessTel", ""));
					contact.setmPy(Util.getJasonValue(joTemp,
							"personnelPy", ""));
					contact.setIsSelected(0);
					contactUnDelete.remove(contact.getId());
					// Deleted ids are removed from the department map as well, so the map follows
					// the contact cache.
					deptEditor.remove(contact.getId());
				}
				Iterator<String> iterator = contactUnDelete.keySet().iterator();
				JSONObject obj = new JSONObject();
				JSONArray jsonList = new JSONArray();
				while (iterator.hasNext()) {
					JSONObject o = new JSONObject();
					ContactModel c = contactUnDelete.get(iterator.next());
					o.put("id", c.getId());
					o.put("name", c.getName());
					o.put("dept", c.getDep());
					o.put("deptId", c.getDeptId());
					o.put("phone", c.getPhone());
					o.put("bizPhone", c.getBizPhone());
					o.put("personnelPy", c.getmPy());
					jsonList.put(o);
				}
				obj.put("jsonList", jsonList);
				listPhone = obj.getString("jsonList");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateS = sdf.format(new Date());
				if(showType == 2){
					editor.putString(App.BASE_DOMAIN+"listCompany",listPhone);
					editor.putString(App.BASE_DOMAIN+"timeCompany",dateS);
				}
				editor.commit();
				// The contact cache commits first and the department map second; both are skipped
				// if parsing throws earlier.
				deptEditor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contactUnDelete;
	}

	/**
	 * 获取人员头像流
	 * @param userId 人员编号
	 * @param localPath 头像存放地址
	 * @return 头像流
	 */
	public byte[] getImgStream(String userId, String localPath){
		byte[] result = null;
		if(null != contactService){
			result = contactService.getImgStream(userId, localPath);
			try {
				// An empty or null response returns null and writes nothing. A failed write is
				// only logged, and the bytes are still returned; the file is closed either way.
				if(result != null && !(result.length == 0)){
					// localPath is made as a directory, and the file name is localPath + userId +
					// ".jpg" with no separator added. localPath therefore needs a trailing
					// separator for the file to land inside that directory.
					File file = new File(localPath);
					if (!file.exists()) {  
						file.mkdirs();  
					} 
					FileOutputStream fos = new FileOutputStream(localPath + userId + ".jpg");
					try {
						fos.write(result);
						fos.flush();
					} finally {
						fos.close();
					}
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}
	
	/**
	 * Description: 通讯录人员头像图片下载 <br>
	 * 
	 * @param userId
	 * @param imageDetailPath
	 * @return byte[]
	 */
	public byte[] downloadNormalAddressImage(String userId,
			String imageDetailPath) {
		// Passes an empty string to the service as the second argument and writes nothing to disk;
		// the caller receives the raw image bytes.
		byte[] result = null;
		if (null != contactService) {
			result = contactService.downloadNormalAddressImage(userId, "");
			try {
				// A null or zero-length reply becomes null, so callers only need a null check.
				if (result != null && !(result.length == 0)) {
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Description: 通讯录人员头像信息获取 <br>
	 * 
	 * @param userId
	 * @param otherData
	 * @return AttachFileModel
	 */
	public AttachFileModel getNormalAddressImageInfo(String userId,
			String otherData) {
		AttachFileModel file=null;
		if (null != contactService) {
			// The reply is a JSON string whose "info" field is itself JSON text holding "filePath"
			// and "fileLength".
			String result = contactService.getNormalAddressImageInfo(userId, "");
			if(result!=null){ //得到返回数据
				try {
					JSONObject objTemp = new JSONObject(result);
					String info = Util.getJasonValue(objTemp, "info", "");
					// An empty or malformed info string throws JSONException here, which is
					// caught, so the method returns null.
					JSONObject objData=new JSONObject(info);
					if(objData!=null){
						file=new AttachFileModel();
						String filePath = Util.getJasonValue(objData, "filePath", "");
						file.setUrl(filePath);
						// A missing length defaults to "0". A non-numeric length throws
						// NumberFormatException, which this catch does not handle, so it reaches
						// the caller.
						String length = Util.getJasonValue(objData, "fileLength", "0");
						long size=Long.parseLong(length);
						file.setSize(size);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Fetches getLength bytes of the remote file, starting at byte offset filePointer. It is
	 * synchronized on this manager, so chunk requests from different threads run one at a time.
	 */
	public synchronized byte[] getContentFilePath(String fileFullPath, int filePointer,int getLength) {
		byte[] result = null;
		if (null != contactService) {
			result = contactService.getContentFilePath(fileFullPath, filePointer, getLength);
		}
		return result;
	}

	/**
	 * 下载通讯录头像
	 * @param file
	 * @param downLoadSavePath
	 * @return
	 */
	public String doDownloadAddressImage(AttachFileModel file,String downLoadSavePath){
		// genFile appends, so an existing file with this name is deleted first; otherwise new
		// chunks would be added after the old content. The delete only happens when the path
		// resolves inside the download folder.
		File localFile = new File(nomalPath + downLoadSavePath
				+ "/" + file.getFileName());
		if(localFile.exists()&&localFile.isFile()
				&&isInsideDir(new File(nomalPath + downLoadSavePath), localFile)){
			localFile.delete();
		}
		// The size is cast to int, so this routine only handles files under 2 GB. A size of 0
		// skips the loop and returns the path even though no file was written.
		int fileLength = (int) file.getExactSize();
		byte[] fileContent;
		int offset = 0;
		// 分块读取，每块最多 262144 字节
		while (offset != fileLength) {
			int lengthToRead;
			// Example: a 600000-byte file is read as 262144, 262144 and 75712 bytes, with offset
			// going 0, 262144, 524288 and then 600000, where the loop stops.
			if (fileLength - offset < 262144) {
				lengthToRead = fileLength - offset;
			} else {
				lengthToRead = 262144;
			}
			fileContent = getContentFilePath(file.getUrl(), offset,
					lengthToRead);
			// The offset advances even when a chunk comes back null. genFile then writes nothing
			// and returns false, so the file can end up short while the path is still returned.
			offset += lengthToRead;
			try {
				// Only an IOException, such as a name rejected by the folder check, aborts the
				// download with null.
				genFile(fileContent, file.getFileName(),lengthToRead, downLoadSavePath);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return nomalPath + downLoadSavePath + "/"
				+ file.getFileName();
	}

	/**
	 * Appends the first readLength bytes to name inside the download folder, creating the folder
	 * if needed. Returns true only when the write ran; null bytes or a file that cannot be opened
	 * give false.
	 */
	public synchronized boolean genFile(byte[] bytes, String name,int readLength,String downLoadSavePath)
			throws IOException {
		boolean flag = false;
		if (bytes != null) {
			File fileDir = new File(nomalPath + downLoadSavePath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File file = new File(nomalPath + downLoadSavePath, name);
			// Stops names such as "../x" from writing outside the download folder: the canonical
			// path of the target has to start with the folder's path.
			if (!isInsideDir(fileDir, file)) {
				throw new IOException("Invalid file name: " + name);
			}
			FileOutputStream fos = null;
			try {
				// The true flag opens the file in append mode, which lets the chunk loop build the
				// file one piece at a time.
				fos = new FileOutputStream(file, true);
				fos.write(bytes, 0, readLength);
				flag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		}

		return flag;
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The base is forced
	 * to end with a separator, so "/a/img2/f" is not counted as inside "/a/img".
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The directory itself is not counted as inside itself, because its path lacks the
			// trailing separator.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// If either path cannot be resolved, the file is treated as outside, so callers skip
			// the delete or refuse the write.
			return false;
		}
	}

	/**
	 * 获取通讯录菜单列表
	 * @param otherData
	 * @return
	 */
	public List<ObjectModel> getAddressMenuRankList(String otherData) {
		List<ObjectModel> contactMenuList=new ArrayList<ObjectModel>();
		if (null != contactService) {
			JSONObject result = contactService.getAddressMenuRankList(otherData);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					try {
						// The "info" field is read as a real JSON array here, unlike the other
						// methods, which re-parse info from a string.
						JSONArray infoArray=result.getJSONArray("info");
						for(int i=0;i<infoArray.length();i++){
							JSONObject jsonObject = new JSONObject(infoArray.get(i).toString());
							// Each menu entry is built as a MeetingModel and tagged with
							// App.meetingId as its module type.
							ObjectModel objectModel=new MeetingModel();
							objectModel.setFunctionId(Util.getJasonValue(jsonObject, "functionId", ""));
							objectModel.setParentId(Util.getJasonValue(jsonObject, "parentId", ""));
							objectModel.setModuleId(Util.getJasonValue(jsonObject, "moduleId", ""));
							objectModel.setModuleTypeId(App.meetingId);
							objectModel.setNameCn(Util.getJasonValue(jsonObject, "name", ""));
							objectModel.setNameEn(Util.getJasonValue(jsonObject, "nameEn", ""));
							objectModel.setNameKn(Util.getJasonValue(jsonObject, "nameKn", ""));
							objectModel.setNameJp(Util.getJasonValue(jsonObject, "nameJp", ""));
							objectModel.setNameTw(Util.getJasonValue(jsonObject, "nameTw", ""));
							contactMenuList.add(objectModel);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return contactMenuList;
	}

	/**
	 * 获取通讯录列表
	 * @param category
	 * @param searchModelList
	 * @param otherData
	 * @return
	 */
	public List<ContactModel> getAddressList(Integer category, String searchModelList,String otherData) {
		List<ContactModel> contactModelList=new ArrayList<ContactModel>();
		if (null != contactService) {
			JSONObject result = contactService.getAddressList(category,searchModelList, otherData);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					String info=Util.getJasonValue(result, "info", "");
					JSONArray infoArray;
					try {
						// If the array fails to parse partway, the entries already added stay in
						// the returned list.
						infoArray = new JSONArray(info);
						for(int i=0;i<infoArray.length();i++){
							ContactModel contactModel=new ContactModel();
							JSONObject obj=new JSONObject(infoArray.get(i).toString());
							contactModel.setId(Util.getJasonValue(obj, "addressListDetailId", "")); //当前id
							contactModel.setName(Util.getJasonValue(obj, "personnelName", "")); //姓名
							contactModel.setmPy(Util.getJasonValue(obj, "personnelPy", "")); //拼音
							contactModel.setDeptId(Util.getJasonValue(obj, "personnelDeptment", "")); //部门
							contactModel.setPhone(Util.getJasonValue(obj, "personnelMobile", "")); //手机号
							contactModel.setHomePhone(Util.getJasonValue(obj, "personalTel", "")); //住宅电话
							contactModel.setBizPhone(Util.getJasonValue(obj, "businessTel", "")); //商务电话
							contactModel.setOthersPhone(Util.getJasonValue(obj, "otherTel", "")); //其他电话
							contactModel.setEmail(Util.getJasonValue(obj, "personalEmail", "")); //私人邮箱
							contactModel.setmBussinessEmail(Util.getJasonValue(obj, "businessEmail", "")); //商务邮箱
							contactModel.setOthersEmail(Util.getJasonValue(obj, "otherEmail", "")); //其它邮箱
							// In this reply the follow flag is the text "true"; any other value,
							// including a missing one, means not followed.
							if (Util.getJasonValue(obj, "concernFlg", "").equals("true")) { // 关注
								contactModel.setConcernFlg(true);
							}else {
								contactModel.setConcernFlg(false);
							}
							contactModelList.add(contactModel);
						}
 					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return contactModelList;
	}

	/**
	 * 获取通讯录详细信息
	 * @param addressDetailIdList
	 * @param otherData
	 * @return
	 */
	public List<ContactModel> getAddressDetailInfo(String addressDetailIdList, String otherData) {
		List<ContactModel> contactModelList=new ArrayList<ContactModel>();
		if (null != contactService) {
			JSONObject result = contactService.getAddressDetailInfo(addressDetailIdList, otherData);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					String info=Util.getJasonValue(result, "info", "");
					JSONArray infoArray;
					try {
						infoArray = new JSONArray(info);
						for(int i=0;i<infoArray.length();i++){
							ContactModel contactModel=new ContactModel();
							JSONObject obj=new JSONObject(infoArray.get(i).toString());
							contactModel.setmUserShowId(Util.getJasonValue(obj, "userShowId", "")); //用户编号
							 // Each element wraps the contact fields in a nested "addressDetail"
							 // JSON string, while userShowId and concernFlg sit at the outer
							 // level.
							 JSONObject addressDetailobj=new JSONObject(Util.getJasonValue(obj, "addressDetail", ""));
							 contactModel.setId(Util.getJasonValue(addressDetailobj, "addressListDetailId", "")); //当前id
							 contactModel.setName(Util.getJasonValue(addressDetailobj, "personnelName", "")); //姓名
							 contactModel.setmPy(Util.getJasonValue(addressDetailobj, "personnelPy", "")); //拼音
							 contactModel.setAppellation(Util.getJasonValue(addressDetailobj, "personnelAppellation", "")); //称谓
							 contactModel.setPersonalPostCode(Util.getJasonValue(addressDetailobj, "personalPostcode", "")); //住宅邮编
							 contactModel.setBussinessPostCode(Util.getJasonValue(addressDetailobj, "businessPostcode", "")); //商务邮编
							 contactModel.setDeptId(Util.getJasonValue(addressDetailobj, "personnelDeptment", "")); //部门
							 contactModel.setPhone(Util.getJasonValue(addressDetailobj, "personnelMobile", "")); //手机号
							 contactModel.setHomePhone(Util.getJasonValue(addressDetailobj, "personalTel", "")); //住宅电话
							 contactModel.setBizPhone(Util.getJasonValue(addressDetailobj, "businessTel", "")); //商务电话
							 contactModel.setOthersPhone(Util.getJasonValue(addressDetailobj, "otherTel", "")); //其他电话
							 contactModel.setEmail(Util.getJasonValue(addressDetailobj, "personalEmail", "")); //私人邮箱
							 contactModel.setmBussinessEmail(Util.getJasonValue(addressDetailobj, "businessEmail", "")); //商务邮箱
							 contactModel.setOthersEmail(Util.getJasonValue(addressDetailobj, "otherEmail", "")); //其它邮箱
							 contactModel.setAddress(Util.getJasonValue(addressDetailobj, "personalAddress", "")); //住宅地址
							 contactModel.setWorkAddress(Util.getJasonValue(addressDetailobj, "businessAddress", "")); //工作地址
							 String personalCompanyName=Util.getJasonValue(addressDetailobj, "personnelCompanyName", "");
							 // Prefers the company display name and falls back to the raw company
							 // field when the name is empty.
							 if("".equals(personalCompanyName)){
								 contactModel.setPersonalCompany(Util.getJasonValue(addressDetailobj, "personnelCompany", "")); //所在公司
							 }else{
								 contactModel.setPersonalCompany(personalCompanyName); //所在公司
							 }
							 contactModel.setPersonalWeb(Util.getJasonValue(addressDetailobj, "personalWeb", "")); //住宅网址
							 contactModel.setBussinessWeb(Util.getJasonValue(addressDetailobj, "businessWeb", "")); //商务网址
							 contactModel.setPersonalFox(Util.getJasonValue(addressDetailobj, "personnelFax", "")); //传真
							 contactModel.setPersonalMemo(Util.getJasonValue(addressDetailobj, "personnelMemo", "")); //备注
							 String birthday=Util.getJasonValue(addressDetailobj, "personnelBirthday", "");
							 // The birthday arrives as a JSON object whose "time" field holds
							 // epoch milliseconds. The literal text "null" or an empty value
							 // leaves the birthday unset.
							 if(!birthday.equals("null")&&!birthday.equals("")){
								 JSONObject birthdayobj=new JSONObject(birthday);
								 String times=Util.getJasonValue(birthdayobj, "time", "");
								 contactModel.setmBirthday(formatDateToYMD(times)); //生日
							 }
							 String concenFlg=Util.getJasonValue(obj, "concernFlg", "0");
							 // In this reply the follow flag is "1", not the "true" used by
							 // getAddressList and getAddressListByDeptId.
							 if(concenFlg.equals("1")){
								 contactModel.setConcernFlg(true);
							 }else{
								 contactModel.setConcernFlg(false);
							 }
							 // The photo URL and department name are taken from the base-class
							 // lookup by contact id, under the keys "imagePath" and "dept", not
							 // from this reply.
							 Map<String, String> contactMap = super.exeGetContactInfo(contactModel.getId());
							 contactModel.setPhotoUrl(contactMap.get("imagePath"));
							 contactModel.setDep(contactMap.get("dept")); //所在部门
							 contactModelList.add(contactModel);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return contactModelList;
	}

	/**
	 * 日期格式化
	 * @param time
	 * @return
	 */
	private String formatDateToYMD(String time) {
		String date = "";
		if (time != null && !"".equals(time)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Non-numeric text throws NumberFormatException. That is not a JSONException, so it
			// passes through getAddressDetailInfo's catch.
			date = sdf.format(new Date(Long.parseLong(time)));
		}
		return date;
	}

	/**
	 * 删除通讯录信息
	 * @param deleteIdList
	 * @param otherData
	 * @return
	 */
	public String deleteAddressDetail(String deleteIdList, String otherData) {
		String resultString=null;
		if (null != contactService) {
			JSONObject result = contactService.deleteAddressDetail(deleteIdList, otherData);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					resultString=Util.getJasonValue(result, "info", "");
				}
			}
		}
		return resultString;
	}
	
	/**
	 * 
	 * @param addressListDetailId
	 * @param addressListCategoryId
	 * @param personnelName
	 * @param personnelAppellation
	 * @param personnelCompany
	 * @param personnelDeptment
	 * @param personalEmail
	 * @param businessEmail
	 * @param otherEmail
	 * @param personalTel
	 * @param businessTel
	 * @param personnelFax
	 * @param personnelMobile
	 * @param otherTel
	 * @param businessAddress
	 * @param businessPostcode
	 * @param personalAddress
	 * @param personalPostcode
	 * @param businessWeb
	 * @param personalWeb
	 * @param birthDay
	 * @param personnelMemo
	 * @param categoryNum
	 * @param otherData
	 * @return
	 */
	public String saveAddressListDetail(String addressListDetailId,String addressListCategoryId,String personnelName,String personnelAppellation,
			String personnelCompany,String personnelDeptment,String personalEmail,String businessEmail,String otherEmail,String personalTel,
			String businessTel,String personnelFax,String personnelMobile,String otherTel,String businessAddress,String businessPostcode,
			String personalAddress,String personalPostcode,String businessWeb,String personalWeb,String birthDay,String personnelMemo,Integer categoryNum,
						  String otherData) {
		// Every field goes to the service as given, and the result follows the same rule as
		// deleteAddressDetail: the info text when type is "1", otherwise null.
		String resultString=null;
		if (null != contactService) {
			JSONObject result = contactService.saveAddressListDetail(addressListDetailId,addressListCategoryId, personnelName, personnelAppellation,
																	personnelCompany, personnelDeptment, personalEmail, businessEmail,
																	otherEmail, personalTel, businessTel, personnelFax, personnelMobile,
																	otherTel, businessAddress, businessPostcode, personalAddress,
																	personalPostcode, businessWeb, personalWeb,birthDay,personnelMemo, categoryNum, otherData);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					resultString=Util.getJasonValue(result, "info", "");
				}
			}
		}
		return resultString;
	}

	/**
	 * 得到通讯录title值
	 * @param languageType
	 * @return
	 */
	public Map<String,String> getAddressListName(int languageType) {
		// Maps each titleType to its display name. If a titleType appears twice, the later entry
		// replaces the earlier one.
		Map<String,String> resultMap=new HashMap<String, String>();
		if (null != contactService) {
			JSONObject result = contactService.getAddressListName(languageType);
			if(result!=null){
				String type=Util.getJasonValue(result, "type", "");
				if("1".equals(type)){ //数据返回成功
					String info=Util.getJasonValue(result, "info", "");
					JSONArray infoArray;
					try {
						infoArray = new JSONArray(info);
						for(int i=0;i<infoArray.length();i++){
							JSONObject obj=new JSONObject(infoArray.get(i).toString());
							String titleName=Util.getJasonValue(obj, "titleName", "");
							String titleType=Util.getJasonValue(obj, "titleType", "");
							resultMap.put(titleType, titleName);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return resultMap;
	}

	/**
	 * 通过部门id获取部门及人员列表
	 * @param category
	 * @param searchModelList
	 * @return
	 */
	public List<ContactModel> getAddressListByDeptId(int category,String searchModelList) {
		List<ContactModel> newDeptList=new ArrayList<ContactModel>();
		newPersonList=new ArrayList<ContactModel>();
		List<ContactModel> newContactList=new ArrayList<ContactModel>();
		if(null!=contactService){
			JSONObject object=contactService.getAddressListByDeptId(category, searchModelList);
			if(object!=null){
				String type=Util.getJasonValue(object, "type", "");
				if("1".equals(type)){ //返回数据解析成功
					String info=Util.getJasonValue(object, "info", "");
					JSONObject obj = null;
					try {
						obj = new JSONObject(info);
						// Stores the root department name in the field; the person loop below
						// copies it onto every person.
						deptName=Util.getJasonValue(obj, "deptName", "");
						/**1.处理部门*/
						String deptArrayStr=Util.getJasonValue(obj, "deptArray", "");
						JSONArray deptArray=new JSONArray(deptArrayStr);
						for(int i=0;i<deptArray.length();i++){
							JSONObject objTemp = new JSONObject(deptArray.get(i).toString());
							ContactModel contact = new ContactModel();
							// Department rows share the marker id "deptOption", which tells them
							// apart from people; their department id is held in deptId.
							contact.setId("deptOption");
							String deptName = Util.getJasonValue(objTemp, "deptName", "");
							String deptId = Util.getJasonValue(objTemp, "hrDeptId", "");
							contact.setName(deptName);
							contact.setDeptId(deptId);
							newDeptList.add(contact);
						}
						/**2.处理人员*/
						String personArrayStr=Util.getJasonValue(obj, "personArray", "");
						JSONArray personArray=new JSONArray(personArrayStr);
						for(int i=0;i<personArray.length();i++){
							JSONObject objTemp = new JSONObject(personArray.get(i).toString());
							ContactModel contact = new ContactModel();
							String id = Util.getJasonValue(objTemp,"addressListDetailId", "");
							contact.setId(id);
							contact.setName(Util.getJasonValue(objTemp, "personnelName", ""));
							// The dept-loop local is out of scope here, so this is the field set
							// above. Every person therefore gets the root department's name,
							// whatever their own deptId.
							contact.setDep(deptName);
							contact.setDeptId(Util.getJasonValue(objTemp, "deptId", ""));
							contact.setConcernFlg("true".equals(Util.getJasonValue(objTemp, "concernFlg", "")));
							contact.setPhone(Util.getJasonValue(objTemp,"personnelMobile", ""));
							contact.setHomePhone(Util.getJasonValue(objTemp, "personalTel", ""));
							contact.setBizPhone(Util.getJasonValue(objTemp, "businessTel", ""));
							contact.setOthersPhone(Util.getJasonValue(objTemp, "otherTel", ""));
							contact.setEmail(Util.getJasonValue(objTemp, "personalEmail", ""));
							contact.setmBussinessEmail(Util.getJasonValue(objTemp, "businessEmail", ""));
							contact.setOthersEmail(Util.getJasonValue(objTemp, "otherEmail", ""));
							Map<String, String> contactMap = super.exeGetContactInfo(id);
							contact.setPhotoUrl(contactMap.get("imagePath"));
							newPersonList.add(contact);
						}
						/**3.处理List*/
						deptNum=newDeptList.size(); //部门数量
						newContactList.addAll(newDeptList);
						newContactList.addAll(newPersonList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return newContactList;
	}

	/**
	 * Returns the root department name parsed by the last successful getAddressListByDeptId, or
	 * null if it has never succeeded.
	 */
	public String returnRootName() {
		return deptName;
	}

	/**
	 * Returns the list getAddressListByDeptId built, or null before that method has been called.
	 */
	public List<ContactModel> returnPersonList() {
		return newPersonList;
	}
}
