/*
 * Host stand-in: stands in for the host platform's software repository service.
 */
package net.xoaframework.software.repository;

public interface IRepositoryService {

	/** The repository of that name, or null. */
	IRepository getRepository(String name);
}
