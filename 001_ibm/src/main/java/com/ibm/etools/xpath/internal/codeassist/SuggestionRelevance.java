package com.ibm.etools.xpath.internal.codeassist;

/**
 * The relevance of suggestions 
 * 
 * The following list represents all possible relevance values.
 * <pre>
 * R_REQUIRED = 10;
 * R_NONE = 0;
 * R_COMMENT = 100;
 * R_TEMPLATE = 500;
 * R_AXIS = 700;
 * R_NAME_TEST = 800;
 * R_LOCATION_PATH = 900;
 * R_NODE_TEST = 1000;
 * R_FUNCTION = 1100;
 * R_VARIABLES = 1200;
 * R_KEYWORDS = 1300; // and, or, mod, div 
 * R_OPERATORS_SLASH = 1399;
 * R_OPERATORS = 1400; // * < > 
 * </pre>
 * Several kinds of suggestions sharing a relevance are grouped together in the list.  
 */
public interface SuggestionRelevance {

	/**
	 * R_REQUIRED (10) is the only value between R_NONE (0) and R_COMMENT (100).
	 */
	public static final int R_REQUIRED = 10;
	public static final int R_NONE = 0;
	public static final int R_COMMENT = 100;
	public static final int R_TEMPLATE = 500;
	public static final int R_AXIS = 700;
	public static final int R_NAME_TEST = 800;
	public static final int R_LOCATION_PATH = 900;
	public static final int R_NODE_TEST = 1000;
	public static final int R_FUNCTION = 1100;
	public static final int R_VARIABLES = 1200;
	public static final int R_KEYWORDS = 1300; // and, or, mod, div
	/**
	 * 1399 keeps slash suggestions one below the other operators (1400) and still above keywords
	 * (1300), so the two stay next to each other but distinct.
	 */
	public static final int R_OPERATORS_SLASH = 1399; 
	public static final int R_OPERATORS = 1400; // * < > 
}
