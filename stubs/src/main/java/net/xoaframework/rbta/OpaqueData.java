/*
 * Host stand-in: stands in for the host platform's rule action opaque data.
 */
package net.xoaframework.rbta;

public class OpaqueData {

	private final String foreignResourceClassName;
	private final byte[] data;

	public OpaqueData(String foreignResourceClassName, byte[] data) {
		this.foreignResourceClassName = foreignResourceClassName;
		this.data = data;
	}

	public String getForeignResourceClassName() {
		return foreignResourceClassName;
	}

	public byte[] getData() {
		return data;
	}
}
