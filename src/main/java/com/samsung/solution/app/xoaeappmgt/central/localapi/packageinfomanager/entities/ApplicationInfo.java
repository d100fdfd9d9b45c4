/*
 * JPA entity for one application of a catalogue package. It stores the application's ids, version,
 * descriptive info and repository file details, all as strings. Annotations sit on the fields, so
 * the persistence provider reads and writes the fields directly, and the accessors carry no
 * mapping. The packageId column is the only place the link to the owning package is written.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * An application of a catalogue package; {@code packageId} is the id of its {@link PackageInfo}.
 */
@Entity
public class ApplicationInfo {

	/**
	 * Assigned by the database identity column on insert, so a new instance holds null here until
	 * it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String applicationId;

	/**
	 * The registration ids are kept as text here, while LsnInfo holds them as ints, so comparing
	 * the two needs a conversion.
	 */
	private String appRegId;

	private String vendorRegId;

	private String version;

	private String infoName;

	private String infoRelease;

	private String infoProvider;

	/**
	 * Widened to 2048 characters from the JPA default of 255, so longer descriptions fit the
	 * column.
	 */
	@Column(length = 2048)
	private String infoDescription;

	private String type;

	private String repositoryName;

	private String repositoryFileName;

	private String repositoryFileVersion;

	/**
	 * Id of the owning PackageInfo. PackageInfo.appInfo joins on this column but never writes it,
	 * so an application with a null or wrong value here does not appear under its package.
	 */
	private Long packageId;

	/**
	 * Primitive boolean, so a new or unset application reads false and the column is never null.
	 */
	private boolean isVerified;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getAppRegId() {
		return appRegId;
	}

	public void setAppRegId(String appRegId) {
		this.appRegId = appRegId;
	}

	public String getVendorRegId() {
		return vendorRegId;
	}

	public void setVendorRegId(String vendorRegId) {
		this.vendorRegId = vendorRegId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	/**
	 * Named getIsVerified rather than isVerified; mapping goes through the field, so renaming this
	 * accessor leaves the column unchanged.
	 */
	public boolean getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}
}
