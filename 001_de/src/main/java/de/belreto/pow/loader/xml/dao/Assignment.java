/*
 * Declares an empty public class in the XML DAO package, with no fields or methods.
 */
package de.belreto.pow.loader.xml.dao;

public class Assignment {
}
