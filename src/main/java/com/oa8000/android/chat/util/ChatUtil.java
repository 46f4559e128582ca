/*
 * Holds the chat helpers shared by the chat screens. The face table maps text keys to drawables,
 * two constants name the send and poll paths, and getChatFileDir builds the folder for chat media.
 * getShowContent turns a message into preview text. saveChatNew uses that text to create or update
 * the summary row in MessageDB for one conversation, keyed by the current user plus the peer or
 * group id.
 */
package com.oa8000.android.chat.util;

import android.content.Context;
import android.os.Environment;

import com.oa8000.android.App;
import com.oa8000.android.chat.model.ChatMessageItemModel;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.androidphone.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天共用：表情、聊天服务器的地址、文件目录、消息窗口
 */
public class ChatUtil {
	/**
	 * 表情：文字中的键 → 图片（按表情面板中的顺序）
	 */
	public static final Map<String, Integer> mapFace = new LinkedHashMap<String, Integer>();

	static {
		mapFace.put("[smile]", R.drawable.face_smile);
		mapFace.put("[laugh]", R.drawable.face_laugh);
		mapFace.put("[wink]", R.drawable.face_wink);
		mapFace.put("[shy]", R.drawable.face_shy);
		mapFace.put("[cool]", R.drawable.face_cool);
		mapFace.put("[love]", R.drawable.face_love);
		mapFace.put("[surprise]", R.drawable.face_surprise);
		mapFace.put("[sad]", R.drawable.face_sad);
		mapFace.put("[cry]", R.drawable.face_cry);
		mapFace.put("[angry]", R.drawable.face_angry);
		mapFace.put("[sleep]", R.drawable.face_sleep);
		mapFace.put("[ok]", R.drawable.face_ok);
	}

	/**
	 * 聊天服务器：发送消息、取得新消息（服务器地址之下的路径）
	 */
	public static final String SEND_PATH = "/OAapp/chat/send";
	public static final String POLL_PATH = "/OAapp/chat/poll";

	/**
	 * 聊天的图片和语音文件的保存目录
	 */
	public static String getChatFileDir() {
		// The File from getExternalStorageDirectory is joined through its string form, and the
		// path ends with a slash so a file name can be appended directly.
		return Environment.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/" + App.BASE_KEY + "/chat/";
	}

	/**
	 * 消息在列表和消息窗口中显示的内容
	 */
	public static String getShowContent(Context context, ChatMessageItemModel message) {
		// Types "1", "2" and "4" get a localized placeholder; the voice text includes its length
		// and the location text wraps the message text. Every other type, including a null type,
		// shows the raw message.
		if ("1".equals(message.getType())) {
			return context.getString(R.string.chatPictureContent);
		} else if ("2".equals(message.getType())) {
			return context.getString(R.string.chatVoiceContent, message.getVoiceLength());
		} else if ("4".equals(message.getType())) {
			return context.getString(R.string.chatLocationContent, message.getMessage());
		}
		return message.getMessage();
	}

	/**
	 * 保存消息窗口：没有时新建，有时更新最后一条消息
	 * 
	 * @param peerId
	 *            一对一聊天的对方ID（群组时为发送者）
	 * @param unreadFlg
	 *            true：未读条数加1；false：未读条数为0
	 */
	public static void saveChatNew(Context context, MessageDB messageDB, ChatMessageItemModel message, String peerId, String peerName, String typeFlg,
			String groupName, boolean unreadFlg) {
		String groupId = message.getGroupId();
		// An empty group id means a one-to-one chat keyed by the peer, so user "u1" and peer "p9"
		// give "u1p9"; otherwise the group id is used.
		String id = App.USER_ID + ("".equals(groupId) ? peerId : groupId);
		String content = getShowContent(context, message);
		ChatNewItemModel chatNew = messageDB.getMainUncheckChatNewById(id);
		if (chatNew == null) {
			messageDB.saveChatNew(new ChatNewItemModel(id, peerId, peerName, typeFlg, groupId, groupName, content, message.getChatTime(),
					message.getCreateTime(), message.getCreateTime(), unreadFlg ? "1" : "0", App.USER_ID));
		} else {
			chatNew.setContent(content);
			chatNew.setSendTime(message.getChatTime());
			chatNew.setUpdateTime(message.getCreateTime());
			// The unread count is kept as a string: with unreadFlg "3" becomes "4", and without it
			// the count resets to "0".
			chatNew.setUncheckNum(unreadFlg ? String.valueOf(Integer.parseInt(chatNew.getUncheckNum()) + 1) : "0");
			messageDB.updateChatNew(chatNew);
		}
	}
}
