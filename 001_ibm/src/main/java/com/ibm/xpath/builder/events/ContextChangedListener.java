package com.ibm.xpath.builder.events;

/**
 * Hears the changes of the expression context that the EventManager passes on.
 */
public interface ContextChangedListener
{
	/**
	 * The context node changed: a DOM node chosen in a view, or the new input source Resource.
	 * 
	 * @param messageTarget the object that sent the change
	 */
	public void contextPathChanged(Object messageTarget, Object newContextNode);

	/**
	 * The context path changed to the given path.
	 * 
	 * @param messageTarget the object that sent the change
	 */
	public void contextPathChanged(Object messageTarget, String contextPath);
}
