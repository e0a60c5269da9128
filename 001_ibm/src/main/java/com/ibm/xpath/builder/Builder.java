/*
 * Holds the shared state of one builder dialog: the expression text, an ExpressionContext and a
 * ResourceSet made by the plugin's default factory, an EventManager that carries context changes
 * between the views, and a SimpleProvider that labels the cached resources. The constructor asks
 * XPathPlugin.getDefault() for that factory, so the plugin must already have its default instance
 * when a Builder is made.
 */
package com.ibm.xpath.builder;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.ResourceSet;

/**
 * The model of the XPath Builder dialog: the expression being built, the context it is evaluated
 * in, the resources it can be evaluated against and the events between the dialog's views.
 */
public class Builder
{
	String fCurrentExpression;
	ExpressionContext fExpressionContext;
	ResourceSet fResourceCache;
	EventManager fEventManager = new EventManager();
	SimpleProvider fResourceListProvider = new SimpleProvider();

	/**
	 * The input source becomes the context's input and the first entry of the resource cache. It
	 * may be null.
	 */
	public Builder(Resource inputSource)
	{
		Factory factory = XPathPlugin.getDefault().getDefaultFactory();
		fExpressionContext = factory.createExpressionContext();
		fResourceCache = factory.createResourceCache();
		// The same Resource object goes into both the context and the cache, so the cache's first
		// entry and the context's input source are one object.
		fExpressionContext.setInputSource(inputSource);
		fResourceCache.add(inputSource);
	}

	public String getCurrentExpression()
	{
		return fCurrentExpression;
	}

	public void setCurrentExpression(String expression)
	{
		fCurrentExpression = expression;
	}

	public ExpressionContext getExpressionContext()
	{
		return fExpressionContext;
	}

	public EventManager getEventManager()
	{
		return fEventManager;
	}

	/**
	 * Gives the text and image of the resources of the cache.
	 */
	public SimpleProvider getResourceListProvider()
	{
		return fResourceListProvider;
	}

	/**
	 * The resources that can be chosen as input source.
	 */
	public ResourceSet getResourceCache()
	{
		return fResourceCache;
	}
}
