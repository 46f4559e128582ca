/*
 * Lists departments, one selected_list_item row each, with an optional check sign and a tappable
 * name. The SelectionRightsModel passed to the four-argument constructor decides whether the sign
 * shows and whether the name responds. Tapping the sign flips the model's check flag, keeps the
 * shared checkedPeopleList in step and swaps the icon. Tapping the name passes the department id
 * to the DeptOnClickInterface. Of the SectionIndexer methods, only getPositionForSection does a
 * lookup, matching a section code against each item's pinyin initial.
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

import java.util.ArrayList;
import java.util.List;

public class SelectDeptAdapter extends SelectionBaseAdapter implements
        SectionIndexer {

    /**
     * Must be set before any department name is tapped, because SelectionDeptOnClickListener calls
     * it without a null check.
     */
    private DeptOnClickInterface deptOnClickInterface;
    private DeptSignOnClickInterface deptSignOnClickInterface;

    private Context context;
    private List<ViewHolder> viewHolderList = new ArrayList<ViewHolder>();
    private SelectionRightsModel selectRights;
    /**
     * The caller's list, held by reference: a sign tap adds or removes models in it directly, so
     * the caller sees each change. Only the four-argument constructor sets it.
     */
    private List<SelectionPeopleModel> checkedPeopleList;

    /**
     * Needed before any sign tap, which first calls refreshDeptData on it.
     */
    private SelectPeopleFirstActivity activity;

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
            activity.refreshDeptData();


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

    /**
     * Leaves selectRights and checkedPeopleList null. getView then hides the sign, so no tap
     * reaches the null list.
     */
    public SelectDeptAdapter(List<SelectionPeopleModel> selectedDeptList,
                             Context context) {
        this.list = selectedDeptList;
        this.context = context;
    }

    public SelectDeptAdapter(List<SelectionPeopleModel> selectedDeptList,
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

        viewHolderList.clear();
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // from the tag, so all view state below is set again on every call.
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
            viewHolderList.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // selectRights is only set by the four-argument constructor. With the two-argument one it
        // is null: no check sign is shown and the name opens the department.
        if (selectRights == null || selectRights.isDeptSelectPersonFlg()) {
            viewHolder.selectedSignedLayout.setVisibility(View.GONE);

        } else {
            viewHolder.selectedSignedLayout.setVisibility(View.VISIBLE);
            if (selectionModel.isCheckFlg()) {
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.yes);

            } else {
                viewHolder.selectedSignImageView
                        .setImageResource(R.drawable.radio_no_select);
            }

            // A new listener on each call ties the sign to this position's model and holder,
            // replacing the one left from the row's earlier position.
            viewHolder.selectedSignedLayout
                    .setOnClickListener(new SelectedSignOnClickListener(
                            selectionModel, viewHolder));
        }
        viewHolder.selectedNameTextView.setText(selectionModel.getDeptName());
        // Null rights leave the name tappable.
        if (selectRights != null && selectRights.isDeptSelectDeptFlg()) {
            // Clearing the listener stops a recycled row from opening the department it showed
            // before.
            viewHolder.selectedNameTextView.setOnClickListener(null);
        } else {
            viewHolder.selectedNameTextView
                    .setOnClickListener(new SelectionDeptOnClickListener(
                            selectionModel.getDeptId()));
        }
        return convertView;
    }

    private class SelectionDeptOnClickListener implements View.OnClickListener {

        private String deptId;

        public SelectionDeptOnClickListener(String deptId) {
            this.deptId = deptId;
        }

        @Override
        public void onClick(View v) {
            deptOnClickInterface.deptOnClick(deptId);
        }

    }

    public void setDeptOnClickInterface(
            DeptOnClickInterface deptOnClickInterface) {
        this.deptOnClickInterface = deptOnClickInterface;
    }

    public interface DeptOnClickInterface {
        /**
         * 点击部门
         *
         * @param deptId 部门Id
         */
        public void deptOnClick(String deptId);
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

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first index whose upper-cased pinyin starts with the character whose code is
     * section, or -1 if none does. Example: section 66 ('B') with pinyin null, "anhui" and
     * "beijing" skips index 0, compares 'A' at index 1, and returns 2.
     */
    @Override
    public int getPositionForSection(int section) {
        //循环当前的数据
        for (int i = 0; i < list.size(); i++) {
            String pinying = list.get(i).getmPy();
            // Null or empty pinyin has no initial to compare, so the item is skipped.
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

    public void setDeptSignOnClickInterface(
            DeptSignOnClickInterface deptSignOnClickInterface) {
        this.deptSignOnClickInterface = deptSignOnClickInterface;
    }

    public interface DeptSignOnClickInterface {
        public void deptSignOnClick(SelectionPeopleModel selectionPeopleModel);
    }
}
