/*
 * Host stand-in: stands in for the host platform's task result event property names.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

public enum ResultEventNamesEnum {
	DEVICE_RESOURCE_ID, IS_SUCCEED, ENTITY_NAME;

	public String getName() {
		return name();
	}
}
