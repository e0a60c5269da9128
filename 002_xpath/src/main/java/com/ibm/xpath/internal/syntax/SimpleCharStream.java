/*
 * Reads the whole Reader into a String up front and then serves characters by index; the offsets
 * given to tokens are indexes into that text.
 */
package com.ibm.xpath.internal.syntax;

import java.io.IOException;
import java.io.Reader;

/**
 * The characters of an XPath expression for XPathTokenManager: reads them one at a time, backs
 * up, and gives the image and offsets of the token begun last.
 */
public class SimpleCharStream {

	private String fText;
	private int fPosition = 0;
	private int fTokenBegin = 0;

	public SimpleCharStream(Reader reader) {
		StringBuffer text = new StringBuffer();
		try {
			for (int c = reader.read(); c != -1; c = reader.read())
				text.append((char) c);
		} catch (IOException e) {
			// what could not be read counts as the end of the input
		}
		fText = text.toString();
	}

	/**
	 * Returns the next character, or -1 after the end. Every call, also one after the end, moves
	 * on by one, so backup(n) undoes n calls.
	 */
	public int readChar() {
		int c = fPosition < fText.length() ? fText.charAt(fPosition) : -1;
		fPosition++;
		return c;
	}

	public void backup(int amount) {
		fPosition -= amount;
	}

	/**
	 * Begins a new token at the next character and reads that character.
	 */
	public int beginToken() {
		// The begin is the index of the character about to be read.
		fTokenBegin = fPosition;
		return readChar();
	}

	public String getImage() {
		// The position can lie past the end after reads of -1, hence the clamp: for "ab", after
		// three reads the position is 3 and the image stays "ab".
		return fText.substring(fTokenBegin, Math.min(fPosition, fText.length()));
	}

	public int getBeginOffset() {
		return fTokenBegin;
	}

	/**
	 * The offset just after the token's last character.
	 */
	public int getEndOffset() {
		return Math.min(fPosition, fText.length());
	}
}
