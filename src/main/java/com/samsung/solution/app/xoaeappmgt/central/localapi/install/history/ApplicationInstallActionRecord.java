/*
 * History record of one install action. It adds the package name, version, repository name and
 * type to the inherited application and device fields. The strings are stored as given and are
 * null until set, so a caller reading them must allow for missing values.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.install.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationInstallActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;

	private String name;
	private String version;
	private String repositoryName;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
