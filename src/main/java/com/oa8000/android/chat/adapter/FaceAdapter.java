package com.oa8000.android.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oa8000.android.chat.activity.ChatTalkActivity;
import com.oa8000.android.chat.util.ChatUtil;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Adapter for the face (emoticon) panel. Each list row holds six faces, so list position p covers
 * faces p*6 to p*6+5 in faceList.
 */
public class FaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<String> keys = new ArrayList<String>();

    private Map<String, Integer> mFaceMap;

    private int faceItemWidth;

    private Activity activity;

    private ChatTalkActivity chatTalkActivity;

    public List<Integer> faceList = new ArrayList<Integer>();

    private LinearLayout.LayoutParams layoutParam;

    private int normWidth = 1024;

    /**
     * Adapter for the face (emoticon) grid, six faces per row.
     * @param act
     *            activity;
     * @param chatTalkActivity
     *            Activity;
     * @param faceItemWidth
     *            width;
     */
    public FaceAdapter(Activity act,
            ChatTalkActivity chatTalkActivity, int faceItemWidth) {
        inflater = LayoutInflater.from(act);
        mFaceMap = ChatUtil.mapFace;
        this.chatTalkActivity = chatTalkActivity;
        this.faceItemWidth = faceItemWidth;
        // Face area height is a 250dp panel minus 70dp, split into three rows, minus 10dp above
        // and below each face. At density 2: 500 - 140 = 360, 360 / 3 = 120, 120 - 40 = 80px.
        int totalHeight = Util.dip2px(act, 250);
        int faceTotalHeight = totalHeight - Util.dip2px(act, 70);
        int itemLayout  = faceTotalHeight / 3;
        int heightPx = itemLayout - Util.dip2px(act, 10) * 2;
        // Width is faceItemWidth less 10px, which leaves room for the 5px left and right margins
        // set below.
        layoutParam = new LinearLayout.LayoutParams(faceItemWidth - 10, heightPx);

        // Ratio of Util.getActiveWidth(act, true) to normWidth (1024). At 1.0 or more the top and
        // bottom margins are 10dp converted to px; below that they are a fixed 7px.
        double scale = 1.0 * Util.getActiveWidth(act, true) / normWidth;
        float topBotmScnl;
        if ((float) scale >= 1) {
            topBotmScnl = 10 * Util.dip2px(act, 1);
            layoutParam.setMargins(5, (int) topBotmScnl, 5, (int) topBotmScnl);
        } else {
            topBotmScnl = 7;
            layoutParam.setMargins(5, (int) topBotmScnl, 5, (int) topBotmScnl);
        }
        initData();
    }

    /**
     * faceList and keys are filled in the same pass, so index i in both lists refers to the same
     * mapFace entry. Order follows the map's iteration order.
     */
    private void initData() {
        Iterator<Entry<String, Integer>> iterator = mFaceMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, Integer> entry = iterator.next();
            faceList.add(entry.getValue());
            keys.add(entry.getKey());
        }
    }

    @Override
	public int getCount() {
        // Rounds the row count up, so a partial last row is kept. For example, 20 faces give 4
        // rows, the last holding 2. An empty map gives 0.
        if (faceList.size() % 6 != 0) {
            return (faceList.size() / 6) + 1;
        } else {
            return faceList.size() / 6;
        }
    }

    @Override
	public Object getItem(int position) {
        return faceList.get(position);
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.fragment_chat_face_list_item, null);
            holder = new ViewHolder();
            holder.image0 = (ImageView) convertView
                    .findViewById(R.id.image0);
            holder.image1 = (ImageView) convertView
                    .findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView
                    .findViewById(R.id.image3);
            holder.image4 = (ImageView) convertView
                    .findViewById(R.id.image4);
            holder.image5 = (ImageView) convertView
                    .findViewById(R.id.image5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so all six slots are hidden first. Otherwise a short last row would
        // still show faces left over from another row.
        holder.image0.setVisibility(View.GONE);
        holder.image1.setVisibility(View.GONE);
        holder.image2.setVisibility(View.GONE);
        holder.image3.setVisibility(View.GONE);
        holder.image4.setVisibility(View.GONE);
        holder.image5.setVisibility(View.GONE);
        FaceOnclickListener myOnclickListener;

        // Slot k of row p shows face p*6+k. The size check stops an out-of-range index on the
        // last, partial row.
        if (faceList.size() > position * 6) {
            holder.image0.setImageResource(faceList.get(position * 6));
            holder.image0.setVisibility(View.VISIBLE);
            holder.image0.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6);
            holder.image0.setOnClickListener(myOnclickListener);
        }
        if (faceList.size() > position * 6 + 1) {
            holder.image1.setImageResource(faceList.get(position * 6 + 1));
            holder.image1.setVisibility(View.VISIBLE);
            holder.image1.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6 + 1);
            holder.image1.setOnClickListener(myOnclickListener);
        }
        if (faceList.size() > position * 6 + 2) {
            holder.image2.setImageResource(faceList.get(position * 6 + 2));
            holder.image2.setVisibility(View.VISIBLE);
            holder.image2.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6 + 2);
            holder.image2.setOnClickListener(myOnclickListener);
        }
        if (faceList.size() > position * 6 + 3) {
            holder.image3.setImageResource(faceList.get(position * 6 + 3));
            holder.image3.setVisibility(View.VISIBLE);
            holder.image3.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6 + 3);
            holder.image3.setOnClickListener(myOnclickListener);
        }
        if (faceList.size() > position * 6 + 4) {
            holder.image4.setImageResource(faceList.get(position * 6 + 4));
            holder.image4.setVisibility(View.VISIBLE);
            holder.image4.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6 + 4);
            holder.image4.setOnClickListener(myOnclickListener);
        }
        if (faceList.size() > position * 6 + 5) {
            holder.image5.setImageResource(faceList.get(position * 6 + 5));
            holder.image5.setVisibility(View.VISIBLE);
            holder.image5.setLayoutParams(layoutParam);
            myOnclickListener = getFaceOnclickListener(position * 6 + 5);
            holder.image5.setOnClickListener(myOnclickListener);
        }

        return convertView;
    }

    /**
     * @param position
     *            face index;
     * @return myOnclickListener;
     */
    private FaceOnclickListener getFaceOnclickListener(int position) {
        // The listener captures the flat face index and its key. Both index the same entry because
        // keys and faceList are filled in step.
        FaceOnclickListener myOnclickListener = new FaceOnclickListener();
        myOnclickListener.position = position;
        myOnclickListener.key = keys.get(position);
        return myOnclickListener;
    }

    /**
     * On click, passes the face index and its mapFace key to chatTalkActivity.addFaceForEditText.
     */
    public class FaceOnclickListener implements View.OnClickListener {
        int position;

        String key;

        @Override
        public void onClick(View v) {
            chatTalkActivity.addFaceForEditText(position, key);
        }
    }

    public class ViewHolder {
        ImageView image0;

        ImageView image1;

        ImageView image2;

        ImageView image3;

        ImageView image4;

        ImageView image5;
    }

}
