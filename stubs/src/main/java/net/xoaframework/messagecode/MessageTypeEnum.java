/*
 * Host stand-in: stands in for the host platform's message types.
 */
package net.xoaframework.messagecode;

public enum MessageTypeEnum {
	Warning, Error
}
