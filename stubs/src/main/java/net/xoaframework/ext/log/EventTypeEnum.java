/*
 * Host stand-in: stands in for the host platform's event log entry types.
 */
package net.xoaframework.ext.log;

public enum EventTypeEnum {
	Information, Error
}
