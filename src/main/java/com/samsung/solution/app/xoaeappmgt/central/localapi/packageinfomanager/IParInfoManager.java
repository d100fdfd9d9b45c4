/*
 * Catalogue of packages and their applications. add turns a repository entry into a stored package
 * with its applications, and the other methods read, page, count or remove them. The paged lists
 * take a start offset, a page size, a search text, a sort column, a direction and, for packages, a
 * filter. The count methods take the matching search and filter strings, so a caller can show a
 * total beside a page.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager;

import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ApplicationInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities.ParInfo;
import com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions.PackageInfoManagerException;

import java.util.List;

import net.xoaframework.software.repository.IRepositoryEntry;

public interface IParInfoManager {
	ParInfo add(IRepositoryEntry repositoryEntry) throws PackageInfoManagerException;

	List<ParInfo> getAll() throws PackageInfoManagerException;

	/**
	 * Takes the same search, sort, dir and filter strings as getPackagesPaged, so the total counts
	 * the same rows that page through.
	 */
	int getAllSize(String search, String sort, String dir, String filter) throws PackageInfoManagerException;

	List<ParInfo> getPackagesPaged(int start, int limit, String search, String sort, String dir, String filter)
			throws PackageInfoManagerException;

	void removeByPackageInfoId(long id) throws PackageInfoManagerException;

	ApplicationInfo getApplicationInfoById(long id) throws PackageInfoManagerException;

	List<ApplicationInfo> getPagedApplicationList(int start, int limit, String search, String sort, String dir)
			throws PackageInfoManagerException;

	int getPagedApplicationListTotalCount(String search) throws PackageInfoManagerException;

	void removeAll() throws PackageInfoManagerException;
}
