/*
 * Host stand-in: stands in for the host platform's severity levels.
 */
package net.xoaframework.messagecode;

public enum SeverityLevelEnum {
	Low, Normal, High
}
