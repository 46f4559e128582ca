/*
 * Runs one conversation screen, either with one person or with a group, backed by the local
 * MessageDB and the chat server. On open it shows the newest page of stored messages, marks them
 * read, and makes sure the shared ChatGetMessageThread is polling. That thread hands new messages
 * back through handlerRecieveMsg, which keeps only the ones for this conversation. Text, image,
 * voice and location messages are each sent by an AsyncTask off the UI thread. On success,
 * saveSentMessage stores the message, updates the conversation window and appends the message to
 * the list.
 */
package com.oa8000.android.chat.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.chat.adapter.FaceAdapter;
import com.oa8000.android.chat.interfacee.ChatRecieveMsgInterface;
import com.oa8000.android.chat.manager.ChatManager;
import com.oa8000.android.chat.model.ChatMessageItemModel;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.android.chat.util.ChatGetMessageThread;
import com.oa8000.android.chat.util.ChatUtil;
import com.oa8000.android.chat.util.HttpConnect;
import com.oa8000.android.chat.util.MessageDB;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.common.util.AudioManagerUtil;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面：一个人或一个群组（讨论组）的消息，发送文字、表情、图片、语音和位置。
 * 打开时的extras：一对一为userId、userName；群组为groupId、groupName、typeFlg（2群聊，4讨论组）。
 */
