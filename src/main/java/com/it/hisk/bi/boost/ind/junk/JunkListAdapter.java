/*
 * Backs a list with sticky headers showing junk items split into groups. The item lists of all
 * groups are laid end to end as one range of positions: getHeaderId maps a position to its group
 * index, and getItem maps it to the item. Check state lives in two places: checkedItems holds it
 * per JunkItem and groupChecked holds it per group. A header click sets every item in its group,
 * and an item toggle updates the map and recomputes the group flag. updateSelectedSize adds up the
 * sizes of checked items and posts the sum through JkCanActivity.postSizeEvent.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.cmon.util.JunkSizeCalculator;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.junk.model.JunkStats;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

 final class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context;
	private List<JunkMergeList> groups;
	private HashMap<JunkItem, Boolean> checkedItems = new HashMap<JunkItem, Boolean>();
	private HashMap<View, JunkItem> viewItems = new HashMap<View, JunkItem>();
	/**
	 * Has five entries, one per group index, so any code indexing it assumes at most five groups.
	 */
	public boolean[] groupChecked = new boolean[] { true, true, true, true,
			true };
	public boolean selectAll = false;

	/**
	 * Changes the groups list in place. Every existing item starts checked, and each empty group
	 * gets a placeholder item.
	 */
	public JunkListAdapter(Context context, List groups) {
		this.groups = groups;
		this.context = context;
		if (null != this.groups) {
			// 全都选中
			for (int i = 0; i < this.groups.size(); i++) {
				JunkMergeList grp = this.groups.get(i);
				List<BaseJunk> items = grp.items;
				for (BaseJunk item : items) {
					JunkItem child = (JunkItem) item.getValue();
					if (!this.checkedItems.containsKey(child)) {
						this.checkedItems.put(child, true);
					}
				}

				// 垃圾列表为空时增加一个提示垃圾
				if (grp.items.size() == 0) {
					// The placeholder is added after the checking loop, so it is not in
					// checkedItems yet. Its size is 0, so when getView later marks it checked it
					// adds nothing to the selected size.
					JunkItem empty = new JunkItem(0, null, 0L, null,
							0, false, null, null, null, null);
					empty.label = context.getResources().getString(
							R.string.junkclean_item_empty);
					BaseJunk item = new BaseJunk();
					item.setValue(empty);
					this.groups.get(i).items.add(item);
				}
			}
		}
		// Posts the starting selection total, which at this point is the sum of all items.
		updateSelectedSize();
	}

	/**
	 * Maps group indexes 0 to 4 to their title strings. Any other index returns null.
	 */
	private String getGroupTitle(int group) {
		String title = null;
		switch (group) {
		case 0:
			title = String.format(this.context.getString(R.string.cache_garbage),
					new Object[0]);
			break;
		case 1:
			title = String.format(this.context.getString(R.string.not_installation),
					new Object[0]);
			break;
		case 2:
			title = String.format(this.context.getString(R.string.residual_files),
					new Object[0]);
			break;
		case 3:
			title = String.format(this.context.getString(R.string.ad_caches),
					new Object[0]);
			break;
		case 4:
			title = String.format(this.context.getString(R.string.the_cache),
					new Object[0]);
		}

		return title;
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final int getChildCount(int group) {
		return this.groups.get(group).getItems()
				.size();
	}

	/**
	 * Reads the icon from an APK file. Setting sourceDir and publicSourceDir to the file lets
	 * loadIcon resolve resources from the archive itself. An empty path returns null; a failed
	 * load falls back to the default app icon.
	 */
	protected final Drawable loadApkIcon(String path) {
		Drawable icon = null;
		if (!TextUtils.isEmpty(path)) {
			try {
				PackageInfo pkg = this.context.getPackageManager()
						.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
				if (null != pkg) {
					ApplicationInfo info = pkg.applicationInfo;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						info.sourceDir = path;
						info.publicSourceDir = path;
					}
					icon = info.loadIcon(this.context.getPackageManager());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (null == icon) {
				icon = this.context.getResources().getDrawable(
						android.R.drawable.sym_def_app_icon);
			}
		}
		return icon;
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		final HeaderHolder holder;
		if (null == convertView) {
			holder = new HeaderHolder();
			convertView = holder.createView(parent);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// For a position past every item, the header id equals groups.size(), and the check below
		// then skips binding.
		final int groupId = (int) getHeaderId(position);
		if (groupId < this.groups.size()) {

			final JunkMergeList grp = this.groups
					.get(groupId);
			JunkStats stats = (JunkStats) grp.getValue();
			holder.sizeView.setText(JunkSizeCalculator.describeJunk(grp,
					holder.sizeView.getText().toString(), this.context));
			holder.nameView.setText(getGroupTitle(groupId));
			// A click applies the box's new state to every item in the group, then redraws the
			// rows and posts the new size.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = holder.checkBox.isChecked();
					for (BaseJunk junk : grp.items) {
						JunkListAdapter.this.checkedItems.put(
								(JunkItem) junk.getValue(), checked);
						if (((JunkItem) junk.getValue()).label
								.equals(StringDecoder.decode(""))) {
							System.out.println("");
						}
					}
					JunkListAdapter.this.notifyDataSetChanged();
					JunkListAdapter.this.updateSelectedSize();
				}
			});
			// Both listeners are attached before setChecked below. The bind's own setChecked
			// therefore fires this listener with the stored value, leaving groupChecked as it was.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							JunkListAdapter.this.groupChecked[groupId] = isChecked;
						}
					});
			holder.checkBox.setChecked(this.groupChecked[groupId]);
		}
		return convertView;
	}

	/**
	 * Shows the group's default icon first; groups 0 to 3 have one and group 4 has none. Item
	 * kinds 1 to 7, 9 and 41 keep that icon. Other kinds choose by type: type 1 loads the icon of
	 * the APK at the path in title, and type 4 shows a clipboard for hidden items or the app icon
	 * for groupKey. Types 2, 5, 22 and 23 keep the group icon, and every other type shows the
	 * item's bitmap if it has one.
	 */
	public void setItemIcon(ImageView view, JunkItem item, int group) {
		switch (group) {
		case 0:
			view.setImageResource(R.drawable.result_ic_cache);
			break;
		case 1:
			view.setImageResource(R.drawable.result_ic_notins);
			break;
		case 2:
		case 3:
			view.setImageResource(R.drawable.result_ic_files);
		}
		switch (item.kind) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 41:
			break;
		default:
			switch (item.type) {
			case 1:
				if (null == item.icon) {
					// The icon is cached on the item, so for a non-empty path the archive is
					// normally read only once, since loadApkIcon then falls back to a default
					// drawable.
					item.icon = loadApkIcon(item.title);
				}
				if (null != item.icon) {
					view.setImageDrawable(item.icon);
				} else {
					view.setImageResource(R.drawable.ic_not_installation);
				}
				break;
			case 2:
			case 5:
			case 22:
			case 23:
				break;
			case 4:
				if (item.hidden) {
					view.setImageResource(R.drawable.clipboard);
				} else {
					Drawable icon = getAppIcon(item.groupKey);

					if (null != icon)
						view.setImageDrawable(icon);
					else {
						view.setImageResource(R.drawable.ic_not_installation);
					}
				}
				break;
			default:
				if (null != item.bitmap) {
					view.setImageBitmap(item.bitmap);
				}
				break;
			}
			break;
		}
	}

	public boolean isItemChecked(JunkItem item) {
		Boolean checked = this.checkedItems.get(item);
		return null == checked ? false : checked.booleanValue();
	}

	/**
	 * Adds the sizes of entries whose value is true. For example, checked items of 100 and 250
	 * plus an unchecked item of 40 give 350.
	 */
	public long getSelectedSize() {
		long size = 0L;
		Iterator it = this.checkedItems.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			if (((Boolean) pair.getValue()).booleanValue()) {
				size += ((JunkItem) pair.getKey()).size;
			}
		}

		return size;
	}

	/**
	 * Subtracts each group's item count until the position fits. With group sizes 3 and 2,
	 * position 4 becomes 1 after group 0, and 1 < 2 returns group 1.
	 */
	@Override
	public long getHeaderId(int position) {
		for (int i = 0; i < this.groups.size(); i++) {
			JunkMergeList grp = this.groups
					.get(i);
			if (position < grp.items.size()) {
				return i;
			}
			position -= grp.items.size();
		}

		return this.groups.size();
	}

	/**
	 * Returns null for an empty package name or when the lookup throws, for example when the
	 * package is not installed.
	 */
	protected final Drawable getAppIcon(String packageName) {
		Drawable icon = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = this.context.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (null != info) {
					icon = info.loadIcon(pm);
				}
			} catch (Exception ex) {
			}
		}

		return icon;
	}

	protected void updateSelectedSize() {
		JkCanActivity.postSizeEvent(getSelectedSize());
	}

	@Override
	public int getCount() {
		int count = 0;

		if (this.groups != null) {

			for (int i = 0; i < this.groups.size(); i++) {
				JunkMergeList grp = this.groups
						.get(i);

				if ((grp != null) && (null != grp.items))
					count += grp.items.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Uses the same walk as getHeaderId but returns the item itself, or null past the last
		// group.
		for (int i = 0; i < this.groups.size(); i++) {
			JunkMergeList grp = this.groups
					.get(i);
			if (position < grp.items.size()) {
				return grp.items.get(position);
			}

			position -= grp.items.size();
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		// getItem must not return null here, so position has to be below getCount.
		final JunkItem item = (JunkItem) ((BaseJunk) getItem(position))
				.getValue();
		if (null == convertView) {
			holder = new ItemHolder();
			convertView = holder.createView(parent);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.sizeView.setText(FormatUtils
				.formatSize(this.context, item.size));
		holder.nameView.setText(item.label);
		int group = (int) getHeaderId(position);
		setItemIcon(holder.iconView, item, group);
		// An item seen for the first time defaults to checked, which also keeps the unboxing in
		// setChecked below from hitting null.
		if (!this.checkedItems.containsKey(item)) {
			this.checkedItems.put(item, true);
		}

		// CompoundButton toggles its state before calling the click listener. So by the time this
		// runs, the check-change listener has already written checkedItems and the size posted is
		// current.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JunkListAdapter.this.updateSelectedSize();
			}
		});
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						JunkListAdapter.this.checkedItems.put(item, isChecked);

						// keep the header checkbox in sync with its items
						int grp = (int) JunkListAdapter.this
								.getHeaderId(position);
						JunkMergeList junkGrp = JunkListAdapter.this.groups
								.get(grp);
						// The flag is recomputed only when it disagrees with the item's new state,
						// and the group counts as checked only if every item with a recorded state
						// is checked. For example, unchecking one of three checked items sets the
						// flag to false and redraws the header.
						if (junkGrp.items.size() > 0) {
							if (JunkListAdapter.this.groupChecked[grp] != isChecked) {
								boolean groupChecked = true;
								for (int i = 0; i < junkGrp.items.size(); i++) {
									Boolean checked = JunkListAdapter.this.checkedItems
											.get(junkGrp.items
													.get(i).getValue());

									if (null != checked) {
										groupChecked &= checked.booleanValue();
									}
								}

								JunkListAdapter.this.groupChecked[grp] = groupChecked;
								JunkListAdapter.this.notifyDataSetChanged();
							}
						}
					}
				});
		holder.checkBox.setChecked(this.checkedItems.get(item)
				.booleanValue());
		// Records the last item bound to each row view.
		this.viewItems.put(convertView, item);
		return convertView;
	}

	@Override
	public final boolean isEmpty() {
		int count = 0;
		for (int i = 0; i < getGroupCount(); i++) {
			count += getChildCount(i);
		}
		return count == 0;
	}

	/**
	 * Caches the views of one item row. It is stored as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ItemHolder {
		TextView sizeView;
		TextView nameView;
		ImageView iconView;
		CheckBox checkBox;

		ItemHolder() {
		}

		View createView(ViewGroup parent) {
			View itemView = LayoutInflater.from(JunkListAdapter.this.context)
					.inflate(R.layout.item_junk_second_level, parent, false);
			this.iconView = itemView.findViewById(R.id.icon);
			this.nameView = itemView.findViewById(R.id.name);
			this.sizeView = itemView.findViewById(R.id.size);
			this.checkBox = itemView.findViewById(R.id.check);
			return itemView;
		}
	}

	/**
	 * Caches the name, size and checkbox views of a header, stored as its tag for reuse.
	 */
	class HeaderHolder {
		TextView sizeView;
		TextView nameView;
		CheckBox checkBox;

		HeaderHolder() {
		}

		View createView(ViewGroup parent) {
			View itemView = LayoutInflater.from(JunkListAdapter.this.context)
					.inflate(R.layout.item_junk_header, parent, false);
			this.nameView = itemView.findViewById(R.id.name);
			this.sizeView = itemView.findViewById(R.id.size);
			this.checkBox = itemView.findViewById(R.id.check);
			return itemView;
		}
	}
}
