/*
 * Identifies a column either by index or by name. type says which form applies, and the value for
 * the other form stays null unless a setter fills it.
 */
package de.belreto.pow.loader.xls.model;

public class Reference implements Cloneable {
	public enum Type { BY_NAME, BY_INDEX}
	private Type type;
	private Integer no;
	private String name;

	public Reference(int no){
		this.no = no;
		this.name = null;
		this.type = Type.BY_INDEX;
	}

	public Reference(String name){
		this.no = null;
		this.name = name;
		this.type = Type.BY_NAME;
	}

	/**
	 * Leaves both values null. The Spalte constructors later fill the name, and the number too in
	 * one of them, through the setters.
	 */
	public Reference(Type type) {
		this.no = null;
		this.name = null;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Integer getNo() {
		return no;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNo(Integer no) {
		this.no = no;
	}

	@Override
	protected Object clone() {
		// Copies field by field instead of calling Object.clone, so no CloneNotSupportedException
		// is declared and cloneMe needs no try block.
		Reference inst = new Reference(this.type);
		inst.name = this.name;
		inst.no = this.no;
		return inst;
	}

	public Reference cloneMe() {
		return (Reference) this.clone();
	}
}
