/*
 * JPA entity for one catalogue package: the package's descriptive info, plus the repository name,
 * file name and file version it was read from. The application list is loaded eagerly whenever a
 * package is loaded. Its join column is neither insertable nor updatable, so saving a package
 * never writes that link. No database foreign key is declared, so the package and application rows
 * are tied only by the packageId value.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A package of the catalogue, with its repository entry. Its applications are reached read-only
 * through {@code appInfo}, joined by the application's {@code packageId}.
 */
@Entity
public class PackageInfo {

	/**
	 * Assigned by the identity column on insert; it stays null until the package is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String infoName;

	private String infoRelease;

	private String infoProvider;

	/**
	 * Widened to 2048 characters from the JPA default of 255, matching ApplicationInfo's
	 * description column.
	 */
	@Column(length = 2048)
	private String infoDescription;

	private String type;

	private String repositoryName;

	private String repositoryFileName;

	private String repositoryFileVersion;

	/**
	 * EAGER with FetchMode.SELECT issues a separate query for each loaded package's applications,
	 * so listing n packages costs n extra selects. The field has no setter and its join column is
	 * read-only, so its contents come only from the provider.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "packageId", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
	private List<ApplicationInfo> appInfo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getInfoRelease() {
		return infoRelease;
	}

	public void setInfoRelease(String infoRelease) {
		this.infoRelease = infoRelease;
	}

	public String getInfoProvider() {
		return infoProvider;
	}

	public void setInfoProvider(String infoProvider) {
		this.infoProvider = infoProvider;
	}

	public String getInfoDescription() {
		return infoDescription;
	}

	public void setInfoDescription(String infoDescription) {
		this.infoDescription = infoDescription;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public String getRepositoryFileName() {
		return repositoryFileName;
	}

	public void setRepositoryFileName(String repositoryFileName) {
		this.repositoryFileName = repositoryFileName;
	}

	public String getRepositoryFileVersion() {
		return repositoryFileVersion;
	}

	public void setRepositoryFileVersion(String repositoryFileVersion) {
		this.repositoryFileVersion = repositoryFileVersion;
	}

	public List<ApplicationInfo> getAppInfo() {
		return appInfo;
	}
}
