/*
 * Host stand-in: stands in for the host platform's application of a package.
 */
package net.xoaframework.app.application;

public class Application {

	public Application(String name, String version) {
	}
}
