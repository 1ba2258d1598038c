/*
 * Base class for two-level lists. It keeps the group list, and subclasses supply each group's
 * children through getChildren. Each row view is reused only when its tag already holds an
 * ExpandableAdapterHelper; otherwise it is inflated fresh from the group or child layout. The
 * helper is then given the row's positions before convertGroupView or convertChildView fills it.
 */
package com.bribedor.ld_fastpower.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter over a list of groups G whose children C come from getChildren (null
 * means none). Group rows are inflated from groupLayout and child rows from childLayout, then
 * handed to convertGroupView / convertChildView with their ExpandableAdapterHelper.
 */
public abstract class ExpandableAdapter<G, C> extends BaseExpandableListAdapter {

    protected final Context mContext;
    private final int groupLayout;
    private final int childLayout;
    /**
     * Starts empty and changes only through addAll, clear or the list returned by getAll.
     */
    private final List<G> groups = new ArrayList<>();

    public ExpandableAdapter(Context context, @LayoutRes int groupLayout, @LayoutRes int childLayout) {
        this.mContext = context;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    /**
     * Called each time the list needs a child count or a child, so it should return quickly.
     */
    protected abstract List<C> getChildren(int groupPosition);

    protected abstract void convertGroupView(boolean isExpanded, ExpandableAdapterHelper helper, G item);

    protected abstract void convertChildView(boolean isExpanded, ExpandableAdapterHelper helper, C item);

    /**
     * The backing group list itself.
     */
    public List<G> getAll() {
        return groups;
    }

    public void addAll(List<G> items) {
        if (items != null) {
            groups.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = getChildren(groupPosition);
        // A null child list counts as no children, so that group expands to nothing.
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // The list view only asks for positions below getChildrenCount, so getChildren is non-null
        // here whenever a child exists.
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which move when the list changes; hasStableIds therefore reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableAdapterHelper helper = getHelper(convertView, parent, groupLayout);
        // A childPosition of -1 marks a group row in the helper.
        helper.setPosition(groupPosition, -1);
        convertGroupView(isExpanded, helper, getGroup(groupPosition));
        return helper.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableAdapterHelper helper = getHelper(convertView, parent, childLayout);
        helper.setPosition(groupPosition, childPosition);
        // The isLastChild flag is passed into convertChildView's first parameter, the one named
        // isExpanded.
        convertChildView(isLastChild, helper, getChild(groupPosition, childPosition));
        return helper.getConvertView();
    }

    private ExpandableAdapterHelper getHelper(View convertView, ViewGroup parent, int layout) {
        // The helper's constructor tags the new view with itself, so later recycles of that view
        // find it here.
        if (convertView != null && convertView.getTag() instanceof ExpandableAdapterHelper) {
            return (ExpandableAdapterHelper) convertView.getTag();
        }
        return new ExpandableAdapterHelper(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }
}
