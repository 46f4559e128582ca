/*
 * Lists posts, one selected_list_item row each, with an optional check sign and a tappable post
 * name. The sign is hidden only when a SelectionRightsModel is given and its post-select-person
 * flag is set, so it still shows with the two-argument constructor. Tapping the sign calls
 * refreshPostData on the activity, flips the model's check flag, keeps the shared
 * checkedPeopleList in step and swaps the icon. Tapping the name hands the whole model to the
 * SelectionByPostInterface. getPositionForSection matches a section code against each item's
 * pinyin initial.
 */
package com.oa8000.android.selection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.androidphone.R;

import java.util.List;

public class SelectPostAdapter extends SelectionBaseAdapter implements
        SectionIndexer {

    /**
     * Must be set before a post name is tapped, because it is called without a null check.
     */
    private SelectionByPostInterface selectionByPostInterface;

    private SelectionRightsModel selectRights;
    /**
     * The caller's list, held by reference and edited in place by sign taps. Only the
     * four-argument constructor sets it.
     */
    private List<SelectionPeopleModel> checkedPeopleList;
    private Context context;

    /**
     * Used on every sign tap, so setActivity must be called before the list is shown.
     */
    private SelectPeopleFirstActivity activity;


    /**
     * Leaves selectRights and checkedPeopleList null. Sign taps read checkedPeopleList, which only
     * the four-argument constructor supplies.
     */
    public SelectPostAdapter(List<SelectionPeopleModel> selectedDeptList,
                             Context context) {
        this.list = selectedDeptList;
        this.context = context;
    }

    public SelectPostAdapter(List<SelectionPeopleModel> selectedDeptList,
                             Context context, SelectionRightsModel selectRights,
                             List<SelectionPeopleModel> checkedPeopleList) {
        this.list = selectedDeptList;
        this.context = context;
        this.selectRights = selectRights;
        this.checkedPeopleList = checkedPeopleList;
    }

    public void setActivity(SelectPeopleFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectionPeopleModel selectionModel = list.get(position);
        ViewHolder viewHolder;

        // Child views are found once per inflated row and then reused from the tag. All state
        // below is reset on each call because rows are recycled.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.selected_list_item,
                    null);
            viewHolder.selectedSignImageView = (ImageView) convertView
                    .findViewById(R.id.selected_sign);
            viewHolder.selectedNameTextView = (TextView) convertView
                    .findViewById(R.id.selected_name);
            viewHolder.selectedSignedLayout = (LinearLayout) convertView
                    .findViewById(R.id.selected_sign_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null != selectRights && selectRights.isPostSelectPersonFlg()) {
            viewHolder.selectedSignedLayout.setVisibility(View.GONE);
            // Dropping the listener keeps a recycled row from toggling the model of the position
            // it showed before.
            viewHolder.selectedSignedLayout.setOnClickListener(null);
        } else {
            viewHolder.selectedSignedLayout.setVisibility(View.VISIBLE);
            if (selectionModel.isCheckFlg()) {
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.yes);
            } else {
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.radio_no_select);
            }
            // A new listener on each call ties the sign to this position's model and holder.
            viewHolder.selectedSignedLayout
                    .setOnClickListener(new SelectedSignOnClickListener(
                            selectionModel, viewHolder));
        }

        viewHolder.selectedNameTextView.setText(selectionModel.getPostName());
        // The name is tappable whenever the rights are null or the post-select-post flag is off.
        if (null != selectRights && selectRights.isPostSelectPostFlg()) {
            viewHolder.selectedNameTextView.setOnClickListener(null);
        } else {
            viewHolder.selectedNameTextView
                    .setOnClickListener(new SelectPostOnClickListener(
                            selectionModel));
        }
        return convertView;
    }


    private class SelectPostOnClickListener implements View.OnClickListener {
        private SelectionPeopleModel selectionModel;

        public SelectPostOnClickListener(SelectionPeopleModel selectionModel) {
            this.selectionModel = selectionModel;
        }

        @Override
        public void onClick(View v) {
            // Passes the whole model, not only an id, so the receiver gets the full post entry.
            selectionByPostInterface.postOnClick(selectionModel);
        }
    }

    public void setSelectionByPostInterface(
            SelectionByPostInterface selectionByPostInterface) {
        this.selectionByPostInterface = selectionByPostInterface;
    }

    public interface SelectionByPostInterface {
        /**
         * 通过岗位选择
         */
        public void postOnClick(SelectionPeopleModel selectionPeopleModel);
    }

    /**
     * Holds a row's child views and is stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        private ImageView selectedSignImageView;
        private TextView selectedNameTextView;
        private LinearLayout selectedSignedLayout;
    }

    /**
     * 选择框 点击事件
     */
    private class SelectedSignOnClickListener implements View.OnClickListener {
        private SelectionPeopleModel selectionModel;
        private ViewHolder viewHolder;

        public SelectedSignOnClickListener(SelectionPeopleModel selectionModel,
                                           ViewHolder viewHolder) {
            this.selectionModel = selectionModel;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The activity refresh runs before the flag and the list change below.
            activity.refreshPostData();

            if (selectionModel.isCheckFlg()) {
                selectionModel.setCheckFlg(false);
                // Together with the contains check in the else branch, this keeps a model in
                // checkedPeopleList at most once.
                if (checkedPeopleList.contains(selectionModel)) {
                    checkedPeopleList.remove(selectionModel);
                }
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.radio_no_select);

            } else {
                selectionModel.setCheckFlg(true);
                if (!checkedPeopleList.contains(selectionModel)) {
                    checkedPeopleList.add(selectionModel);
                }
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.yes);

            }
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first index whose upper-cased pinyin starts with the character code section, or
     * -1 if none does. For example, section 83 ('S') with "shanghai" at index 0 returns 0. Null or
     * empty pinyin is skipped.
     */
    @Override
    public int getPositionForSection(int section) {
        //循环当前的数据
        for (int i = 0; i < list.size(); i++) {
            String pinying = list.get(i).getmPy();
            if (pinying == null || "".equals(pinying)) {
                continue;
            }
            //获取第一个
            char firstChar = pinying.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

}
