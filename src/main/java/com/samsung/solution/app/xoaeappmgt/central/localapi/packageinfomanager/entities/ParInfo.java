/*
 * Pairs a package entity with an application list kept apart from the entity's own appInfo. The
 * two lists can differ, and nothing here keeps them in step.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities;

import java.util.List;

/**
 * A package with its applications.
 */
public class ParInfo {
	private PackageInfo packageInfo;
	private List<ApplicationInfo> applicationInfoList;

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public List<ApplicationInfo> getApplicationInfoList() {
		return applicationInfoList;
	}

	public void setApplicationInfoList(List<ApplicationInfo> applicationInfoList) {
		this.applicationInfoList = applicationInfoList;
	}
}
