/*
 * Host stand-in: stands in for the host platform's loaded package.
 */
package net.xoaframework.app.par;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.xoaframework.app.application.Application;

public class AppPackage {

	private final List<Application> applications;
	private final Map<EAppPackageKey, String> metaInfo = new EnumMap<EAppPackageKey, String>(EAppPackageKey.class);

	public AppPackage(List<Application> applications, Map<EAppPackageKey, String> metaInfo) {
		this.applications = new ArrayList<Application>(applications);
		if (metaInfo != null) {
			this.metaInfo.putAll(metaInfo);
		}
	}

	public List<Application> getAllApplications() {
		return applications;
	}

	public String getMetaInfo(EAppPackageKey key) {
		return metaInfo.get(key);
	}
}
