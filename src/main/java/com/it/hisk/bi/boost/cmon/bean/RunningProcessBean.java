/*
 * Holds one running process's data as a mutable, serializable record. Most fields are public and
 * set directly, while textColor, cpuUsage, memorySize and memoryText go through the setters below.
 * Both clone and copy return the same kind of copy, made with Object.clone. That copy is shallow,
 * so the extras map and every string are shared between the original and the copy.
 */
package com.it.hisk.bi.boost.cmon.bean;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.Serializable;
import java.util.Map;

/**
 * 运行进程实体
 */
public class RunningProcessBean implements Serializable, Cloneable {

	public int pid;
	public int switchState;
	public String packageName = "";
	public String appLabel;
	private int textColor;
	private float cpuUsage;
	public boolean isSystem = false;
	boolean isForeground = false;
	String memoryText;
	boolean isService = false;
	public boolean isLocked = false;
	public boolean isHidden = false;
	public String iconPath = null;
	public int count = 0;
	/**
	 * Raw map. Because copying is shallow, a clone shares this same map instance, and changes made
	 * through either object show in both.
	 */
	public Map extras = null;
	public int state = 0;
	long memorySize;
	/**
	 * summary, desc and tag start from decoded strings rather than null.
	 */
	String summary = StringDecoder.decode("");
	String desc = StringDecoder.decode("");
	String tag = StringDecoder.decode("");
	long lastUsed = 0;
	long memory = 0;
	boolean killed = false;
	int level = 0;
	long duration = 0;
	long cacheTime = 0;
	long updateTime = 0;
	boolean visible = false;
	public String title = "";
	boolean enabled = false;
	boolean active = false;
	boolean paused = false;
	boolean stopped = false;

	public long rssBytes = 0;
	public long vmSize = 0;
	public long swapBytes = 0;
	public long sharedBytes = 0;
	public long privateBytes = 0;

	public long cpuTime = 0;
	public long idleTime = 0;

	public long lastAccess = 0;

	public long interval = 0;

	public int rank = 0;

	public boolean dirty = false;

	public String category = "";

	public boolean selected = false;

	public boolean header = false;

	public String headerText;

	public long size = 0;

	public int index = 0;

	@Override
	public Object clone() {
		// Delegates to copy, so clone and copy always give the same result and share the same
		// failure case.
		return copy();
	}

	public final RunningProcessBean copy() {
		RunningProcessBean bean = null;
		try {
			// Succeeds because the class implements Cloneable. If CloneNotSupportedException is
			// thrown anyway, the stack trace is printed and null is returned.
			bean = (RunningProcessBean) super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public final void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final void setMemorySize(long memorySize) {
		this.memorySize = memorySize;
	}

	public final void setMemoryText(String memoryText) {
		this.memoryText = memoryText;
	}

	public final int getPid() {
		return this.pid;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final long getMemorySize() {
		return this.memorySize;
	}

	public final String getMemoryText() {
		return this.memoryText;
	}

	public final String getAppLabel() {
		return this.appLabel;
	}

	public final String getPackageName() {
		return this.packageName;
	}

}
