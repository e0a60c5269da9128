package com.ibm.xpath.evaluation;

/**
 * Creational methods for evaluation engine objects.
 */
public interface Factory {

	/**
	 * Factory for generating ExpressionContext objects.
	 */
	ExpressionContext createExpressionContext();

	/**
	 * Factory for generating ResourceSet objects containing expression context information.
	 */
	ResourceSet createResourceCache();

	/**
	 * Factory for generating FunctionDefinition objects.
	 * 
	 * @param name the function name
	 */
	FunctionDefinition createFunctionDefinition(String name);

	/**
	 * Factory for generating VariableDefinition objects.
	 * 
	 * @param name the variable name
	 */
	VariableDefinition createVariableDefinition(String name);

	/**
	 * Factory for generating Resource objects; the type follows from the location's extension.
	 * 
	 * @param location the URL to locate/access the resource
	 */
	Resource createResource(String location);

	/**
	 * Factory for generating Resource objects.
	 * 
	 * @param location the URL to locate/access the resource
	 * @param resourceType the resource type: 1 for an XML document, 2 for an XML schema
	 */
	Resource createResource(String location, int resourceType);

	/**
	 * Factory for generating Resource objects.
	 * 
	 * @param model the model containing the resource content
	 */
	Resource createResource(Object model);

	/**
	 * Returns the file name patterns of the resources that can be used as input sources.
	 */
	String[] getResourceNameFilters();

	/**
	 * Factory for generating a FragmentDefinition instance.
	 * 
	 * @param type the fragment type
	 * @param name the fragment name
	 */
	FragmentDefinition createFragmentDefinition(int type, String name);
}
