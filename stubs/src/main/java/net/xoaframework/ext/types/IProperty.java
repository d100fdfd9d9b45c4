/*
 * Host stand-in: stands in for the host platform's resource property (id and value).
 */
package net.xoaframework.ext.types;

public interface IProperty<T> {
}
