/*
 * Adapter that shows popup menu entries as single text rows, reusing row views through a
 * TextViewHolder kept in each view's tag. Row count and getItem come from the menu's items list,
 * while getView takes each title from the entries list given to the constructor, so both lists are
 * read at the same position.
 */
package com.it.hisk.bi.boost.ind.processboost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util2.PopMenuItem;
import com.it.hisk.bi.boost.cmon.view.PopMenu;
import com.it.hisk.bi.boost.cmon.view.TextViewHolder;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    /**
     * Source of getCount and getItem; the adapter holds the menu but never changes its items.
     */
    final PopMenu menu;
    private List entries;
    private Context context;

    public PopupMenuAdapter(PopMenu menu, Context context, List entries) {
        this.menu = menu;
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menu.items.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every element of entries is a PopMenuItem; a position past the end of
        // entries throws IndexOutOfBoundsException.
        PopMenuItem entry = (PopMenuItem) entries.get(position);
        TextViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
            // With a null root, layout_ attributes on the item layout's root are not applied; the
            // list gives the row its own layout params.
            convertView = inflater.inflate(R.layout.pomenu_item, null);
            holder = new TextViewHolder();
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.textView.setText(entry.getTitle());
        return convertView;
    }

}
