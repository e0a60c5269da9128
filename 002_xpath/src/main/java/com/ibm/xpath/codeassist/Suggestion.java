/*
 * A mutable value object: each property has a matching getter and setter, so a CodeAssistEngine
 * can fill one in piece by piece before returning it in its List.
 */
package com.ibm.xpath.codeassist;

/**
 * A completion or insertion proposal for an XPath expression.
 */
public interface Suggestion {

	String getCompletion();

	void setCompletion(String key);

	int getRelevance();

	void setRelevance(int relevance);

	int getType();

	void setType(int type);

	String getAdditionalProposalInfo();

	void setAdditionalProposalInfo(String fAdditionalProposalInfo);

	String getDisplayString();

	void setDisplayString(String fDisplayString);

	int getCursorPosition();

	void setCursorPosition(int fCursorPosition);

	int getReplacementLength();

	void setReplacementLength(int fReplacementLength);

	String getCategory();

	void setCategory(String fCategory);
}
