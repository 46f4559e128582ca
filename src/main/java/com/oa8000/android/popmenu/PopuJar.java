/*
 * Shows the given adapter's list in a popup with an optional title, either dropped below an anchor
 * view or placed at the top of the window. Clicking a row reports its position and item id to an
 * OnPopuItemClickListener, then closes the popup unless keepOpenFlg was set. Every close, by any
 * route, calls setBackgroundResume and then the PopuJarOnDismissListener.
 */
package com.oa8000.android.popmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oa8000.android.util.PopupWindows;
import com.oa8000.androidphone.R;

/**
 * 弹出的选择栏：可带标题的列表，点击一项时通知监听者
 */
public class PopuJar extends PopupWindows implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
	private final Window window;
	private final boolean keepOpenFlg;
	private final boolean dropDownFlg;
	private OnPopuItemClickListener onPopuItemClickListener;
	private PopuJarOnDismissListener onDismissListener;

	/**
	 * @param titleFlg 是否显示标题
	 * @param keepOpenFlg 点击一项后是否保持打开
	 * @param dropDownFlg true：显示在anchor下方；false：显示在窗口顶部
	 */
	public PopuJar(Context context, Window window, ListAdapter adapter, boolean titleFlg, String title, boolean keepOpenFlg, boolean dropDownFlg) {
		super(context);
		this.window = window;
		this.keepOpenFlg = keepOpenFlg;
		this.dropDownFlg = dropDownFlg;
		View root = View.inflate(context, R.layout.popu_jar, null);
		TextView titleView = (TextView) root.findViewById(R.id.popu_title);
		titleView.setText(title);
		titleView.setVisibility(titleFlg ? View.VISIBLE : View.GONE);
		ListView listView = (ListView) root.findViewById(R.id.popu_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(root);
		// Calls the base class's setOnDismissListener so that this object's onDismiss runs on
		// every close; the overload below only stores the caller's listener, which onDismiss
		// forwards to.
		super.setOnDismissListener(this);
	}

	public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
		onPopuItemClickListener = listener;
	}

	public void setOnDismissListener(PopuJarOnDismissListener listener) {
		onDismissListener = listener;
	}

	public void show(View anchor) {
		preShow();
		if (dropDownFlg) {
			mWindow.showAsDropDown(anchor);
		} else {
			// When not a drop-down, the popup is placed at the top of the decor view and moved
			// down by the anchor's top offset within its parent.
			mWindow.showAtLocation(window.getDecorView(), Gravity.TOP, 0, anchor.getTop());
		}
		setTransparent(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onPopuItemClickListener != null) {
			// The adapter's long item id is cast to int and passed as actionId, so ids beyond int
			// range are truncated.
			onPopuItemClickListener.onItemClick(this, position, (int) id);
		}
		if (!keepOpenFlg) {
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		setBackgroundResume(null);
		if (onDismissListener != null) {
			onDismissListener.popuJarOnDismiss();
		}
	}

	public interface OnPopuItemClickListener {
		void onItemClick(PopuJar source, int pos, int actionId);
	}

	public interface PopuJarOnDismissListener {
		void popuJarOnDismiss();
	}
}
