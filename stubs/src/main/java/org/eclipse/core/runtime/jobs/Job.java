package org.eclipse.core.runtime.jobs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Stands in for the Eclipse host's job manager (JFace Text schedules jobs): a scheduled job runs
 * once on a thread of its own.
 */
public abstract class Job {
	private final String fName;

	public Job(String name) {
		fName = name;
	}

	protected abstract IStatus run(IProgressMonitor monitor);

	public final void schedule() {
		// Each call starts another thread and ignores the returned status; Eclipse's job manager
		// queues the job instead.
		Thread thread = new Thread(() -> run(new NullProgressMonitor()), fName);
		thread.setDaemon(true);
		thread.start();
	}
}
