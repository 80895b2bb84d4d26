/*
 * Records a row's place in a hierarchy, either as a numeric level or as a dotted outline number.
 * type records which constructor was used.
 */
package de.belreto.pow.loader.xls.model;

public class Hierarchy {
	public enum Type{BY_LEVEL,BY_DOTTED_HIERARCHY,NOT_FOUND}
	private int level;
	private String outlineNumber;
	private Type type;

	public Hierarchy(int level){
		this.type = Type.BY_LEVEL;
		this.level = level;
	}

	/**
	 * level stays 0 here, and outlineNumber stays null in the level constructor.
	 */
	public Hierarchy(String outlineNumber){
		this.type = Type.BY_DOTTED_HIERARCHY;
		this.outlineNumber = outlineNumber;
	}

	public int getLevel() {
		return level;
	}

	public String getOutlineNumber() {
		return outlineNumber;
	}

	public Type getType() {
		return type;
	}
}
