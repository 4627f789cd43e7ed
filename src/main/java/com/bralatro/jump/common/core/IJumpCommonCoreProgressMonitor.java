/*
 * Callback for one operation's progress: it is told when a named task starts, with its size, and
 * when it finishes.
 */
package com.bralatro.jump.common.core;

/**
 * Progress of one operation. Callers hand it in; each operation begins a task and closes it with
 * done().
 */
public interface IJumpCommonCoreProgressMonitor {

	/**
	 * A total work of -1 means the number of steps is unknown.
	 */
	public void beginTask(String name, int totalWork);

	public void done();

}
