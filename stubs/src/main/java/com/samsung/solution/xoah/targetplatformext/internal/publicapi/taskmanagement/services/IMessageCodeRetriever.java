/*
 * Host stand-in: stands in for the host platform's message text retrieval for tasks.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services;

public interface IMessageCodeRetriever {
}
