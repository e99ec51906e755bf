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
    public List<AppInfo> appList;
    private Context context;

    public AppListAdapter(Context paramContext) {
        this.inflater = LayoutInflater.from(paramContext);
        this.context = paramContext;
        this.appList = new ArrayList<AppInfo>();
        this.appList.clear();
    }

    public void clear() {
        this.appList.clear();
    }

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
        if ((apps != null) && (apps.size() != 0)) {
            this.appList.addAll(apps);
        }
    }

    public int getCount() {
        return this.appList.size();
    }

    public Object getItem(int paramInt) {
        return this.appList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView,
                        ViewGroup paramViewGroup) {
        ViewHolder holder;
        if (null == paramView) {
            paramView = this.inflater.inflate(R.layout.listview_software,
                    null);
            holder = new ViewHolder();
            holder.icon = ((ImageView) paramView.findViewById(R.id.app_icon));
            holder.nameView = ((TextView) paramView.findViewById(R.id.app_name));
            holder.sizeView = ((TextView) paramView.findViewById(R.id.app_size));
            holder.uninstallButton = ((TextView) paramView.findViewById(R.id.riple_uninstall));
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }

        final AppInfo appInfo = (AppInfo) this.getItem(paramInt);

        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.nameView.setText(appInfo.getLabel());

            if (appInfo.isInternal()) {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getCacheSize()));
            } else {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getCacheSize()));
            }
        }

        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LocationInfoBean infocBean = new LocationInfoBean(view.getContext());
                HashMap<String, String> clickVal = new HashMap<String, String>();
                clickVal.put(StringDecoder.decode(""), infocBean.getLocation());
                MobclickAgent.onEvent(view.getContext(), PrefKeys.appUninstallClick, clickVal);
                Intent localIntent = new Intent();
                localIntent.setAction(StringDecoder.decode(""));
                localIntent.setAction(StringDecoder.decode(""));
                localIntent.addCategory(StringDecoder.decode(""));
                localIntent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                AppListAdapter.this.context.startActivity(localIntent);
            }
        });

        return paramView;
    }

    class ViewHolder {
        TextView nameView;
        TextView uninstallButton;
        TextView sizeView;
        ImageView icon;
    }
}
