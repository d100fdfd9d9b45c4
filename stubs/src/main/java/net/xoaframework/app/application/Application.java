/*
 * Host stand-in: stands in for the host platform's application of a package.
 */
package net.xoaframework.app.application;

public class Application {

	private final String name;
	private final String version;

	public Application(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
