/*
 * Host stand-in: stands in for the host platform's scheduler recurring interval.
 */
package net.xoaframework.scheduler;

public enum RecurringIntervalEnum {
	Cron
}
