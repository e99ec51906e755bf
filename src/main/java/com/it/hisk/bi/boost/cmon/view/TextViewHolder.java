/*
 * Holder carrying a single TextView reference.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.widget.TextView;

public class TextViewHolder {
    public TextView textView ;
}
