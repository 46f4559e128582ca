package com.oa8000.android.common.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android.common.model.ReplyInforModel;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 详细界面的列表：先是界面给出的各部分（detailLayout），显示回复明细时其后是各条回复
 */
public class DetailListAdapter extends BaseAdapter {
	private List<ReplyInforModel> replyInforList;
	private final Activity context;
	private final List<LinearLayout> detailLayout;
	private final boolean isFormatFlag;
	private String type;
	private String indexId;
	private boolean showFlg;

	public DetailListAdapter(List<ReplyInforModel> replyInforList, Activity context, String type, String indexId, List<LinearLayout> detailLayout) {
		this(replyInforList, context, type, indexId, detailLayout, false);
	}

	/**
	 * @param isFormatFlag 回复内容为HTML
	 */
	public DetailListAdapter(List<ReplyInforModel> replyInforList, Activity context, String type, String indexId, List<LinearLayout> detailLayout,
			boolean isFormatFlag) {
		this.replyInforList = replyInforList;
		this.context = context;
		this.type = type;
		this.indexId = indexId;
		this.detailLayout = detailLayout;
		this.isFormatFlag = isFormatFlag;
	}

	public void controlShowFlg(boolean showFlg) {
		this.showFlg = showFlg;
	}

	public List<ReplyInforModel> getReplyInforList() {
		return replyInforList;
	}

	public void setReplyInforList(List<ReplyInforModel> replyInforList) {
		this.replyInforList = replyInforList;
	}

	public void setType(String type) {
		this.type = type;
	}

	private int replyCount() {
		return showFlg && replyInforList != null ? replyInforList.size() : 0;
	}

	@Override
	public int getCount() {
		return detailLayout.size() + replyCount();
	}

	@Override
	public Object getItem(int position) {
		return position < detailLayout.size() ? detailLayout.get(position) : replyInforList.get(position - detailLayout.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < detailLayout.size() ? IGNORE_ITEM_VIEW_TYPE : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < detailLayout.size()) {
			return detailLayout.get(position);
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.detail_reply_item, null);
		}
		ReplyInforModel reply = replyInforList.get(position - detailLayout.size());
		((TextView) convertView.findViewById(R.id.reply_name)).setText(reply.getReplyName() + "  " + reply.getReplyTime());
		String content = reply.getOriginalContent() == null ? "" : reply.getOriginalContent();
		((TextView) convertView.findViewById(R.id.reply_content)).setText(isFormatFlag ? Html.fromHtml(content) : content);
		return convertView;
	}
}
