/*
 * Host stand-in: stands in for the host platform's connection to a device's site.
 */
package net.xoaframework.xoacommunication;

public interface IXoaSiteConnectionSetting {
}
