/*
 * Declares an empty model class with no fields or methods.
 */
package de.belreto.pow.xls.model;

public class ExcelImport {

}
