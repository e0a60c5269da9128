/*
 * Ranks code-assist suggestion types by relevance, with a per-category override for each type. The
 * constructor seeds every type's default into a shared map. Lookups try the "type:category" key
 * first, then the plain type key, and give 0 when neither is stored.
 */
package com.ibm.xpath.codeassist;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SuggestionFilter {

	Map fFilter;

	/**
	 * Default relevance for a suggestion type; -1 for types without a ranking.
	 */
	public static int getDefaultRelevance(int suggestionType) {
		switch (suggestionType) {
			case 1: 
				return 20;
			case 2: 
				return 30;
			case 3: 
				return 25;
			case 4: 
				return 15;
			case 5: 
				return 10;
			case 7: 
				return 35;
			default: 
				return -1;
		}
	}


	public SuggestionFilter() {
		initializeFilter();	
	}
	
	public int getRelevance(int suggestionType) {
		return getRelevance(suggestionType, null); 
	}	

	public int getRelevance(int suggestionType, String category) {
		// A null category yields a key such as "4:null", which setRelevance never stores. Lookup
		// therefore falls back to the plain key: type 4 with "xslt" gives 16, while "other" or
		// null gives 15.
		String filterKey = String.valueOf(suggestionType) + ":" + category;
		Integer relevance = (Integer) fFilter.get(filterKey);
		if (relevance==null) {
			filterKey = String.valueOf(suggestionType);
			relevance = (Integer) fFilter.get(filterKey);
		}
		// Only types with no stored entry at all come out as 0, for example type 8.
		return (relevance!=null)?relevance.intValue():0;
	}

	public void setRelevance(int suggestionType, int relevance) {
		setRelevance(suggestionType, null, relevance); 
	}	

	public void setRelevance(int suggestionType, String category, int relevance) {
		String filterKey = String.valueOf(suggestionType);
		// A null or empty category writes the plain type key and replaces that type's default.
		if (category!=null && !category.equals("")) 
			filterKey += ":" + category;
		fFilter.put(filterKey, new Integer(relevance));
	}
	
	public int getHighestRelevance() {
		// The starting value of -1 is returned only when the map holds no entries.
		int highestRelevance = -1;
		for (Iterator i = fFilter.values().iterator(); i.hasNext();) {
			int r = ((Integer)i.next()).intValue();
			if (r > highestRelevance)
				highestRelevance = r;
		}
		return highestRelevance;
	}
	
	private void initializeFilter() {
		fFilter = new HashMap();
		setRelevance(1, getDefaultRelevance(1));
		setRelevance(2, getDefaultRelevance(2));
		setRelevance(3, getDefaultRelevance(3));
		setRelevance(4, getDefaultRelevance(4));
		// The "xslt" and "user" categories rank type 4 at 16 and 17, just above its default of 15.
		setRelevance(4, "xslt", getDefaultRelevance(4)+1);
		setRelevance(4, "user", getDefaultRelevance(4)+2);
		setRelevance(5, getDefaultRelevance(5));
		// Type 6 has no default ranking, so -1 is stored for it and getRelevance(6) returns -1,
		// not 0.
		setRelevance(6, getDefaultRelevance(6));
		setRelevance(7, getDefaultRelevance(7));
	}

}
