package org.eclipse.core.resources;

/**
 * Stands in for the Eclipse host: gives the one workspace.
 */
public final class ResourcesPlugin {
	private static final IWorkspaceRoot fRoot = new IWorkspaceRoot() {
	};

	private static final IWorkspace fWorkspace = () -> fRoot;

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		return fWorkspace;
	}
}
