/*
 * Full-screen popup list: the constructor copies the given items into a list shown by
 * PopupMenuAdapter in a ListView and wraps the inflated layout in a PopupWindow. Picking an item
 * reports its position to a PositionListener and dismisses the window. Tapping the blank area also
 * dismisses it, and so does the menu key while menuShowing is true. menuShowing is cleared by
 * dismiss and by the window's own dismiss listener.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ind.processboost.PopupMenuAdapter;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单工具类
 *
 */
public class PopMenu implements AdapterView.OnItemClickListener {

  private Context context;
  // 弹出的listview
  private ListView listView;
  private LayoutInflater inflater;
  private PopupWindow popupWindow;
  private PopupMenuAdapter adapter = null;

  public List items = new ArrayList();
  private boolean menuShowing = false;
  private PositionListener listener;
  private View contentView = null;

  /**
   * 下拉式 弹出 pop菜单
   */
  public PopMenu(final Context context, List list) {
    this.context = context;
    // Copies the elements, so later changes to the caller's list are not shown.
    items.addAll(list);

    inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
    contentView = inflater.inflate(R.layout.popmenu, null);
    // Lets the content view take focus and so receive key events for MenuKeyListener.
    contentView.setFocusableInTouchMode(true);
    contentView.setOnKeyListener(new MenuKeyListener());

    listView = (ListView) contentView.findViewById(R.id.listView);

    adapter = new PopupMenuAdapter(this, this.context, items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    contentView.findViewById(R.id.blank_view).setOnClickListener(new BlankClickListener());

    popupWindow = new PopupWindow(contentView,
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Color 0 gives a fully transparent background.
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    popupWindow.setOnDismissListener(new DismissListener());
  }

  private class DismissListener implements PopupWindow.OnDismissListener {

    @Override
    public final void onDismiss() {
      menuShowing = false;
    }
  }

  private class MenuKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Consumes the menu key only while the menu is flagged as showing; every other key passes
      // through.
      if (keyCode == KeyEvent.KEYCODE_MENU && menuShowing) {
        menuShowing = false;
        dismiss();
        return true;
      }
      return false;
    }
  }

  public final void dismiss() {
    popupWindow.dismiss();
    menuShowing = false;
  }

  private class BlankClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
      dismiss();
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // With no listener set nothing is reported, but the menu still closes.
    if (listener != null) {
      listener.onPositionSelected(position);
    }
    dismiss();
  }
}
