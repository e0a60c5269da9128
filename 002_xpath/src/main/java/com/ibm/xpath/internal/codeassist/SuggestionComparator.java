package com.ibm.xpath.internal.codeassist;

import com.ibm.xpath.codeassist.Suggestion;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparison of two completion proposals based on relevance, then
 * alphabetical order
 */
public class SuggestionComparator implements Comparator {
	/**
	 * Compare two completion proposals based on rules given earlier.
	 * @param o1 the first Completion
	 * @param o2 the second Completion.
	 * @return values other than 0 base on proposals coparing to the each other.		
	 */
	public int compare(Object o1, Object o2) {
		int result = 0;
		if (o1 instanceof Suggestion && o2 instanceof Suggestion) {
			/*
	 *    Sort items based on: 
	 *      1) relevance points 
	 *      2) alphabetical
			 */
			Suggestion prop1 = (Suggestion)o1;
			Suggestion prop2 = (Suggestion)o2;
			// Higher relevance sorts first. Ties fall back to the default locale's Collator order.
			// If either completion is null, or either object is not a Suggestion, the two compare
			// as equal.
			result = prop2.getRelevance() - prop1.getRelevance();		
			if (result == 0) {
				String str1 = prop1.getCompletion();
				String str2 = prop2.getCompletion();
				if (str1 != null && str2 != null) {
					result = Collator.getInstance().compare(str1, str2);
				}
			}
		}
		return result;
	}
}
