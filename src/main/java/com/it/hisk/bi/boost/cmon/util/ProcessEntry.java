package com.it.hisk.bi.boost.cmon.util;

import java.io.Serializable;

/**
 * 进程信息实体
 **/
public final class ProcessEntry implements Serializable {

	public int pid;

	public String processName;

	public String label;

	public String iconPath;

	public String description;

	public int memory;

	public int score;

}
