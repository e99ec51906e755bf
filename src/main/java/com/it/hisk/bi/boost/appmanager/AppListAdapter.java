/*
 * Backs the app manager's ListView with a mutable list of AppInfo that callers swap between user
 * and system apps through clear and addApps, then notify. getView reuses rows through a ViewHolder
 * kept in the row's tag, fills in icon, label and formatted size, and wires the row's uninstall
 * button to log an analytics event and start an activity for that row's package. removeByPackage
 * drops one entry by package name; callers notify the list afterwards.
 */
package com.it.hisk.bi.boost.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Entries are copied in with addAll, so removing entries here leaves the caller's lists
     * untouched.
     */
    public List<AppInfo> appList;
    private Context context;

    public AppListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.appList = new ArrayList<AppInfo>();
        this.appList.clear();
    }

    public void clear() {
        this.appList.clear();
    }

    /**
     * Removes only the first entry with a matching package name; a null or empty name does
     * nothing.
     */
    public void removeByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            AppInfo target = null;

            for (AppInfo app : this.appList) {
                if (TextUtils.equals(app.getPackageName(), packageName)) {
                    target = app;
                    break;
                }
            }
            if (target != null) {
                this.appList.remove(target);
            }
        }
    }

    public void addApps(List<AppInfo> apps) {
        // Null or empty input leaves the list as it is.
        if ((apps != null) && (apps.size() != 0)) {
            this.appList.addAll(apps);
        }
    }

    public int getCount() {
        return this.appList.size();
    }

    public Object getItem(int position) {
        return this.appList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift after a removal.
        return position;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflated with a null parent, so the row's root layout params don't come from the
            // list.
            convertView = this.inflater.inflate(R.layout.listview_software,
                    null);
            holder = new ViewHolder();
            holder.icon = ((ImageView) convertView.findViewById(R.id.app_icon));
            holder.nameView = ((TextView) convertView.findViewById(R.id.app_name));
            holder.sizeView = ((TextView) convertView.findViewById(R.id.app_size));
            holder.uninstallButton = ((TextView) convertView.findViewById(R.id.riple_uninstall));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) this.getItem(position);

        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.nameView.setText(appInfo.getLabel());

            if (appInfo.isInternal()) {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getTotalSize()));
            } else {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getTotalSize()));
            }
        }

        // A new listener is set on every bind, so a recycled row's button always acts on the app
        // now shown at this position.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationInfoBean locationInfo = new LocationInfoBean(view.getContext());
                HashMap<String, String> params = new HashMap<String, String>();
                // Adds the location from LocationInfoBean to the event's parameters.
                params.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(view.getContext(), PrefKeys.appUninstallClick, params);
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setAction(StringDecoder.decode(""));
                intent.addCategory(StringDecoder.decode(""));
                // The intent's data URI is a decoded prefix followed by the package name.
                intent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                // Started with the context given to the constructor, not the clicked view's
                // context.
                AppListAdapter.this.context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Keeps one row's child views in its tag, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView nameView;
        TextView uninstallButton;
        TextView sizeView;
        ImageView icon;
    }
}
