/*
 * Hands each change to every registered ContextChangedListener in the order they were added, and
 * silently skips registered objects of other types. A chosen DOM node is sent in two rounds: first
 * as the node itself, then as its absolute path from XPathHelper.
 */
package com.ibm.xpath.builder.events;

import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.internal.codeassist.XPathHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Passes the changes of the expression context between the views of the builder. Any object may be
 * registered; those that are ContextChangedListeners hear the changes.
 */
public class EventManager
{
	/**
	 * An ArrayList, so an object added twice hears each event twice and removeListener drops one
	 * occurrence; a listener must not add or remove listeners while hearing an event, or the
	 * iterator throws ConcurrentModificationException.
	 */
	List fListeners = new ArrayList();

	public void addListener(Object listener)
	{
		fListeners.add(listener);
	}

	public void removeListener(Object listener)
	{
		fListeners.remove(listener);
	}

	/**
	 * The input source changed; the listeners hear it as a new context node.
	 */
	public void inputSourceChanged(Resource inputSource)
	{
		for (Iterator i = fListeners.iterator(); i.hasNext();)
		{
			Object listener = i.next();
			// A Resource is no String, so the Object overload is called here, with the manager
			// itself named as the sender.
			if (listener instanceof ContextChangedListener)
				((ContextChangedListener)listener).contextPathChanged(this, inputSource);
		}
	}

	/**
	 * A DOM node was chosen as context node. The listeners hear the node, then its absolute path.
	 */
	public void contextPathChanged(Object messageTarget, Object newContextNode)
	{
		for (Iterator i = fListeners.iterator(); i.hasNext();)
		{
			Object listener = i.next();
			if (listener instanceof ContextChangedListener)
				((ContextChangedListener)listener).contextPathChanged(messageTarget, newContextNode);
		}
		// The node must be a DOM Node: any other object makes this cast throw ClassCastException
		// after the listeners have already heard it.
		contextPathChanged(messageTarget, XPathHelper.getAbsolutePathToNode((Node)newContextNode, true));
	}

	public void contextPathChanged(Object messageTarget, String contextPath)
	{
		for (Iterator i = fListeners.iterator(); i.hasNext();)
		{
			Object listener = i.next();
			if (listener instanceof ContextChangedListener)
				((ContextChangedListener)listener).contextPathChanged(messageTarget, contextPath);
		}
	}
}
