/*
 * Pairs a ListElement with the text shown for it and gives lists of such pairs a display order.
 * The static builders turn a collection of ListElements into an unsorted or sorted Vector, or into
 * a map keyed by element or by id. Each text comes either from a TextList lookup of the element's
 * language id or from that id string itself.
 */
package de.belreto.util.list;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Element implements Comparable {
	ListElement element;
	/**
	 * What toString returns and what compareTo sorts by.
	 */
	String text;
	
	public boolean equals(Object obj) {
		if (obj instanceof Element) {
			// Equality follows the wrapped ListElement, not the displayed text.
			return getListElement().equals(((Element) obj).getListElement());
		} else {
			return false;
		}
	}
	
	public Element() {
		element = null;
		text = "";
	}
	
	public Element(ListElement element, TextList textlist) {
		this.element = element;
		this.text = textlist.getText(element.getLanguageId());
	}
	
	public Element(ListElement element) {
		this.element = element;
		// Uses the language id key itself as the text, untranslated.
		this.text = element.getLanguageId();
	}
	
	public Element(ListElement element, String text) {
		this.element = element;
		this.text = text;
	}
	
	public ListElement getListElement() {
		return element;
	}
	
	public static Vector<Element> createList(Collection<ListElement> myElements, TextList textlist) {
		Vector<Element> myElementList = Element.createUnSortedList(myElements, textlist);
		// Sorted in place with compareTo below.
		Collections.sort(myElementList);
		return myElementList;
	}
	
	public static Vector<Element> createUnSortedList(Collection<ListElement> myElements, TextList textlist) {
		
		ListElement myListElement = null;
		
		Vector<Element> myElementList = new Vector<Element>();
		
		Iterator<ListElement> myElementsInterator = myElements.iterator();
		while (myElementsInterator.hasNext()) {
			myListElement = myElementsInterator.next();
			myElementList.add(new Element(myListElement, textlist.getText(myListElement.getLanguageId())));
		}
		return myElementList;
	}
	
	public static Vector<Element> createList(Collection<ListElement> myElements) {
		Vector<Element> myElementList = Element.createUnSortedList(myElements);
		Collections.sort(myElementList);
		return myElementList;
	}
	
	public static Vector<Element> createUnSortedList(Collection<ListElement> myElements) {
		
		ListElement myListElement = null;
		
		Vector<Element> myElementList = new Vector<Element>();
		
		Iterator<ListElement> myElementsInterator = myElements.iterator();
		while (myElementsInterator.hasNext()) {
			myListElement = myElementsInterator.next();
			myElementList.add(new Element(myListElement, myListElement.getLanguageId()));
		}
		return myElementList;
	}
	
	/**
	 * Keys rely on ListElement's own equals and hashCode; equal elements keep only the last one
	 * added.
	 */
	public static HashMap<ListElement, Element> createMap(Collection<ListElement> myElements, TextList textlist) {
		
		ListElement myListElement = null;
		
		HashMap<ListElement, Element> myElementList = new HashMap<ListElement, Element>();
		
		Iterator<ListElement> myElementsInterator = myElements.iterator();
		while (myElementsInterator.hasNext()) {
			myListElement = myElementsInterator.next();
			myElementList.put(myListElement, new Element(myListElement, textlist.getText(myListElement.getLanguageId())));
		}
		return myElementList;
	}
	
	
	public static HashMap<Integer, Element> createIdMap(Collection<ListElement> myElements, TextList textlist) {
		
		ListElement myListElement = null;
		
		HashMap<Integer, Element> myElementList = new HashMap<Integer, Element>();
		
		Iterator<ListElement> myElementsInterator = myElements.iterator();
		while (myElementsInterator.hasNext()) {
			myListElement = myElementsInterator.next();
			// Two elements with the same id keep only the later one.
			myElementList.put(new Integer(myListElement.getId()), new Element(myListElement, textlist.getText(myListElement.getLanguageId())));
		}
		return myElementList;
	}
	
	public static Vector<Element> getSortedElementList(HashMap<Integer, Element> elementMap) {
		Vector<Element> elementList = new Vector<Element>(elementMap.values());
		Collections.sort(elementList);
		return elementList;
	}
	
	// Texts differing only in a trailing number are ordered numerically
	public int compareTo(Object o) {
		// Example: "Item2" against "Item10": both strip to "Item", and 2 < 10 puts Item2 first,
		// while plain String.compareTo would put "Item10" first because '1' < '2'. Texts with
		// different stems fall back to case-sensitive String.compareTo.
		String otherText = ((Element) o).toString();
		if (removePostfixDigits(text).equals(removePostfixDigits(otherText))) {
			return getPostfixDigits(text).compareTo(getPostfixDigits(otherText));
		} else {
			return text.compareTo(otherText);
		}
		
	}
	
	private Integer getPostfixDigits(String value) {
		// The suffix is whatever follows the stem; an empty suffix counts as 0, so "Item" and
		// "Item0" compare equal. A suffix beyond int range makes new Integer throw
		// NumberFormatException.
		String digits = value.substring(removePostfixDigits(value).length());
		if (digits.length() == 0) {
			return new Integer(0);
		}
		return new Integer(digits);
	}

	private String removePostfixDigits(String value) {
		String result = value;
		if (result.length() > 0) {
			// Strips trailing digits one at a time; an all-digit text becomes empty, so "12" and
			// "007" share the stem "" and compare as 12 against 7.
			while (result.length() > 0 && Character.isDigit(result.charAt(result.length() - 1))) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}
	
	public String toString() {
		return text;
	}
}
