package org.eclipse.core.resources;

/**
 * Stands in for the Eclipse host: the root of the workspace, which holds no projects here.
 */
public interface IWorkspaceRoot {
}
