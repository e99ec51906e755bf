/*
 * Binds RunningProcessBean rows for BstActivity's process list: each row shows an icon, name,
 * memory text and a check mark, and header beans are drawn as a clipboard row instead of an app.
 * Tapping a row's check area flips the bean's selected flag, posts a checked or unchecked event on
 * the default EventBus, redraws the list and asks the activity to update its selection. Each bound
 * view is also remembered per bean, so getCachedView can return the last view drawn for a
 * position.
 */
package com.it.hisk.bi.boost.ind.processboost;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util2.ProcessCheckedEvent;
import com.it.hisk.bi.boost.cmon.util2.ProcessUncheckedEvent;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.appmanager.SizeFormatter;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter {

    /**
     * Last view bound for each bean, filled in getView; a bean not yet drawn has no entry, so
     * getCachedView returns null for it.
     */
    ArrayMap<RunningProcessBean, View> viewByBean = new ArrayMap<>();
    final BstActivity activity;
    private final Context context;
    private List processes;

    public ProcessListAdapter(BstActivity activity, Context context, List processes) {
        this.activity = activity;
        this.context = context;
        this.processes = processes;
    }

    /**
     * A null list yields null for any position; otherwise an out-of-range position throws from the
     * list.
     */
    public RunningProcessBean getProcessBean(int position) {
        return this.processes == null ? null : (RunningProcessBean) processes.get(position);
    }

    public View getCachedView(int position) {
        return viewByBean.get(getProcessBean(position));
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the ListView binds no rows at all.
        return this.processes == null ? 0 : this.processes.size();
    }

    @Override
    public Object getItem(int position) {
        return getProcessBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
            // Inflating against parent with attachToRoot false applies the row layout's params
            // without adding the row to the list.
            convertView = inflater.inflate(R.layout.task_list_item_layout, parent, false);
            holder = new ProcessViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.process_icon);
            holder.checkView = (TextView) convertView.findViewById(R.id.item_cb);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_processname);
            holder.memoryView = (TextView) convertView.findViewById(R.id.tv_mem);
            holder.frontView = convertView.findViewById(R.id.front);
            holder.checkLayout = convertView.findViewById(R.id.check_layout);
            convertView.setTag(holder);
        } else {
            holder = (ProcessViewHolder) convertView.getTag();
        }
        // The bean is stored as the check area's tag so the click listener can find which row was
        // tapped.
        RunningProcessBean bean = getProcessBean(position);
        // 绑定check点击事件
        holder.checkLayout.setTag(bean);
        // 条目选中
        holder.checkLayout.setOnClickListener(new ProcessCheckClickListener(this));
        // The drawable follows the bean's selected flag, so a recycled row always shows the state
        // of the bean now bound, not the previous one.
        holder.checkView.setBackgroundResource(bean.selected ? R.drawable.checked
                : R.drawable.unchecked);
        if (bean.selected) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.junk_result_text));
            holder.memoryView.setTextColor(context.getResources().getColor(R.color.junk_result_text));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.junk_result_text));
            holder.memoryView.setTextColor(context.getResources().getColor(R.color.junk_result_text));
        }
        // For a header bean, the memory column shows the character count of headerText passed
        // through SizeFormatter rather than a process memory figure.
        if (bean.header) {
            holder.nameView.setText(R.string.clipboard);
            holder.memoryView.setText(SizeFormatter.formatSize(bean.headerText
                    .length()));
        } else {
            holder.nameView.setText(bean.getAppLabel());
            holder.memoryView.setText(bean.getMemoryText());
        }
        if (bean.header) {
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            // Non-header rows ask the activity for the icon by package name on every bind.
            holder.iconView.setImageDrawable(activity.getAppIcon(bean.packageName));
        }

        // Maps the bean to the view just bound, replacing any earlier view for the same bean.
        viewByBean.put(bean, convertView);
        // A second, keyed tag carries the bean on the row view itself, leaving the unkeyed tag to
        // the ProcessViewHolder.
        convertView.setTag(R.string.abc_action_bar_home_description, bean);
        return convertView;
    }

    /**
     * A new listener is created on every bind; it holds only the adapter and reads the bean from
     * the clicked view's tag.
     */
    final class ProcessCheckClickListener implements View.OnClickListener {

        final ProcessListAdapter owner;

        ProcessCheckClickListener(ProcessListAdapter adapter) {
            this.owner = adapter;
        }

        @Override
        public final void onClick(View v) {
            final RunningProcessBean bean = (RunningProcessBean) v.getTag();
            // Toggles and keeps the new value in one step; e.g. a bean with selected false becomes
            // true and a ProcessCheckedEvent is posted.
            final boolean checked = bean.selected = !bean.selected;
            if (checked) {
                // emit check event
                EventBus.getDefault().post(new ProcessCheckedEvent(bean.getPackageName()));
            } else {
                // emit uncheck event
                EventBus.getDefault().post(new ProcessUncheckedEvent(bean.getPackageName()));
            }
            // Redraws the rows so the check drawable reflects the flipped flag, then lets the
            // activity recount its selection.
            owner.notifyDataSetChanged();
            owner.activity.updateSelection();
        }
    }
}
