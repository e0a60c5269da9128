package org.eclipse.core.runtime;

/**
 * Stands in for the Eclipse host: the base class of a plug-in, created by {@link Platform}
 * with its descriptor and started once.
 */
public abstract class Plugin {
	private final IPluginDescriptor fDescriptor;

	public Plugin(IPluginDescriptor descriptor) {
		fDescriptor = descriptor;
	}

	public final IPluginDescriptor getDescriptor() {
		return fDescriptor;
	}

	/**
	 * Called by the platform once, right after the plug-in is created.
	 */
	public void startup() throws CoreException {
	}
}
