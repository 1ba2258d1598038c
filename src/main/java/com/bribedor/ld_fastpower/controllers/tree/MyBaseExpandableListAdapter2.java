/*
 * Backs an expandable list of selectable areas. Each group row is a map whose "parentName" entry
 * is an Area, and each child row is a map whose "childName" entry is a ChildArea. Groups arrive
 * through notifyDataChanged, and child lists arrive later, one group at a time, through
 * setChildMapList_list into an array indexed by group position. Group and child taps keep
 * selection consistent in both directions, then report to the listener whether every group is
 * selected and post an AreaEvent.
 */
package com.bribedor.ld_fastpower.controllers.tree;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.ExpandableAdapter;
import com.bribedor.ld_fastpower.adapter.ExpandableAdapterHelper;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.ChildArea;
import com.bribedor.ld_fastpower.myViews.checkBox.IndeterminateCheckBox;
import com.shizhefei.mvc.IDataAdapter;

import java.util.List;
import java.util.Map;

public class MyBaseExpandableListAdapter2 extends ExpandableAdapter<Map<String, Object>, Map<String, Object>> implements IDataAdapter<List<Map<String, Object>>> {
    private static final String TAG = "MyBaseEtAdapter";

    /**
     * Index i holds the child rows of group i, or null until they are supplied; the array starts
     * empty and is sized to the group count on first use.
     */
    List<Map<String, Object>>[] childMapList_list = new List[0];
    /**
     * Told whether every group is selected; it is called without a null check, so it must be set
     * before any tap or an all-select refresh.
     */
    OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;

    public MyBaseExpandableListAdapter2(Context context, @LayoutRes int id_groupLayout, @LayoutRes int id_childLayout) {
        super(context, id_groupLayout, id_childLayout);
    }

    public interface OnAllCheckedBoxNeedChangeListener {
        void onCheckedBoxNeedChange(boolean isChecked);
    }

    public void setOnAllCheckedBoxNeedChangeListener(OnAllCheckedBoxNeedChangeListener listener) {
        onAllCheckedBoxNeedChangeListener = listener;
    }

    /**
     * Sets every group and every loaded child to the given state and skips groups whose children
     * are null; Reg_type is left unchanged and no redraw is requested here.
     */
    public void setupAllChecked(boolean isCheck) {
        Log.d(TAG, "setupAllChecked: ============");
        Log.d(TAG, "setupAllChecked: isChecked：" + isCheck);

        for (int i = 0; i < getData().size(); i++) {
            Area pBean = (Area) getData().get(i).get("parentName");
            pBean.setSelect(isCheck);

            List<Map<String, Object>> childList = childMapList_list[i];
            if (childList == null) {
                continue;
            }
            for (int k = 0; k < childList.size(); k++) {
                ChildArea childArea = (ChildArea) childList.get(k).get("childName");
                childArea.setSelect(isCheck);

            }
        }
    }

    /**
     * Applies one group-box tap: the group gets isCheck with Reg_type "2" when checked or "1" when
     * not, then each loaded child gets the same select value.
     */
    private void setupOneParentAllChildChecked(boolean isCheck, int groupPosition) {
        Log.d(TAG, "setupOneParentAllChildChecked: ============");
        Log.d(TAG, "setupOneParentAllChildChecked: groupPosition:" + groupPosition);
        Log.d(TAG, "setupOneParentAllChildChecked: isChecked：" + isCheck);

        Area pBean = (Area) getData().get(groupPosition).get("parentName");
        pBean.setSelect(isCheck);
        pBean.setReg_type(isCheck ? "2" : "1");

        List<Map<String, Object>> childList = childMapList_list[groupPosition];
        if (childList == null) {
            return;
        }
        for (int k = 0; k < childList.size(); k++) {
            ChildArea childArea = (ChildArea) childList.get(k).get("childName");
            childArea.setSelect(isCheck);

        }

    }

