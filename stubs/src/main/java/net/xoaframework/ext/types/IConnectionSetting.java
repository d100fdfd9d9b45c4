/*
 * Host stand-in: stands in for the host platform's device connection setting type.
 */
package net.xoaframework.ext.types;

public interface IConnectionSetting {
}
