/*
 * Test monitor whose counter rises on beginTask and falls on done; zero means every task was
 * closed.
 */
package com.bralatro.jump.repository.core;

import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;

/**
 * Counts the tasks begun and not yet done.
 */
public class CountingMonitor implements IJumpCommonCoreProgressMonitor {

	public int _open;

	public void beginTask(String name, int totalWork) {
		_open++;
	}

	public void done() {
		_open--;
	}

}
