/*
 * Holds two integer registration ids; both are primitives, so they read zero until set and are
 * never null.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.lsn;

public class LsnInfo {
	private int vendorRegId;
	private int appRegId;

	public int getVendorRegId() {
		return vendorRegId;
	}

	public void setVendorRegId(int vendorRegId) {
		this.vendorRegId = vendorRegId;
	}

	public int getAppRegId() {
		return appRegId;
	}

	public void setAppRegId(int appRegId) {
		this.appRegId = appRegId;
	}
}
