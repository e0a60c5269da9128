package org.eclipse.core.resources;

/**
 * Stands in for the Eclipse host: the workspace.
 */
public interface IWorkspace {
	IWorkspaceRoot getRoot();
}