public class ChatTalkActivity extends BaseAct implements ChatRecieveMsgInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	// 取得新消息的线程（各聊天界面共用）
	private static ChatGetMessageThread chatGetMessageThread;
	// 文字中的表情键
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[a-z]+\\]");
	// 选择图片的requestCode
	private static final int PICK_PICTURE = 1;

	/**
	 * The peer's user ID in a one-to-one chat. In a group chat it is an empty string when the
	 * extra is absent, so the equals calls below never see null.
	 */
	private String receiverId;
	private String receiverName;
	// 群组ID（一对一聊天时为空字符串）
	private String groupId;
	private String groupName;
	// 1一对一，2群聊，4讨论组
	private String typeFlg;
	// 已显示的页数（每页10条）
	private int pager = 1;
	private MessageDB messageDB;
	private ChatManager chatManager;
	/**
	 * Shown messages, oldest first. Earlier pages are inserted at the front, and received or sent
	 * messages are appended at the end. MessageAdapter and onItemClick index into this list.
	 */
	private final List<ChatMessageItemModel> messageList = new ArrayList<ChatMessageItemModel>();
	private MessageAdapter messageAdapter;
	private ListView messageListView;
	private TextView moreTextView;
	private EditText contentEditText;
	private ListView faceListView;
	private Button voiceButton;
	// 录音的文件和消息编号
	private String filePath;
	private String fileClientId;
	/**
	 * Non-null exactly while recording; recordVoice uses this to tell a start tap from a stop tap.
	 */
	private MediaRecorder mediaRecorder;
	private long recordStartTime;
	/**
	 * At most one player exists at a time; stopVoice releases it and gives back audio focus.
	 */
	private MediaPlayer mediaPlayer;
	private AudioManagerUtil audioManagerUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_talk_layout);
		super.initNavigation();
		Intent intent = getIntent();
		receiverId = getExtra(intent, "userId");
		receiverName = getExtra(intent, "userName");
		groupId = getExtra(intent, "groupId");
		groupName = getExtra(intent, "groupName");
		// A missing groupId means a one-to-one chat, so typeFlg is forced to "1" whatever the
		// extra says.
		typeFlg = "".equals(groupId) ? "1" : getExtra(intent, "typeFlg");
		moduleNameTextView.setText("".equals(groupId) ? receiverName : groupName);
		pullDownImageView.setVisibility(View.GONE);
		leftPartLinearLayout.setOnClickListener(this);

		messageDB = MessageDB.getMessageDB(this);
		chatManager = new ChatManager(this);
		audioManagerUtil = new AudioManagerUtil(this);

		messageListView = (ListView) findViewById(R.id.chat_talk_list);
		moreTextView = (TextView) View.inflate(this, R.layout.chat_talk_more, null);
		moreTextView.setOnClickListener(this);
		messageListView.addHeaderView(moreTextView);
		messageAdapter = new MessageAdapter();
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener(this);
		contentEditText = (EditText) findViewById(R.id.chat_talk_edit);
		faceListView = (ListView) findViewById(R.id.chat_face_list);
		// Each face cell is one sixth of the usable width.
		faceListView.setAdapter(new FaceAdapter(this, this, Util.getActiveWidth(this, true) / 6));
		voiceButton = (Button) findViewById(R.id.chat_talk_voice);
		voiceButton.setOnClickListener(this);
		findViewById(R.id.chat_talk_face).setOnClickListener(this);
		findViewById(R.id.chat_talk_send).setOnClickListener(this);
		findViewById(R.id.chat_talk_picture).setOnClickListener(this);
		findViewById(R.id.chat_talk_location).setOnClickListener(this);

		// The first page is loaded before the list is scrolled to the end, so the newest message
		// is visible.
		loadMessage();
		messageListView.setSelection(messageAdapter.getCount());
		// The poller is static and shared by all chat screens. A new one is started only when none
		// exists, or when the old one has stopped or belongs to an earlier session, which
		// isRunning checks through the session id.
		if (chatGetMessageThread == null || !chatGetMessageThread.isRunning()) {
			chatGetMessageThread = new ChatGetMessageThread(this);
			chatGetMessageThread.start();
		}
	}

	private static String getExtra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		// Absent extras read as empty strings, so later tests such as "".equals(groupId) treat
		// them as "no group".
		return value == null ? "" : value;
	}

	/**
	 * 读入下一页（更早的10条）消息
	 */
	private void loadMessage() {
		// 打开后发送、收到的消息使各页后移：已显示的除外
		Set<String> shownIds = new HashSet<String>();
		for (ChatMessageItemModel message : messageList) {
			shownIds.add(message.getMessageId());
		}
		List<ChatMessageItemModel> list = new ArrayList<ChatMessageItemModel>();
		// getMsg is asked for page number pager. Messages that arrived after opening push older
		// ones back, so a page can repeat messages already shown, and shownIds drops those. For
		// example, with 3 messages received since opening, page 2 overlaps the screen by 3
		// messages.
		for (ChatMessageItemModel message : messageDB.getMsg(App.USER_ID, receiverId, pager, groupId)) {
			if (!shownIds.contains(message.getMessageId())) {
				list.add(message);
			}
		}
		// Inserted at index 0, because each further page is older than everything shown.
		messageList.addAll(0, list);
		readMessage(list);
		// The header stays visible while the stored count for this conversation exceeds the shown
		// count. For example, 25 stored and 20 shown keeps it; 25 shown hides it.
		moreTextView.setVisibility(messageDB.getMessageCount(App.USER_ID, receiverId, groupId) > messageList.size() ? View.VISIBLE : View.GONE);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示的消息为已读，消息窗口的未读条数为0
	 */
	private void readMessage(List<ChatMessageItemModel> list) {
		for (ChatMessageItemModel message : list) {
			if ("0".equals(message.getReadState())) {
				// Only rows still unread ("0") are written.
				messageDB.updateMsg("read_state=1", message.getMessageId());
			}
		}
		// The window ID is the user ID followed by the peer ID, or by the group ID in a group
		// chat. This is the same key described for ChatNewItemModel.id.
		ChatNewItemModel chatNew = messageDB.getMainUncheckChatNewById(App.USER_ID + ("".equals(groupId) ? receiverId : groupId));
		if (chatNew != null && !"0".equals(chatNew.getUncheckNum())) {
			chatNew.setUncheckNum("0");
			messageDB.updateChatNew(chatNew);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == leftPartLinearLayout) {
			doBackAnim();
		} else if (v == moreTextView) {
			// Each tap on the header loads one more page further back.
			pager++;
			loadMessage();
		} else if (id == R.id.chat_talk_face) {
			faceListView.setVisibility(faceListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.chat_talk_send) {
			String content = contentEditText.getText().toString();
			// Whitespace-only text is not sent. The field is cleared only after a successful send,
			// so a failed send keeps the text for another try.
			if (content.trim().length() != 0) {
				new SendTask().execute(content);
			}
		} else if (id == R.id.chat_talk_picture) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
		} else if (id == R.id.chat_talk_voice) {
			recordVoice();
		} else if (id == R.id.chat_talk_location) {
			sendLocation();
		}
	}

	/**
	 * 表情面板中点击的表情加入文字
	 * 
	 * @param position
	 *            表情的位置
	 * @param key
	 *            表情的键
	 */
	public void addFaceForEditText(int position, String key) {
		// getSelectionStart is -1 when the field has no cursor, so the face then goes at the
		// start.
		int start = Math.max(contentEditText.getSelectionStart(), 0);
		contentEditText.getText().insert(start, getFaceText(key));
	}

	/**
	 * 文字中的表情键显示为表情图片
	 */
	private CharSequence getFaceText(String text) {
		// Each bracketed lowercase key, for example "[abc]", that ChatUtil.mapFace knows is
		// covered by an ImageSpan of its drawable; unknown keys stay as plain text. The same
		// method renders faces in both the edit field and the message rows.
		SpannableString span = new SpannableString(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer faceId = ChatUtil.mapFace.get(matcher.group());
			if (faceId != null) {
				span.setSpan(new ImageSpan(this, faceId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results that carry no content URI.
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 选择的图片复制到聊天的文件目录后发送
			String clientId = MessageDB.gainedNo();
			// The file is named after the new client message number, so the message and its local
			// image share one ID.
			File file = new File(ChatUtil.getChatFileDir(), clientId + ".jpg");
			// Creates the chat directory on first use, since Files.copy needs the parent to exist.
			file.getParentFile().mkdirs();
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Files.copy(in, file.toPath());
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				CommToast.show(this, R.string.msgError);
				return;
			}
			// Type "1" marks an image; it carries no voice length.
			new UploadTask("1", file.getPath(), clientId, "").execute();
		}
	}

	/**
	 * 录音：第一次点击开始，第二次点击结束并发送
	 */
	private void recordVoice() {
		if (mediaRecorder == null) {
			// A fresh client number names the .amr file and later the sent message.
			fileClientId = MessageDB.gainedNo();
			filePath = ChatUtil.getChatFileDir() + fileClientId + ".amr";
			new File(filePath).getParentFile().mkdirs();
			try {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(filePath);
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				// If any setup step fails, the recorder is released and reset to null, so the next
				// tap tries a fresh start.
				mediaRecorder.release();
				mediaRecorder = null;
				return;
			}
			recordStartTime = System.currentTimeMillis();
			voiceButton.setText(R.string.chatVoiceStop);
		} else {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
			voiceButton.setText(R.string.chatVoice);
			// Length in whole seconds, at least 1: for example, 2500 ms gives 2 and 400 ms gives
			// 1.
			long seconds = Math.max(1, (System.currentTimeMillis() - recordStartTime) / 1000);
			new UploadTask("2", filePath, fileClientId, String.valueOf(seconds)).execute();
		}
	}

	/**
	 * 发送当前位置
	 */
	private void sendLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		try {
			// The GPS fix is preferred, and the network fix is used only when GPS has none. A
			// SecurityException leaves location null and ends in the same toast.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location == null) {
			CommToast.show(this, R.string.chatNoLocation);
			return;
		}
		// Longitude comes first, then latitude, as "lon,lat". LocationTask splits the string in
		// that order.
		new LocationTask(location.getLongitude() + "," + location.getLatitude()).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the "more" header are ignored. The header count is subtracted to get the index
		// into messageList.
		if (position < messageListView.getHeaderViewsCount()) {
			return;
		}
		ChatMessageItemModel message = messageList.get(position - messageListView.getHeaderViewsCount());
		// Only images and voice clips whose local file exists respond to a tap. A failed download
		// leaves an empty path, so isFile is false.
		if ("1".equals(message.getType()) && new File(message.getImgPath()).isFile()) {
			Intent intent = new Intent(this, ChatImageActivity.class);
			intent.putExtra("userId", receiverId);
			intent.putExtra("groupId", groupId);
			intent.putExtra("imagePath", message.getImgPath());
			startActivityAnim(intent);
		} else if ("2".equals(message.getType()) && new File(message.getVoicePath()).isFile()) {
			playVoice(message.getVoicePath());
		}
	}

	/**
	 * 播放语音：播放中保持音频焦点
	 */
	private void playVoice(String path) {
		// Any clip already playing is released first, so only one player exists.
		stopVoice();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			stopVoice();
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVoice();
			}
		});
		// Focus is requested only after prepare succeeded, so a file that fails to open never
		// takes focus.
		audioManagerUtil.requestAudioFocus();
		mediaPlayer.start();
	}

	private void stopVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			audioManagerUtil.abandonAudioFocus();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player and any unfinished recorder, so neither keeps audio or the
		// microphone after the screen closes.
		stopVoice();
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		super.onDestroy();
	}

	/**
	 * 取得新消息的线程交来的消息：本聊天的消息显示并为已读
	 */
	@Override
	public void handlerRecieveMsg(Message msg) {
		// Other what values are not meant for this screen.
		if (msg.what != ChatGetMessageThread.RECIEVE_MSG) {
			return;
		}
		List<ChatMessageItemModel> list = new ArrayList<ChatMessageItemModel>();
		for (Object item : (List<?>) msg.obj) {
			ChatMessageItemModel message = (ChatMessageItemModel) item;
			// In a one-to-one chat, the message must have no group and come from the peer. In a
			// group chat, its group ID must match.
			if ("".equals(groupId) ? "".equals(message.getGroupId()) && receiverId.equals(message.getSender()) : groupId.equals(message.getGroupId())) {
				list.add(message);
			}
		}
		if (!list.isEmpty()) {
			showMessage(list);
			// Shown messages are marked read at once, so the window's unread count returns to 0
			// while this screen is open.
			readMessage(list);
		}
	}

	private void showMessage(List<ChatMessageItemModel> list) {
		messageList.addAll(list);
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messageAdapter.getCount());
	}

	/**
	 * 发送的消息保存并显示
	 */
	private void saveSentMessage(JSONObject info, String content, String clientId, String type, String imgPath, String voicePath, String voiceLength,
			String latitude, String longitude) {
		// Server fields are used where present, and a missing _id falls back to the client number.
		// receiverState and readState are both "1", so the user's own message counts as read. In
		// location messages, the latitude also fills the htmlMessage slot and the longitude fills
		// reserve2.
		ChatMessageItemModel message = new ChatMessageItemModel(Util.getJasonValue(info, "_id", clientId), App.USER_ID, receiverId, App.USER_NAME,
				receiverName, Util.getJasonValue(info, "chat_time", ""), Util.getJasonValue(info, "create_time", ""), content, groupId, imgPath, voicePath,
				voiceLength, clientId, "1", "1", Util.getJasonValue(info, "download_path", ""), latitude, type, "", longitude);
		// Location messages (type "4") also carry the latitude and are saved through
		// saveMsgForMap.
		if ("4".equals(type)) {
			message.setChatLatitude(latitude);
			messageDB.saveMsgForMap(message);
		} else {
			messageDB.saveMsg(message);
		}
		// Updates this conversation's window. The last argument is false here, while
		// ChatGetMessageThread passes true for received messages.
		ChatUtil.saveChatNew(this, messageDB, message, receiverId, receiverName, typeFlg, groupName, false);
		List<ChatMessageItemModel> list = new ArrayList<ChatMessageItemModel>();
		list.add(message);
		showMessage(list);
	}

	/**
	 * SOAP发送（图片、语音、位置）的结果中的info，失败时为null
	 */
	private static JSONObject getInfo(String result) {
		try {
			// The reply's "info" field holds JSON text that is parsed again. A missing field gives
			// "{}" and so an empty object. A null result or any parse error gives null, which
			// callers show as a send failure.
			return result == null ? null : new JSONObject(Util.getJasonValue(new JSONObject(result), "info", "{}"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 文字发送到聊天服务器
	 */
	private class SendTask extends AsyncTask<String, Void, JSONObject> {
		private String content;
		/**
		 * Drawn when the task is created on the UI thread. It is sent as client_id and is the
		 * fallback message ID when the server returns no _id.
		 */
		private final String clientId = MessageDB.gainedNo();

		@Override
		protected JSONObject doInBackground(String... params) {
			content = params[0];
			try {
				HttpConnect connect = new HttpConnect(new URL(App.BASE_DOMAIN + ChatUtil.SEND_PATH), "POST", "UTF-8");
				Map<String, Object> form = new LinkedHashMap<String, Object>();
				form.put("sender", App.USER_ID);
				form.put("receiver", receiverId);
				form.put("group_id", groupId);
				form.put("content", content);
				form.put("client_id", clientId);
				form.put("type", "0");
				connect.request(form);
				// Only a reply that HttpConnect reports as successful is parsed; otherwise the
				// task returns null.
				JSONObject result = connect.checkServiceReturnSuccess() ? connect.responseByObject() : null;
				connect.closeConnection();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				CommToast.show(ChatTalkActivity.this, R.string.msgError);
				return;
			}
			contentEditText.setText("");
			saveSentMessage(result, content, clientId, "0", "", "", "", "", "");
		}
	}

	/**
	 * 图片（type 1）、语音（type 2）上传发送
	 */
	private class UploadTask extends AsyncTask<Void, Void, JSONObject> {
		private final String type;
		private final String path;
		private final String clientId;
		private final String voiceLength;

		UploadTask(String type, String path, String clientId, String voiceLength) {
			this.type = type;
			this.path = path;
			this.clientId = clientId;
			this.voiceLength = voiceLength;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			byte[] bytes;
			try {
				// The whole image or clip is read into memory and passed on as bytes.
				bytes = Files.readAllBytes(new File(path).toPath());
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return getInfo(chatManager.uploadImageFileForWapChat(bytes, App.USER_ID, receiverId, groupId, typeFlg, voiceLength, clientId));
		}

		@Override
		protected void onPostExecute(JSONObject info) {
			if (info == null) {
				CommToast.show(ChatTalkActivity.this, R.string.msgError);
				return;
			}
			// The path goes into the image slot or the voice slot according to type.
			saveSentMessage(info, "", clientId, type, "1".equals(type) ? path : "", "2".equals(type) ? path : "", voiceLength, "", "");
		}
	}

	/**
	 * 位置发送
	 */
	private class LocationTask extends AsyncTask<Void, Void, JSONObject> {
		private final String longAndLat;
		private final String clientId = MessageDB.gainedNo();

		LocationTask(String longAndLat) {
			this.longAndLat = longAndLat;
		}

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these two in that
		 * order.
		 */
		private String address;

		@Override
		protected JSONObject doInBackground(Void... params) {
			// 地址：取不到时为经纬度
			address = longAndLat;
			String[] parts = longAndLat.split(",");
			try {
				// Geocoder takes latitude first, so parts[1] and parts[0] are used in reverse of
				// the stored order. An IOException keeps the coordinates as the address.
				List<Address> list = new Geocoder(ChatTalkActivity.this).getFromLocation(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]), 1);
				if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
					address = list.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return getInfo(chatManager.sendLocationForChat(App.USER_ID, receiverId, groupId, longAndLat, address, clientId));
		}

		@Override
		protected void onPostExecute(JSONObject info) {
			if (info == null) {
				CommToast.show(ChatTalkActivity.this, R.string.msgError);
				return;
			}
			String[] parts = longAndLat.split(",");
			// The address becomes the message text, and latitude and longitude go into their own
			// slots.
			saveSentMessage(info, address, clientId, "4", "", "", "", parts[1], parts[0]);
		}
	}

	/**
	 * 消息列表
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every view must be set on each bind; this is why the image view
			// is hidden explicitly for non-image rows.
			if (convertView == null) {
				convertView = View.inflate(ChatTalkActivity.this, R.layout.chat_talk_item, null);
			}
			ChatMessageItemModel message = messageList.get(position);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.chat_item_name);
			TextView contentTextView = (TextView) convertView.findViewById(R.id.chat_item_content);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.chat_item_image);
			nameTextView.setText(message.getSenderName() + "  " + message.getChatTime());
			contentTextView.setText(getFaceText(ChatUtil.getShowContent(ChatTalkActivity.this, message)));
			if ("1".equals(message.getType()) && new File(message.getImgPath()).isFile()) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(message.getImgPath()));
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
