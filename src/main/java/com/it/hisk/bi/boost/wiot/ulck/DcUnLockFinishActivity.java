/*
 * Result screen for the unlock clean: it supplies its title and reads the page type from the
 * launch intent, defaulting to 9.
 */
package com.it.hisk.bi.boost.wiot.ulck;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.AdResultActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class DcUnLockFinishActivity extends AdResultActivity {
	@Override
	public int getTitleResId() {
		return R.string.finish_unlock_clean;
	}

	@Override
	public int getPageType() {
		return getIntent().getIntExtra(StringDecoder.decode(""), 9);
	}
}
