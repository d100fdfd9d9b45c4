/*
 * Three support states; the device settings entity stores their names as text.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.device;

public enum IsSupportedStatus {
	Supported, Unsupported, Unknown
}
