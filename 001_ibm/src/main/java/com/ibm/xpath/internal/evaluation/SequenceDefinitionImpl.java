package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.SequenceDefinition;

import javax.xml.namespace.QName;

public class SequenceDefinitionImpl implements SequenceDefinition{
	
	private QName type;
	private String multiplicity;
	
	public SequenceDefinitionImpl(QName type,String mul){
		this.type=type;
		this.multiplicity=mul;
	}

	/**
	 * @return the multiplicity of this sequence type
	 */
	public String getMultiplicity() {
		return multiplicity;
	}

	/**
	 * @return the type of this sequence type
	 */
	public QName getType() {
		return type;
	}
	
	/**
	 * @return the string interpretation of this SequenceDefinition.
	 */
	public String toString() {
		// Multiplicity is appended straight after the type, for example the QName followed by "*".
		// A null multiplicity adds nothing.
		return type+((multiplicity!=null) ? multiplicity : ""); 
	}
}
