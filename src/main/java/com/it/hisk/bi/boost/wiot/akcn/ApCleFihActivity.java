/*
 * Result screen built on AdResultActivity, supplying the finish_unlock_clean title and a page type
 * read from the launch intent, 8 when absent.
 */
package com.it.hisk.bi.boost.wiot.akcn;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.AdResultActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class ApCleFihActivity extends AdResultActivity {

	@Override
	public int getTitleResId() {
		return R.string.finish_unlock_clean;
	}

	@Override
	public int getPageType() {
		return getIntent().getIntExtra(StringDecoder.decode(""), 8);
	}

}
