/*
 * Shows one message module's messages as a paged list with receive and send tabs. The module comes
 * either from a MessageItemModel in the "bundle" extra or, when that extra is absent, from looking
 * up the type already held in MSG_MODULE_TYPE. initModule then fills the header and tabs and
 * starts loading. Each MsgListTask fetches the next page through MessageManager and appends it,
 * but only the task currently stored in listTask may change the list. The static fields share the
 * current module and the opened message with the create and detail screens.
 */
package com.oa8000.android.message.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个消息模块的消息列表（收件、发件，分页）：点击查看，新建消息
 */
public class MessageShowList extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes let onActivityResult tell results from the detail screen apart from those of
	 * the create screen.
	 */
	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CREATE = 2;
	// 当前的消息模块（查看、编辑界面使用）
	public static int MSG_MODULE_TYPE;
	/**
	 * Being static, the module fields stay set after this screen closes, and the push path in
	 * onCreate relies on that leftover type.
	 */
	public static String MSG_MODULE_NAME;
	// 模块有收件、发件
	public static boolean isReadReceiveFlag;
	/**
	 * These flags decide which tabs are visible, and which tab opens first.
	 */
	public static boolean isReadSendFlag;
	// 打开查看界面的那条消息（查看界面改变星标、关注时同时改变列表中的这条）
	public static MsgInfoModel passToDetailModel;

	private MessageManager messageManager;
	private MessageItemModel moduleItem;
	private String functionId;
	// 收件（true）或发件
	private boolean receiveFlg = true;
	/**
	 * Counts the pages already appended: it is 0 after refresh, and the next request always asks
	 * for pageNum + 1.
	 */
	private int pageNum;
	// 最后开始的读入（较早的读入的结果不再加入列表）
	private MsgListTask listTask;
	private final List<MsgInfoModel> msgList = new ArrayList<MsgInfoModel>();
	private MsgListAdapter adapter;
	private TextView receiveTab;
	private TextView sendTab;
	private TextView moreTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_show_list);
		initNavigation();
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setOnClickListener(this);
		receiveTab = (TextView) findViewById(R.id.msg_tab_receive);
		sendTab = (TextView) findViewById(R.id.msg_tab_send);
		receiveTab.setOnClickListener(this);
		sendTab.setOnClickListener(this);
		listNoContentImg = (LinearLayout) findViewById(R.id.view_no_content);
		ListView listView = (ListView) findViewById(R.id.msg_list);
		moreTextView = (TextView) View.inflate(this, R.layout.message_list_more, null);
		moreTextView.setOnClickListener(this);
		listView.addFooterView(moreTextView);
		adapter = new MsgListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initLoadingView();

		messageManager = new MessageManager(this);
		functionId = getIntent().getStringExtra("functionId");
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			initModule((MessageItemModel) b.getSerializable("MsgModuleItem"));
		} else {
			// 从推送进入：模块为查看界面记下的类型
			new LoadModuleTask().execute();
		}
	}

	private void initModule(MessageItemModel item) {
		moduleItem = item;
		// The module type string must be numeric, otherwise parseInt throws here.
		MSG_MODULE_TYPE = Integer.parseInt(item.getModuleType());
		MSG_MODULE_NAME = item.getModuleName();
		isReadReceiveFlag = item.isReadReceiveFlag();
		isReadSendFlag = item.isReadSendFlag();
		moduleNameTextView.setText(item.getModuleName());
		receiveTab.setText(item.getReceiveModuleName());
		sendTab.setText(item.getSendModuleName());
		receiveTab.setVisibility(isReadReceiveFlag ? View.VISIBLE : View.GONE);
		sendTab.setVisibility(isReadSendFlag ? View.VISIBLE : View.GONE);
		// The create button is only ever shown here, so when sendFlag is false the layout's own
		// visibility applies.
		if (item.isSendFlag()) {
			rightPartTextView.setText(item.getSendName());
			rightPartTextView.setVisibility(View.VISIBLE);
		}
		// The receive tab opens when it is allowed; otherwise the send tab loads, even when both
		// tabs are hidden.
		showTab(isReadReceiveFlag);
	}

	private void showTab(boolean receive) {
		receiveFlg = receive;
		receiveTab.setSelected(receive);
		sendTab.setSelected(!receive);
		refresh();
	}

	/**
	 * 从第一页重新读入
	 */
	private void refresh() {
		// Replacing listTask makes any page still loading for the previous tab discard its result
		// when it finishes.
		msgList.clear();
		pageNum = 0;
		listTask = new MsgListTask();
		listTask.execute();
	}

	@Override
	public void onClick(View v) {
		if (v == moreTextView) {
			// pageNum is unchanged until a page arrives. Two quick taps therefore both request the
			// same page; the first result is dropped and only the second is appended.
			listTask = new MsgListTask();
			listTask.execute();
			return;
		}
		switch (v.getId()) {
		case R.id.left_part_layout:
			// Back always opens the home page before animating out, rather than returning to the
			// previous screen.
			startActivity(new Intent(this, HomePageNewActivity.class));
			doBackAnim();
			break;
		case R.id.right_part:
			Bundle b = new Bundle();
			b.putInt("ModuleType", MSG_MODULE_TYPE);
			b.putString("ModuleName", MSG_MODULE_NAME);
			b.putInt("operation", MessageCreateActivity.OPERATION_CREATE);
			// A returnFlag from the create screen triggers a reload from page one in
			// onActivityResult.
			startActivityForResult(new Intent(this, MessageCreateActivity.class).putExtra("bundle", b), REQUEST_CREATE);
			break;
		case R.id.msg_tab_receive:
			showTab(true);
			break;
		case R.id.msg_tab_send:
			showTab(false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The "more" footer sits after the rows, so its position equals msgList.size() and is
		// ignored here.
		if (position >= msgList.size()) {
			return;
		}
		MsgInfoModel msg = msgList.get(position);
		passToDetailModel = msg;
		// Workflow messages open the create screen in trace mode with the message ID, instead of
		// the detail screen.
		if (msg.isTraceFlg()) {
			// 待我处理的流程消息
			Bundle b = new Bundle();
			b.putString("msgId", msg.getId());
			b.putBoolean("isMessageTrace", true);
			b.putInt("ModuleType", MSG_MODULE_TYPE);
			b.putString("ModuleName", MSG_MODULE_NAME);
			startActivityForResult(new Intent(this, MessageCreateActivity.class).putExtra("bundle", b), REQUEST_CREATE);
		} else if (receiveFlg && !msg.isReadFlg()) {
			// An unread received message is marked read on the server first. SetReadTask then
			// opens the detail screen whether or not the marking succeeded.
			new SetReadTask().execute(msg);
		} else {
			openDetail(msg);
		}
	}

	private void openDetail(MsgInfoModel msg) {
		Intent intent = new Intent(this, MessageDetailActivity.class);
		intent.putExtra("msgId", msg.getId());
		intent.putExtra("functionId", functionId);
		intent.putExtra("fromWhere", MessageDetailActivity.FROM_MSG_SHOW_LIST);
		intent.putExtra("receiveFlg", receiveFlg ? 1 : 0);
		intent.putExtra("isDeleteFlg", true);
		intent.putExtra("isCollectFlg", true);
		// The transfer option is offered only when the file module permission was set at login.
		intent.putExtra("isTransferFlg", App.fileModule);
		startActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A deletion from the detail screen removes just the stored passToDetailModel row, without
		// reloading. Any other non-null returnFlag, from either screen, reloads from page one.
		if ("delete".equals(data.getStringExtra("returnFlag")) && requestCode == REQUEST_DETAIL) {
			msgList.remove(passToDetailModel);
			adapter.notifyDataSetChanged();
		} else if (data.getStringExtra("returnFlag") != null) {
			refresh();
		}
	}

	private class LoadModuleTask extends AsyncTask<String, String, MessageItemModel> {
		@Override
		protected MessageItemModel doInBackground(String... params) {
			// When no module matches the remembered type the result is null, and the screen never
			// sets a module or loads a list.
			return messageManager.getMsgModuleItem(MSG_MODULE_TYPE);
		}

		@Override
		protected void onPostExecute(MessageItemModel result) {
			if (result != null) {
				initModule(result);
			}
		}
	}

	private class MsgListTask extends AsyncTask<String, String, List<MsgInfoModel>> {
		@Override
		protected List<MsgInfoModel> doInBackground(String... params) {
			// The receive tab sends "1" and the send tab "0". For example, after the first page
			// pageNum is 1, so "more" asks for page 2. moduleItem is set before any MsgListTask
			// starts, because only initModule leads here.
			return messageManager.getMsgList(moduleItem.getModuleType(), receiveFlg ? "1" : "0", pageNum + 1, "", "", "");
		}

		@Override
		protected void onPostExecute(List<MsgInfoModel> result) {
			// The loading view is hidden by every task that finishes, even a stale or failed one.
			// A failure leaves pageNum unchanged, so "more" retries the same page.
			hideLoading();
			if (result == null || this != listTask) {
				return;
			}
			pageNum++;
			msgList.addAll(result);
			adapter.notifyDataSetChanged();
			// For example, if lastPageNumber is 3, after the third page pageNum is 3 and the
			// footer hides.
			moreTextView.setVisibility(pageNum < messageManager.getMsgTotalPage() ? View.VISIBLE : View.GONE);
			listNoContentImg.setVisibility(msgList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class SetReadTask extends AsyncTask<MsgInfoModel, String, String> {
		private MsgInfoModel msg;

		@Override
		protected String doInBackground(MsgInfoModel... params) {
			msg = params[0];
			return messageManager.setReadFlg(msg.getId());
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				msg.setReadFlg(true);
				adapter.notifyDataSetChanged();
			}
			// Reached in both branches, so a failed read-mark still opens the message.
			openDetail(msg);
		}
	}

	private class MsgListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MessageShowList.this, R.layout.message_list_item, null);
			}
			// Each call resets every field of the row, so recycled views never keep another
			// message's values.
			MsgInfoModel msg = msgList.get(position);
			((TextView) convertView.findViewById(R.id.msg_item_title)).setText(msg.getTitle());
			((TextView) convertView.findViewById(R.id.msg_item_person)).setText((receiveFlg ? msg.getSender() : msg.getReceiver()) + "  "
					+ msg.getTime());
			// The unread dot appears only on the receive tab, and INVISIBLE keeps its space so
			// titles stay aligned.
			convertView.findViewById(R.id.msg_item_unread).setVisibility(receiveFlg && !msg.isReadFlg() ? View.VISIBLE : View.INVISIBLE);
			// The star flag is stored as the text "true" or "false", so it is compared as a
			// string.
			convertView.findViewById(R.id.msg_item_star).setVisibility("true".equals(msg.getIsStarFlg()) ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.msg_item_trace).setVisibility(msg.isTraceFlg() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
