/*
 * Host stand-in: stands in for the host platform's running task.
 */
package net.xoaframework.scheduler;

public interface ITask {

	enum ITaskPropertyIds {
		ResourceId("resourceId"), ScheduledTaskResourceId("scheduledTaskResourceId");

		private final String id;

		ITaskPropertyIds(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	Long getResourceId();
}
