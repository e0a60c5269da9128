package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.ResourceSet;
import com.ibm.xpath.evaluation.VariableDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Creational methods for evaluation engine objects.
 */
public class FactoryImpl implements Factory {

	/**
	 * Factory for generating ExpressionContext objects.
	 * 
	 * @see Factory#createExpressionContext
	 * @return the new object
	 */
	public ExpressionContext createExpressionContext() {
		// Each call returns a new context with path "/", no source and empty lists, so contexts
		// share no state.
		return new ExpressionContextImpl();
	}

	/**
	 * Factory for generating ResourceSet objects containing expression context information.
	 * 
	 * @see Factory#createResourceCache
	 * @return the new object
	 */
	public ResourceSet createResourceCache() {
		return new ResourceSetImpl();
	}

	/**
	 * Factory for generating FunctionDefinition objects.
	 * 
	 * @param name the function name
	 * @see Factory#createFunctionDefinition
	 * @return the new object
	 */
	public FunctionDefinition createFunctionDefinition(String name) {
		// The name is stored as given. Args, return type, description and category stay null until
		// set.
		return new FunctionDefinitionImpl(name);
	}

	/**
	 * Factory for generating VariableDefinition objects.
	 * 
	 * @param name the variable name
	 * @see Factory#createVariableDefinition
	 * @return the new object
	 */
	public VariableDefinition createVariableDefinition(String name) {
		return new VariableDefinitionImpl(name);
	}

	/**
	 * Factory for generating Resource objects.
	 * 
	 * @param location the URL to locate/access the resource
	 * @see Factory#createResource
	 * @return the new object
	 */
	public Resource createResource(String location) {
		// The three createResource overloads only pass their arguments to the matching
		// ResourceImpl constructor.
		return new ResourceImpl(location);
	}

	/**
	 * Factory for generating Resource objects.
	 * 
	 * @param location the URL to locate/access the resource
	 * @param resourceType the resource type is one of the defined <code>Resource</code> types
	 * @see Factory#createResource
	 * @return the new object
	 */
	public Resource createResource(String location, int resourceType) {
		return new ResourceImpl(location, resourceType);
	}

	/**
	 * Factory for generating Resource objects.
	 * 
	 * @param model the model containing the resource content
	 * @see Factory#createResource
	 * @return the new object
	 */
	public Resource createResource(Object model) {
		return new ResourceImpl(model);
	}

	/**
	 * Factory for generating an array of extensions that can be used in a file selection
	 * dialog to filter files for selection. Only the selected files will be used to create
	 * Resource objects for an expression context.
	 * 
	 * @see Factory#getResourceNameFilters
	 * @return the array of name filters
	 */
	public String[] getResourceNameFilters() {
		// Builds "*.ext" patterns, with XML extensions first and then schema extensions, each in
		// array order. An extension listed in both arrays appears twice.
		List extensions = new ArrayList();
		
		String[] xmlExts = ResourceImpl.XML_Extensions;
		for (int i = 0; i < xmlExts.length; i++) {
			String ext = xmlExts[i];
			extensions.add("*." + ext); //$NON-NLS-1$
		}

		String[] schemaExts = ResourceImpl.XSD_Extensions;
		for (int i = 0; i < schemaExts.length; i++) {
			String ext = schemaExts[i];
			extensions.add("*." + ext); //$NON-NLS-1$
		}

		return (String[]) extensions.toArray(new String[extensions.size()]);
	}

	/**
	 * Factory for generating a FragmentDefinition instance.
	 * 
	 * @param type the fragment type from an ExpressionContext static value
	 * @param name the fragment name
	 * @see Factory#createFragmentDefinition
	 * @return the new FragmentDefinition
	 */
	public FragmentDefinition createFragmentDefinition(int type, String name) {
		// The type is stored without checking it against the ExpressionContext values.
		return new FragmentDefinitionImpl(type, name);
	}

}
