/*
 * Result screen built on AdResultActivity that only supplies the memory_speed title resource and
 * page type 3 to its base class.
 */
package com.it.hisk.bi.boost.ind.processboost;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.AdResultActivity;

public class BstFihActivity extends AdResultActivity {

    @Override
    public int getTitleResId() {
        return R.string.memory_speed;
    }

    @Override
    public int getPageType() {
        return 3;
    }

}
