/*
 * Host stand-in: stands in for the host platform's task factory service.
 */
package net.xoaframework.spi.scheduler;

public interface ITaskFactorySpiService<P> {
}
