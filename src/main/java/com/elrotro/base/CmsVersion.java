/*
 * Parses a major.minor.patch string into three integers and compares two versions field by field;
 * a parse failure marks the object illegal, and both comparisons return false whenever either side
 * is illegal.
 */
package com.elrotro.base;

public class CmsVersion {
	private int majorVer = 3;// 主版本号
	private int minorVer = 0;// 次版本号
	private int patchVer = 1;// 补丁号
	private boolean invalid = true;// 版本号格式是否非法

	public CmsVersion(String versionStr) {
		try {
			int firStPtPos = versionStr.indexOf(".");
			int secPtPos = versionStr.lastIndexOf(".");
			if (firStPtPos >= 0 && secPtPos >= 0) {
				invalid = false;

				String ver1 = versionStr.substring(0, firStPtPos);
				String ver3 = versionStr.substring(secPtPos + 1);
				String ver2 = versionStr.substring(firStPtPos + 1, secPtPos);

				majorVer = Integer.valueOf(ver1);
				minorVer = Integer.valueOf(ver2);
				patchVer = Integer.valueOf(ver3);
				invalid = false;
			} else
				invalid = true;
		} catch (Exception ex) {
			// Fields parsed before the failure keep their new values, but the object still counts
			// as illegal.
			invalid = true;
		}
	}

	public boolean isLegal() {
		return !invalid;
	}

	public int getHV() {
		return majorVer;
	}

	public int getMV() {
		return minorVer;
	}

	public int getLV() {
		return patchVer;
	}

	/**
	 * 判断当前版本号是否大于另一个版本
	 * 
	 * @param v
	 * @return
	 */
	public boolean isBiger(CmsVersion v) {
		// Strictly greater: equal versions give false; e.g. 3.1.0 against 3.0.9 is decided at
		// minor 1 > 0.
		if (v.isLegal() && isLegal()) {
			if (majorVer > v.getHV()) {
				return true;
			} else if (majorVer < v.getHV())
				return false;
			else if (minorVer > v.getMV()) {
				return true;
			} else if (minorVer < v.getMV())
				return false;
			else if (patchVer > v.getLV())
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * 判断当前版本号是否小于另一个版本
	 * 
	 * @param v
	 * @return
	 */
	public boolean isSmall(CmsVersion v) {
		if (v.isLegal() && isLegal()) {
			if (majorVer < v.getHV()) {
				return true;
			} else if (majorVer > v.getHV())
				return false;
			else if (minorVer < v.getMV()) {
				return true;
			} else if (minorVer > v.getMV())
				return false;
			else if (patchVer < v.getLV())
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Illegal versions give null rather than the default numbers.
	 */
	public String toString() {
		return invalid ? null : String.valueOf(majorVer) + "."
				+ String.valueOf(minorVer) + "." + String.valueOf(patchVer);
	}

}
