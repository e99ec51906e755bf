/*
 * Backs an expandable list of apps for the lock screen. Group 0 is the appsToLock list and any
 * other position maps to systemApps. Each child row is an AppEntry drawn as its icon, its label
 * and its selected state. Both lists are held by reference, not copied, so changes the caller
 * makes to entries or list contents show on the next redraw. Each group header shows a title and a
 * selected-of-total count, recomputed by walking the group list every time the header is bound.
 * getGroupCount returns 1, so the list view only asks for the group at position 0.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.List;

/*
 * Used to populate the list of locked and unlocked apps
 */
public class AppLockAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<AppEntry> appsToLock;
    private List<AppEntry> systemApps;

    public AppLockAdapter(
            Context context,
            List<AppEntry> appsToLock,
            List<AppEntry> systemApps) {
        super();
        this.context = context;
        this.appsToLock = appsToLock;
        this.systemApps = systemApps;
        // Calls size() on systemApps, so the constructor needs a non-null list. The log tag and
        // the message prefix are decoded keys.
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + systemApps.size());
    }

    /**
     * Title of the {@link #getGroup(int) group} at the given position
     */
    public String getGroupTitle(int groupPosition) {
        if (groupPosition == 0) {
            return context.getString(R.string.lock_apps);
        } else {
            return context.getString(R.string.system_app);
        }
    }

    /**
     * Gets the # of selected apps in the {@link #getGroup(int) group}
     */
    public long getSelectedCount(int groupPosition) {
        // Counts with a full pass over the group list on every call, so the cost grows with list
        // size. For example, 3 flagged entries out of 10 gives 3.
        long num = 0;
        @SuppressWarnings("unchecked")
        List<AppEntry> list = (List<AppEntry>) getGroup(groupPosition);
        for (AppEntry e : list) if (e.selected) num++;

        return num;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        @SuppressWarnings("unchecked")
        List<AppEntry> apps = (List<AppEntry>) getGroup(groupPosition);
        // There is no bounds check here: a childPosition outside 0..size-1 throws from List.get.
        return apps.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // stored in its tag, so that tag must always be a ChildViewHolder.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, null);
            holder = new ChildViewHolder(this);
            holder.iconView = convertView.findViewById(R.id.app_icon);
            holder.nameView = convertView.findViewById(R.id.app_name);
            holder.stateView = convertView.findViewById(R.id.app_state);

            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        AppEntry item = (AppEntry) getChild(groupPosition, childPosition);

        holder.iconView.setImageDrawable(item.icon);
        holder.nameView.setText(item.label);
        // The selected state is set again on every bind, because a recycled row still carries the
        // previous entry's state.
        holder.stateView.setSelected(item.selected);


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return appsToLock.size();
        }
        return systemApps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groupPosition == 0) ? appsToLock : systemApps;
    }

    @Override
    public int getGroupCount() {
        // Only one group is reported, so position 1 (systemApps) is never requested by the list
        // view.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        GroupViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_applocker_list, null);

            holder = new GroupViewHolder();

            holder.titleView = convertView.findViewById(R.id.tv_name);
            holder.countView = convertView.findViewById(R.id.tv_childcount);

            // The header's checkbox is hidden once, at inflation, and recycled headers keep it
            // hidden.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);

            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(getGroupTitle(groupPosition));

        // Passes the selected count first and the group size second, which is the argument order
        // app_selected_count expects. For example, 2 of 7 entries flagged passes 2 and then 7.
        holder.countView.setText(
                context.getString(R.string.app_selected_count,
                        getSelectedCount(groupPosition),
                        getChildrenCount(groupPosition)));

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView titleView;
        TextView countView;
    }

}