    /**
     * True when every loaded child of the group is selected; a group whose children are null or
     * empty counts as fully selected. After the first unselected child the loop keeps running, but
     * the result cannot flip back to true.
     */
    public boolean dealOneParentAllChildIsChecked(int groupPosition) {
        Log.d(TAG, "dealOneParentAllChildIsChecked: ============");
        Log.d(TAG, "dealOneParentAllChildIsChecked: groupPosition：" + groupPosition);


        List<Map<String, Object>> childList = childMapList_list[groupPosition];
        if (childList == null) {
            return true;
        }

        boolean isOneParentAllChildIsChecked = true;
        for (int k = 0; k < childList.size(); k++) {
            ChildArea childArea = (ChildArea) childList.get(k).get("childName");
            if (!childArea.isSelect() && isOneParentAllChildIsChecked) {
                isOneParentAllChildIsChecked = false;
            }
        }

        return isOneParentAllChildIsChecked;
    }

    /**
     * True when every group is selected, and also when there are no groups.
     */
    public boolean dealAllParentIsChecked() {
        Log.d(TAG, "dealAllParentIsChecked: ============");


        boolean isAllChecked = true;
        for (int i = 0; i < getData().size(); i++) {
            Area pBean = (Area) getData().get(i).get("parentName");

            if (!pBean.isSelect() && isAllChecked) {
                isAllChecked = false;
            }
        }

        return isAllChecked;
    }

    /**
     * Replaces the group rows with data and drops all loaded child lists by allocating a fresh
     * array of data.size() nulls, so children must be supplied again afterwards. When
     * isAllIsSelect is true, the listener gets the recomputed overall state before the list
     * redraws.
     */
    @Override
    public void notifyDataChanged(List<Map<String, Object>> data, boolean isAllIsSelect) {
        int size1 = getData().size();
        Log.e("aaaaaaaa", "size1------------" + size1 + "----" + data.size());
        this.clear();
        this.getAll().clear();
        this.addAll(data);
        childMapList_list = new List[data.size()];

        int size2 = getData().size();
        Log.e("aaaaaaaa", "size2-------" + size2);

        if (isAllIsSelect) {
            onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
        }

        notifyDataSetChanged();
    }

    @Override
    public List<Map<String, Object>> getData() {
        return this.getAll();
    }


    /**
     * Returns the group's loaded child rows, or null if none were supplied; an empty array is
     * first sized to the current group count.
     */
    @Override
    protected List<Map<String, Object>> getChildren(int groupPosition) {
        if (childMapList_list.length < 1) {
            childMapList_list = new List[getData().size()];
        }

        return childMapList_list[groupPosition];
    }

