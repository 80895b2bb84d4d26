/*
 * Describes one spreadsheet column: how it is referenced, what kind of data it holds, and its
 * width. The constructors write the name and number into the Reference they are given, so each
 * column needs its own Reference instance. clone deep-copies that reference.
 */
package de.belreto.pow.loader.xls.model;

public class Spalte implements Cloneable{
	public enum Type{ TEXT,INDENDED_TEXT,START,FINISH,HIRARCHY,LEVEL,PREDECESSORS}
	private Reference code;
	private Type type;
	private double breite;

	public Spalte() {
		super();
	}

	public Spalte(Reference code, int no, String name, Type type, double breite) {
		this.code = code;
		// This changes the caller's Reference object, so passing one shared instance to several
		// columns would leave all of them holding the last name written.
		this.code.setNo(no);
		this.code.setName(name);
		this.type = type;
		this.breite = breite;
	}

	public Spalte(Reference code, String name, Type type, double breite) {
		this.code = code;
		this.code.setName(name);
		this.type = type;
		this.breite = breite;
	}

	public Type getType() {
		return this.type;
	}

	public Reference getCode() {
		return this.code;
	}


	@Override
	protected Object clone() {
		// The reference is cloned as well, so renaming the copy does not rename the original.
		Spalte inst = new Spalte();
		inst.code = this.code.cloneMe();
		inst.type = this.type;
		inst.breite = this.breite;
		return inst;
	}


	public Spalte cloneMe() {
		return (Spalte) this.clone();
	}

	public double getBreite() {
		return breite;
	}

	public void setBreite(double breite) {
		this.breite = breite;
	}

	@Override
	public String toString(){
		StringBuffer tmpBuffer = new StringBuffer();
		// The name and the number are separated by a backslash. Whichever one was never set prints
		// as null.
		tmpBuffer.append("Spalte "+getCode().getName()+"\\"+getCode().getNo()+" Typ: "+getType()+" Breite: "+getBreite());
		return tmpBuffer.toString();
	}

}
