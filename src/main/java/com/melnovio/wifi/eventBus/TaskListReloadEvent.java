/*
 * Field-less marker type whose instances carry no data beyond their type.
 */
package com.melnovio.wifi.eventBus;

public class TaskListReloadEvent {
	public TaskListReloadEvent() {
	}
}
