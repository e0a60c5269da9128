package com.ibm.xpath.internal.codeassist;

import com.ibm.xpath.codeassist.Suggestion;

/**
 * Completion proposal for XPath
 * @see com.ibm.xpath.codeassist.Suggestion
 */
public class SuggestionImpl implements Suggestion {
	
	String fCompletion;
	String fDisplayString;
	int fType;
	/**
	 * Higher relevance places a suggestion earlier when sorted with SuggestionComparator. Any int,
	 * including a negative one, is accepted.
	 */
	int fRelevance;
	
	/**
	 * Both start at 0 in either constructor. The no-argument one sets them explicitly, while the
	 * five-argument one relies on the field defaults.
	 */
	int fCursorPosition;
	int fReplacementLength;
	String fAdditionalProposalInfo;
	/**
	 * Neither constructor assigns this, so it is null until setCategory is called.
	 */
	String fCategory;
		
	/** 
	 * Creates this instance with default values for cursorPosition
	 * and replacementLength. 
	 */
	public SuggestionImpl() {
		super();
		fReplacementLength = 0;
		fCursorPosition = 0;
	}
	
	/** 
	 * Creates a proposal instance with a specified completions key, descriptionString and,
	 * @param key the key for the completion
	 * @param desc displayString for this completion. This completion to be displayed.
	 * @param info additional information. i.e. additional information for this completion.
	 * @param type one of the types of completion the system knows about
	 * @param relevance to perform ordering. Default ordering is based on this and then alphabetical.
	 */
	public SuggestionImpl(String key, String desc, String info, int type, int relevance) {
		// key becomes the completion, which SuggestionComparator sorts by after relevance. desc
		// becomes the display string and info the additional proposal info.
		super();
		setCompletion(key);
		setDisplayString(desc);
		setAdditionalProposalInfo(info);
		setType(type);
		setRelevance(relevance);
	}
	public String getCompletion() {
		return fCompletion;
	}
	public int getRelevance() {
		return fRelevance;
	}
	public int getType() {
		return fType;
	}
	public void setCompletion(String key) {
		fCompletion = key;
	}
	public void setRelevance(int relevance) {
		fRelevance = relevance;
	}
	public void setType(int type) {
		fType = type;
	}
	public String getAdditionalProposalInfo() {
		return fAdditionalProposalInfo;
	}
	/**
	 * Sets the additional proposal info of this proposal
	 * @param fAdditionalProposalInfo The fAdditionalProposalInfo to set
	 */
	public void setAdditionalProposalInfo(String fAdditionalProposalInfo) {
		this.fAdditionalProposalInfo = fAdditionalProposalInfo;
	}
	/**
	 * Returns the displayString
	 * @return String the displayString
	 */
	public String getDisplayString() {
		return fDisplayString;
	}
	/**
	 * Sets the displayString of this proposal
	 * 
	 * @param fDisplayString The fDisplayString to set
	 */
	public void setDisplayString(String fDisplayString) {
		this.fDisplayString = fDisplayString;
	}
	
	/**
	 * Returns the cursorPosition
	 * @return int the cursorPosition
	 */
	public int getCursorPosition() {
		return fCursorPosition;
	}
	/**
	 * Sets the cursorPosition of this proposal
	 * 
	 * @param fCursorPosition The fCursorPosition to set
	 */
	public void setCursorPosition(int fCursorPosition) {
		this.fCursorPosition = fCursorPosition;
	}
	/**
	 * Returns the replacementLength
	 * @return int the replacementLength
	 */
	public int getReplacementLength() {
		return fReplacementLength;
	}
	/**
	 * Sets the replacementLength of this proposal
	 * 
	 * @param fReplacementLength The fReplacementLength to set
	 */
	public void setReplacementLength(int fReplacementLength) {
		this.fReplacementLength = fReplacementLength;
	}
	/**
	 * Returns the fCategory
	 * @return String the fCategory
	 */
	public String getCategory() {
		return fCategory;
	}
	/**
	 * Sets the fCategory of this proposal
	 * 
	 * @param fCategory The fCategory to set
	 */
	public void setCategory(String fCategory) {
		this.fCategory = fCategory;
	}
}
