package com.it.hisk.bi.boost.cmon;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.AdResultActivity;

public class QukFishActivity extends AdResultActivity {


  @Override
  public int getTitleResId() {
    return R.string.boost_finish_clean;
  }

  @Override
  public int getPageType() {
    return 6;
  }
}
