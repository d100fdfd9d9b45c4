/*
 * Host stand-in: stands in for the host platform's message code service; the key is the message pattern.
 */
package net.xoaframework.host;

import java.text.MessageFormat;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public class MessageCodeManagerService implements IMessageCodeManagerService {

	public IMessageCode instance(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String key) {
		return new MessageCode(messageType, severityLevel, key);
	}

	private static final class MessageCode implements IMessageCode {
		private final MessageTypeEnum messageType;
		private final SeverityLevelEnum severityLevel;
		private final String key;

		MessageCode(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String key) {
			this.messageType = messageType;
			this.severityLevel = severityLevel;
			this.key = key;
		}

		public MessageFormat getMessageFormat() {
			return new MessageFormat(key);
		}

		@Override
		public String toString() {
			return messageType + "/" + severityLevel + ": " + key;
		}
	}
}
