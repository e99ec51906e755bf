/*
 * Supplies page type 4 and the junk-clean title string to the inherited ad result screen.
 */
package com.it.hisk.bi.boost.ind.junk;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.AdResultActivity;

public class CnFishActivity extends AdResultActivity {

    @Override
    public int getPageType() {
        return 4;
    }

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }
}
