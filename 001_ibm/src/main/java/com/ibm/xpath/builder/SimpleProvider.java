/*
 * Labels the entries of the builder's resource list; it keeps no state, so one instance serves
 * every call.
 */
package com.ibm.xpath.builder;

import com.ibm.xpath.evaluation.Resource;

/**
 * Gives the text and the image name of the resources listed as input sources.
 */
public class SimpleProvider
{
	/**
	 * The text of a resource is its URI.
	 */
	public String getText(Object object)
	{
		return ((Resource)object).getURI();
	}

	public String getImageString(Object object)
	{
		return "icons/full/obj16/file_obj.gif";
	}
}
