/*
 * Polls the chat server for this user's new messages on a background thread, every two seconds,
 * until stopped or until the login session changes. Each batch is saved into MessageDB, skipping
 * client numbers already stored and downloading image and voice files first. Each saved message
 * also updates its conversation window. The saved list is then passed, on the UI thread, to the
 * screen in front if it implements ChatRecieveMsgInterface, where ChatTalkActivity keeps the
 * messages of its own conversation.
 */
package com.oa8000.android.chat.util;

import android.content.Context;
import android.os.Message;

import com.oa8000.android.App;
import com.oa8000.android.chat.interfacee.ChatRecieveMsgInterface;
import com.oa8000.android.chat.model.ChatMessageItemModel;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得新消息：每隔几秒向聊天服务器询问本人的新消息，保存到MessageDB（消息和消息窗口、未读条数），
 * 交给前台实现了ChatRecieveMsgInterface的界面。 服务器回答"kick off"时HttpConnect调用stop()；
 * 会话结束（注销或其他用户登录）时也停止。
 */
public class ChatGetMessageThread implements Runnable {
	/** 交给界面的Message的what：obj为新消息的列表 */
	public static final int RECIEVE_MSG = 1;
	/** 询问的间隔（毫秒） */
	private static final long POLL_INTERVAL = 2000;

	private final Context mContext;
	private final String baseDomain;
	private final String userId;
	private final String sessionId;
	/**
	 * volatile, because stop and isRunning are called from threads other than the polling loop.
	 */
	private volatile boolean runFlg;

	/**
	 * 当前登录的用户和服务器
	 */
	public ChatGetMessageThread(Context context) {
		// Server, user and session are captured once, so a later login does not redirect this
		// poller; isRunning compares the captured session with the current one instead.
		mContext = context.getApplicationContext();
		baseDomain = App.BASE_DOMAIN;
		userId = App.USER_ID;
		sessionId = App.LOGIN_S_ID;
	}

	public void start() {
		runFlg = true;
		new Thread(this, "ChatGetMessageThread").start();
	}

	/**
	 * 停止取得消息（本次询问结束后）
	 */
	public void stop() {
		runFlg = false;
	}

	public boolean isRunning() {
		// False after stop, or once App.LOGIN_S_ID differs, for example after App.exit sets it to
		// an empty string.
		return runFlg && sessionId.equals(App.LOGIN_S_ID);
	}

	@Override
	public void run() {
		while (isRunning()) {
			JSONArray array = getNewMessage();
			// A null result (no reply) or an empty array skips saving.
			if (array != null && array.length() > 0) {
				handOver(saveMessage(array));
			}
			// The pause follows every round, failed or not, so requests never run closer together
			// than POLL_INTERVAL.
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once.
				break;
			}
		}
		// Cleared on every way out of the loop, so isRunning reports false and ChatTalkActivity
		// starts a new poller next time.
		runFlg = false;
	}

	/**
	 * 询问一次新消息，没有时为null
	 */
	private JSONArray getNewMessage() {
		HttpConnect connect;
		try {
			connect = new HttpConnect(new URL(baseDomain + ChatUtil.POLL_PATH), "POST", "UTF-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		connect.setContext(mContext);
		connect.setChatGetMessageThread(this);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("receiver", userId);
		params.put("session_id", sessionId);
		connect.request(params);
		JSONArray array = connect.responseByArray();
		connect.closeConnection();
		return array;
	}

	/**
	 * 保存新消息和消息窗口（已经保存的消息除外）
	 */
	private List<ChatMessageItemModel> saveMessage(JSONArray array) {
		List<ChatMessageItemModel> list = new ArrayList<ChatMessageItemModel>();
		MessageDB messageDB = MessageDB.getMessageDB(mContext);
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo;
			try {
				jo = array.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			String clientId = Util.getJasonValue(jo, "client_id", "");
			// A client number already in MessageDB means the message was saved before, so it is
			// neither saved nor handed on again.
			if (messageDB.hasChatMessage(clientId)) {
				continue;
			}
			String type = Util.getJasonValue(jo, "type", "0");
			String downloadPath = Util.getJasonValue(jo, "download_path", "");
			// Only messages with a server file path are downloaded. The local path becomes imgPath
			// for type "1" and voicePath for type "2".
			String filePath = "".equals(downloadPath) ? "" : download(downloadPath);
			String htmlContent = Util.getJasonValue(jo, "html_content", "");
			// Received messages are saved unread ("0"), with the captured userId rather than the
			// JSON filling the receiver slot.
			ChatMessageItemModel message = new ChatMessageItemModel(Util.getJasonValue(jo, "_id", ""), Util.getJasonValue(jo, "sender", ""), userId,
					Util.getJasonValue(jo, "send_name", ""), Util.getJasonValue(jo, "receiver_name", ""), Util.getJasonValue(jo, "chat_time", ""),
					Util.getJasonValue(jo, "create_time", ""), Util.getJasonValue(jo, "content", ""), Util.getJasonValue(jo, "group_id", ""),
					"1".equals(type) ? filePath : "", "2".equals(type) ? filePath : "", Util.getJasonValue(jo, "voice_length", ""), clientId, "1", "0",
					downloadPath, htmlContent, type, "", Util.getJasonValue(jo, "reserve_2", ""));
			if ("4".equals(type)) {
				// For location messages, html_content is stored as the latitude.
				message.setChatLatitude(htmlContent);
				messageDB.saveMsgForMap(message);
			} else {
				messageDB.saveMsg(message);
			}
			// type_flg defaults to "1", a one-to-one chat, when the server omits it.
			ChatUtil.saveChatNew(mContext, messageDB, message, message.getSender(), message.getSenderName(), Util.getJasonValue(jo, "type_flg", "1"),
					Util.getJasonValue(jo, "group_name", ""), true);
			list.add(message);
		}
		return list;
	}

	/**
	 * 下载图片、语音到聊天的文件目录，返回本地路径（失败时为空字符串）
	 */
	private String download(String downloadPath) {
		// The local name is the last segment of the server path; for example, "x/y/abc.amr"
		// becomes "abc.amr".
		File file = new File(ChatUtil.getChatFileDir(), downloadPath.substring(downloadPath.lastIndexOf('/') + 1));
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseDomain + downloadPath).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed download yields an empty path. The message is still saved, only without a
			// local file.
			return "";
		}
		return file.getPath();
	}

	/**
	 * 交给前台的聊天界面
	 */
	private void handOver(final List<ChatMessageItemModel> list) {
		// App.baseAct is read once, so the check and the later call use the same screen even if
		// the front screen changes in between.
		final BaseAct act = App.baseAct;
		if (list.isEmpty() || !(act instanceof ChatRecieveMsgInterface)) {
			return;
		}
		// Screens may only be touched on the UI thread, so the call is posted there.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = RECIEVE_MSG;
				msg.obj = list;
				((ChatRecieveMsgInterface) act).handlerRecieveMsg(msg);
			}
		});
	}
}
