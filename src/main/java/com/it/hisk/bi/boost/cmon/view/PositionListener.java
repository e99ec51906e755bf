/*
 * Callback receiving the list position of an item picked in PopMenu.
 */
package com.it.hisk.bi.boost.cmon.view;

public interface PositionListener {
  void onPositionSelected(int position);
}
