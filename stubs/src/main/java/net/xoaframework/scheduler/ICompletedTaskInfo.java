/*
 * Host stand-in: stands in for the host platform's completed task info.
 */
package net.xoaframework.scheduler;

public interface ICompletedTaskInfo {

	enum ICompletedTaskInfoPropertyIds {
		ScheduledTaskResourceId("scheduledTaskResourceId");

		private final String id;

		ICompletedTaskInfoPropertyIds(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	Long getTaskResourceId();
}
