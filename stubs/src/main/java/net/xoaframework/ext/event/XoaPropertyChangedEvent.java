/*
 * Host stand-in: stands in for the host platform's property change (old and new value).
 */
package net.xoaframework.ext.event;

public class XoaPropertyChangedEvent {

	private final Object oldValue;
	private final Object newValue;

	public XoaPropertyChangedEvent(Object oldValue, Object newValue) {
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
