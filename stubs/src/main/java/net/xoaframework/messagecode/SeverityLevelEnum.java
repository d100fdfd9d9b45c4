/*
 * Host stand-in: stands in for the host platform's severity levels.
 */
package net.xoaframework.messagecode;

public enum SeverityLevelEnum {
	Normal, High
}
