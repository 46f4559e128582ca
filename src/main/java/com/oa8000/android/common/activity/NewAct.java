/*
 * Base for create and edit screens. goBack asks whether to discard the edits and, on OK, calls the
 * ClickGoBackInterface that the subclass registered. onActivityResult passes only results tagged
 * as coming from the selection screen to getExListEditContent.
 */
package com.oa8000.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oa8000.android.more.view.CustomFloatingView;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.androidphone.R;

/**
 * 新建、编辑界面的基类：离开编辑过的界面前确认，选人界面传回的结果
 */
public abstract class NewAct extends BaseAct implements View.OnClickListener {
	// 可拖动的"更多操作"按钮
	protected CustomFloatingView moreOperationTextView;
	private ClickGoBackInterface clickGoBackInterface;

	public void setClickGoBackInterface(ClickGoBackInterface clickGoBackInterface) {
		this.clickGoBackInterface = clickGoBackInterface;
	}

	/**
	 * 问是否放弃编辑的内容，确定时交给ClickGoBackInterface
	 */
	public void goBack(Activity activity) {
		new PromptOkCancel(activity) {
			@Override
			protected void onOk() {
				// Without a registered interface OK has no effect, so subclasses must set one for
				// the screen to close.
				if (clickGoBackInterface != null) {
					clickGoBackInterface.goBack();
				}
			}
		}.show(R.string.commonAlert, R.string.commonIfCancelOperate);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results tagged otherwise, such as those from NewContentActivity, are left for subclasses
		// to handle in their own overrides.
		if (resultCode == RESULT_OK && data != null && "SelectionActivity".equals(data.getStringExtra("activityType"))) {
			getExListEditContent(data);
		}
	}

	/**
	 * 选人界面（SelectPeopleFirstActivity）传回的结果
	 */
	protected abstract void getExListEditContent(Intent data);

	public interface ClickGoBackInterface {
		void goBack();
	}
}
