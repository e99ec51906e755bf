package com.it.hisk.bi.boost.cmon.util;

import java.io.Serializable;

/**
 * A junk path rule of a package
 **/
public final class PathRule implements Serializable {

	public int pid;

	public String appName;

	public String packageName;

	public String iconPath;

	public String path;

	public int checked;

	public int wildcard;

}
