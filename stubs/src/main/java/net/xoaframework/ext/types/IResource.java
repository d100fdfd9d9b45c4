/*
 * Host stand-in: stands in for the host platform's resource type and its property ids.
 */
package net.xoaframework.ext.types;

public interface IResource {

	enum IResourcePropertyIds {
		ResourceId("resourceId"),
		ManagedDomainResourceId("managedDomainResourceId");

		private final String id;

		IResourcePropertyIds(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
