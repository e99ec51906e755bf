/*
 * Shows a bottom-anchored dialog listing the features in mode 2 that are still off, each as a row
 * the user can tick. Apply turns on every ticked feature through AdPreferences; Cancel drops the
 * choices. The constructor fills the adapter once, show does nothing when the list is empty, and
 * cancel, dismiss and both listener callbacks empty the list. The dialog registers itself as its
 * own cancel and dismiss listener, and the overridden setters store outside listeners, which its
 * callbacks call first. After a dismiss it may ask ChargeLockManager for the overlay permission.
 */
package com.it.hisk.bi.boost.mnai.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.util2.ToggleHolder;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.wiot.lck.manager.ChargeLockManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        View.OnClickListener {

    /**
     * Created in the constructor and used by show, applyChecked and clearAndRefresh. Its list is
     * filled once and emptied on cancel or dismiss, so calling show again on the same dialog
     * displays nothing.
     */
    private TipsAdapter adapter;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        clearAndRefresh();
    }

    @Override
    public void onClick(View v) {
        // Apply must save the ticked rows before calling cancel, because cancel empties the
        // adapter and applyChecked would then find no items.
        switch (v.getId()) {
        case R.id.bt_cancle:
            cancel();
            break;
        case R.id.bt_apply:
            applyChecked();
            cancel();
            break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        clearAndRefresh();
        showLockPromptIfNeeded();
    }

    /**
     * The non-empty guard means the repeated calls from cancel, dismiss and both callbacks notify
     * the list only once.
     */
    private void clearAndRefresh(){
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    // Stores every option the user ticked in the dialog.
    private void applyChecked(){
        if (adapter != null) {
            // A write happens only for a ticked row; unticked rows leave the stored flags as they
            // are, so nothing is switched off here. Type 2 also creates the shortcut. Type 4 posts
            // an enabled ToggleHolder on the default EventBus before saving the notification flag.
            List<TipItem> items = adapter.getItems();
            for (TipItem item : items) {
                int type = item.type;
                boolean checked = item.checked;
                if (type == 1) {
                    if (checked) {
                        AdPreferences.setChargeLockEnabled(getContext(), true);
                    }
                }
                if (type == 2) {
                    if (checked) {
                        AppUtils.createShortcutIfNeeded(getContext());
                        AdPreferences.setShortcutEnabled(getContext(), true);
                    }
                }
                if (type == 3) {
                    if (checked) {
                        AdPreferences.setUnlockEnabled(getContext(), true);
                    }
                }
                if (type == 4) {
                    if (checked) {
                        ToggleHolder obj = new ToggleHolder();
                        obj.setEnabled(true);
                        EventBus.getDefault().post(obj);
                        AdPreferences.setNotificationEnabled(getContext(), true);
                    }
                }
                if (type == 5) {
                    if (checked) {
                        AdPreferences.setAppCleanEnabled(getContext(), true);
                    }
                }
            }
        }
    }

    /**
     * true returns the width and false the height; from HONEYCOMB_MR2 on it reads DisplayMetrics,
     * and older versions use the Display getters.
     */
    private int getScreenSize(boolean widthOrHeight){
        WindowManager localWindowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = localWindowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            display.getMetrics(localDisplayMetrics);
            if (widthOrHeight) return localDisplayMetrics.widthPixels;
            else return localDisplayMetrics.heightPixels;
        } else {
            if (widthOrHeight) return display.getWidth();
            else return display.getHeight();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 20 dp at density 1.5 gives
     * 30 + 0.5 = 30.5, which becomes 30.
     */
    private int dpToPx(int nDip){
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int)(density * nDip + 0.5f);
    }

    /**
     * Runs after Apply has saved the choices, so ticking charge lock or unlock clean in mode 2
     * makes its check true and triggers the overlay permission request.
     */
    private void showLockPromptIfNeeded() {
        if (AdConfigChecker.isChargeLockOn(getContext())
                || AdConfigChecker.isUnlockCleanOn(getContext())) {
            ChargeLockManager.getInstance().requestOverlayPermission(getContext());
        }
    }

    @Override
    public void cancel() {
        clearAndRefresh();
        super.cancel();
    }

    @Override
    public void dismiss() {
        clearAndRefresh();
        super.dismiss();
    }

    /**
     * The listeners are registered through super so that the overridden setters below cannot
     * replace these callbacks; outside listeners go into the fields instead.
     */
    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_main_tips);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
        findViewById(R.id.bt_apply).setOnClickListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
        adapter = new TipsAdapter(context);
        // one item for each feature that the user decides (mode 2) and that is still off
        addItem(1, R.string.tips_boost_charge, AdConfigChecker.getChargeLockMode(context), AdConfigChecker.isChargeLockOn(context));
        addItem(2, R.string.tips_shortcut, AdConfigChecker.getShortcutMode(context), AdConfigChecker.isShortcutOn(context));
        addItem(3, R.string.tips_unlock, AdConfigChecker.getUnlockCleanMode(context), AdConfigChecker.isUnlockCleanOn(context));
        addItem(4, R.string.tips_notification, AdConfigChecker.getNotificationMode(context), AdConfigChecker.isNotificationOn(context));
        addItem(5, R.string.tips_apk_clean, AdConfigChecker.getApkCleanMode(context), AdConfigChecker.isApkCleanOn(context));
        ((ListView) findViewById(R.id.lv_tips)).setAdapter(adapter);
    }

    /**
     * New rows start unticked, with no icon or content. Example: charge lock in mode 2 with its
     * flag false adds a type 1 row, while mode 1 adds nothing.
     */
    private void addItem(int type, int titleRes, int mode, boolean on) {
        if (mode == 2 && !on) {
            TipItem item = new TipItem();
            item.type = type;
            item.title = getContext().getString(titleRes);
            adapter.getItems().add(item);
        }
    }

    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Width is the screen width minus 20 dp, e.g. 1080 px at density 3 gives 1080 − 60 = 1020 px,
     * with the window anchored at the bottom; both are set after super.show.
     */
    @Override
    public void show() {
        if (adapter != null && adapter.getCount() > 0) {
            getWindow().setWindowAnimations(R.style.mystyle);
            super.show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = getScreenSize(true) - dpToPx(20);
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * getItems returns the list itself, so addItem and clearItems change rows directly and callers
     * must notify afterwards; setItem notifies on its own.
     */
    private static class TipsAdapter extends BaseAdapter {

        private List<TipItem> items;
        private LayoutInflater inflater;

        TipsAdapter(Context context) {
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public List<TipItem> getItems() {
            return items;
        }

        void setItem(int position, TipItem item) {
            items.set(position, item);
            notifyDataSetChanged();
        }

        void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder tags, so every field is reset on each bind: the
         * icon is hidden when iconRes is 0 and the content is hidden unless hasContent is set.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TipItem item = items.get(position);
            holder.title.setText(item.title);
            holder.title.setSelected(item.checked);

            if (item.iconRes == 0) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.iconRes);
            }

            holder.content.setText(item.content);
            holder.content.setVisibility(item.hasContent ? View.VISIBLE : View.GONE);

            // A new listener is attached on each bind for this position's item; the count check
            // stops a toggle once the list has been cleared while the row is still on screen.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getCount() > position){
                        item.checked = !item.checked;
                        v.setSelected(item.checked);
                        setItem(position, item);
                    }
                }
            });

            return convertView;
        }

        private static class ViewHolder {
            TextView title;
            TextView content;
            ImageView icon;
        }
    }

    /**
     * checked is flipped by row taps and read by applyChecked, and type, from 1 to 5, picks which
     * feature is turned on.
     */
    private static class TipItem {
        int type;
        String title;

        boolean hasContent;
        String content;

        boolean checked;
        int iconRes;
    }

}
