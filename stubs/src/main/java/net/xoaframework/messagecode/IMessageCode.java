/*
 * Host stand-in: stands in for the host platform's message code.
 */
package net.xoaframework.messagecode;

import java.text.MessageFormat;

public interface IMessageCode {

	MessageFormat getMessageFormat();
}
