/*
 * Pairs a column definition with an id and a sort position so that lists of columns can be sorted
 * by position. The column type is copied from the Spalte when the object is built.
 */
package de.belreto.pow.loader.xls.model;

public class DatenSpalte implements Comparable<DatenSpalte> {
	private Spalte spalte;
	private Integer mspExcelId;
	private Spalte.Type spaltenTyp;
	Integer position;

	public DatenSpalte(Spalte spalte, Integer mspExcelId) {
		this.spalte = spalte;
		this.mspExcelId = mspExcelId;
		// The type is copied once here, so a later setSpalte leaves spaltenTyp unchanged and the
		// two can differ.
		this.spaltenTyp = spalte.getType();
	}

	public Integer getMspExcelId() {
		return mspExcelId;
	}

	public void setMspExcelId(Integer mspExcelId) {
		this.mspExcelId = mspExcelId;
	}

	public Spalte getSpalte() {
		return spalte;
	}

	public void setSpalte(Spalte spalte) {
		this.spalte = spalte;
	}

	public Spalte.Type getSpaltenTyp() {
		return spaltenTyp;
	}

	public void setSpaltenTyp(Spalte.Type spaltenTyp) {
		this.spaltenTyp = spaltenTyp;
	}

	@Override
	public int compareTo(DatenSpalte other) {
		// Sorts ascending by position. position is null until setPosition is called, and a null on
		// either side throws NullPointerException.
		return this.position.compareTo(other.getPosition());
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}
