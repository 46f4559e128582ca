/*
 * Shows every locally stored image of one conversation in a swipeable pager, starting at the image
 * the user tapped, with a "current/total" counter. The file names come from MessageDB for the
 * logged-in user and the given peer or group. They are turned into full paths under the chat file
 * directory so they can be compared with the tapped path.
 */
package com.oa8000.android.chat.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.chat.adapter.ViewPageAdapter;
import com.oa8000.android.chat.util.ChatUtil;
import com.oa8000.android.chat.util.MessageDB;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：一个聊天的所有图片，从点击的图片开始左右翻看。
 * extras：userId（一对一的对方）、groupId（群组）、imagePath（点击的图片）。
 */
public class ChatImageActivity extends BaseAct implements View.OnClickListener {
	private final List<String> pathList = new ArrayList<String>();
	private TextView indexTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_layout);
		String userId = getIntent().getStringExtra("userId");
		String groupId = getIntent().getStringExtra("groupId");
		// Missing extras become empty strings, the same form ChatTalkActivity uses for an absent
		// peer or group.
		for (String name : MessageDB.getMessageDB(this).getMessageImageList(App.USER_ID, userId == null ? "" : userId, groupId == null ? "" : groupId)) {
			pathList.add(ChatUtil.getChatFileDir() + name);
		}
		RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.chat_image_bar);
		indexTextView = (TextView) findViewById(R.id.chat_image_index);
		findViewById(R.id.chat_image_back).setOnClickListener(this);

		ViewPageAdapter adapter = new ViewPageAdapter(this, this);
		adapter.change(pathList);
		adapter.setRelativeLayout(barLayout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.chat_image_pager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// indexOf gives -1 when the tapped path is not in the list, and Math.max turns that into
		// the first image.
		int current = Math.max(pathList.indexOf(getIntent().getStringExtra("imagePath")), 0);
		viewPager.setCurrentItem(current);
		showIndex(current);
	}

	private void showIndex(int position) {
		// Shows a one-based position; for example, the second page of 3 images reads "2/3".
		indexTextView.setText((position + 1) + "/" + pathList.size());
	}

	@Override
	public void onClick(View v) {
		doBackAnim();
	}
}
