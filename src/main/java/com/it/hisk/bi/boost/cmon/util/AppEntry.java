/*
 * Plain serializable record of an app's name, package name and path, plus a count that starts at
 * zero.
 */
package com.it.hisk.bi.boost.cmon.util;

import java.io.Serializable;

/**
 * app信息实体
 **/
public final class AppEntry implements Serializable {

	public String name;

	public String packageName;

	public String path;

	public int count = 0;

}
