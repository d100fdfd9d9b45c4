/*
 * Host stand-in: stands in for the host platform's package meta keys.
 */
package net.xoaframework.app.par;

public enum EAppPackageKey {
	RELEASE("Package-Release"),
	PROVIDER("Package-Provider"),
	DESCRIPTION("Package-Description");

	private final String manifestAttribute;

	EAppPackageKey(String manifestAttribute) {
		this.manifestAttribute = manifestAttribute;
	}

	/** The manifest main attribute that holds this meta value. */
	public String getManifestAttribute() {
		return manifestAttribute;
	}
}