    @Override
    protected void convertGroupView(boolean isExpanded, final ExpandableAdapterHelper helper, Map<String, Object> parentItem) {
        final Area parentLevelInfo = (Area) parentItem.get("parentName");
        helper.setText(R.id.tv_title_parent, parentLevelInfo.getReg_name());
        IndeterminateCheckBox id_cb_select_parent = (IndeterminateCheckBox) helper.getView(R.id.id_cb_select_parent);
        Log.e("aaaaaaaaaaReg_type", parentLevelInfo.getReg_type());
        // Reg_type "3" shows the indeterminate state; any other value shows checked or unchecked
        // from isSelect, so a partly selected group never appears fully checked.
        if ("3".equals(parentLevelInfo.getReg_type())) {
            id_cb_select_parent.setState(null);
            Log.e("aaaaaaaaaaReg_type", "null");
        } else {
            Log.e("aaaaaaaaaaReg_type", parentLevelInfo.isSelect() + "");
            id_cb_select_parent.setChecked(parentLevelInfo.isSelect());
        }
        Log.e("aaaaaaaaaaReg_type", id_cb_select_parent.getState() + "");

        id_cb_select_parent.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
            @Override
            public void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean state) {
                String stateLabel = state == null ? "Indeterminate" : (state ? "Checked" : "Unchecked");
                Log.e("wwwwwwwwwww", "IndeterminateCheckBox: " + stateLabel);

            }
        });

        // The group's state is flipped before dealAllParentIsChecked runs, because that method
        // reads each group's isSelect; the flag 5 event carries the group and its position.
        helper.setOnClickListener(R.id.id_cb_select_parent,
                view -> {
                    setupOneParentAllChildChecked(!parentLevelInfo.isSelect(),
                            helper.getGroupPosition());
                    onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked
                            ());
                    EventBusUtils.post(new AreaEvent(5, parentLevelInfo, helper.getGroupPosition()));
                });
    }

    @Override
    protected void convertChildView(boolean isExpanded, ExpandableAdapterHelper helper, Map<String, Object> childItem) {
        final ChildArea childArea = (ChildArea) childItem.get("childName");
        helper.setText(R.id.tv_items_child, childArea.getReg_name());

        // The box mirrors isSelect on each bind; the label and the box share one handler, so a tap
        // on either toggles the child.
        helper.setChecked(R.id.id_cb_select_child, childArea.isSelect());
        helper.setOnClickListener(R.id.tv_items_child, view -> {
            onClickEvent(helper, childArea);
        });
        helper.setOnClickListener(R.id.id_cb_select_child, view -> {
            onClickEvent(helper, childArea);
        });
    }

    /**
     * Flips the child, then rebuilds the group from its siblings. Example: in a group of three
     * children, two selected after the tap gives isSelect false and Reg_type "3"; all three gives
     * true and "2"; none gives false and "1".
     */
    private void onClickEvent(ExpandableAdapterHelper helper, ChildArea childArea) {
        boolean isSelectChild = childArea.isSelect();
        childArea.setSelect(!isSelectChild);

        Area pBean = (Area) getData().get(helper.getGroupPosition()).get("parentName");

        Log.e("aaaaaaaaaaaaa", "onclick---" + isSelectChild);
        // The row at the helper's child position gets the same new value, so it agrees with the
        // bound child even if the two are different objects.
        ChildArea childArea1 = (ChildArea) getChildren(helper.getGroupPosition()).get(helper.getChildPosition()).get("childName");
        childArea1.setSelect(!isSelectChild);


        boolean isOneParentAllChildIsChecked = dealOneParentAllChildIsChecked(helper.getGroupPosition());
        Log.d(TAG, "getChildView:onClick:  ==============");
        Log
                .d(TAG, "getChildView:onClick:isOneParentAllChildIsChecked:" + isOneParentAllChildIsChecked);
        pBean.setSelect(isOneParentAllChildIsChecked);
        // The group box follows its towns: all ("2"), some (partial, "3") or none ("1").
        boolean isAnyChildChecked = false;
        for (Map<String, Object> child : getChildren(helper.getGroupPosition())) {
            isAnyChildChecked |= ((ChildArea) child.get("childName")).isSelect();
        }
        pBean.setReg_type(isOneParentAllChildIsChecked ? "2" : isAnyChildChecked ? "3" : "1");
        // Overall state is reported only after the group flag is updated; the flag 6 event carries
        // the group, the child and both positions.
        onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
        EventBusUtils.post(new AreaEvent(6,
                pBean, childArea, helper.getGroupPosition(), helper.getChildPosition()));
    }

    /**
     * Stores one group's children, then refreshes the list; a position at or past the group count
     * is ignored, although the log line still runs.
     */
    public void setChildMapList_list(List<Map<String, Object>> child, int position) {
        if (position < getAll().size()) {
            if (childMapList_list.length < 1) {
                childMapList_list = new List[getData().size()];
            }
            this.childMapList_list[position] = child;
            onGroupExpanded(position);
            notifyDataSetInvalidated();
            notifyDataSetChanged();
        }
        Log.e("aaaaaa", "请求子数据刷新界面" + getData().size() + "===" + getChildData().length);

    }

    /**
     * Returns the live array, not a copy, after sizing it to the group count if it is still empty.
     */
    public List<Map<String, Object>>[] getChildData() {
        if (childMapList_list.length < 1) {
            childMapList_list = new List[getData().size()];
        }
        return childMapList_list;
    }

}
