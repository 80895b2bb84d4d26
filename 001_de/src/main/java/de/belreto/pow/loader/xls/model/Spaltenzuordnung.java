/*
 * Holds a named column mapping for a table: a default reference type used by every column, a flag
 * saying whether only the listed columns load, and the ordered column list. The mapping
 * round-trips through a string. getSerialized writes "APV#", a separator, the four header fields,
 * and then one triple per column: name or number, type and width. deserialize splits the string
 * back and falls back to getDefault when the header is missing.
 */
package de.belreto.pow.loader.xls.model;

import java.util.ArrayList;
import java.util.List;

public class Spaltenzuordnung  implements Cloneable{

	private String name;
	private String tableName;
	private Reference defaultColumnCode;
	private boolean loadOnlySpecifiedColumns;
	private List<Spalte> spalten;

	/**
	 * Placeholder values. loadOnlySpecifiedColumns starts true here, unlike getDefault, which
	 * passes false.
	 */
	public Spaltenzuordnung() {
		this.name = "not set";
		this.tableName = "not set";
		this.defaultColumnCode = new Reference(Reference.Type.BY_NAME);
		this.loadOnlySpecifiedColumns = true;
		this.spalten = new ArrayList<Spalte>();
	}

	public Spaltenzuordnung(String name,String tableName, Reference defaultColumnCode,boolean loadOnlySpecifiedColumns) {
		this.name = name;
		this.tableName = tableName;
		this.defaultColumnCode = defaultColumnCode;
		this.loadOnlySpecifiedColumns = loadOnlySpecifiedColumns;
		this.spalten = new ArrayList<Spalte>();
	}


	/**
	 * Six BY_NAME columns with fixed widths, in display order.
	 */
	public static Spaltenzuordnung getDefault(){
		Spaltenzuordnung inst = new Spaltenzuordnung("Default","APV Default Project",new Reference(Reference.Type.BY_NAME),false);
		inst.addSpalte("Nr", Spalte.Type.TEXT, 10D );
		inst.addSpalte("Name", Spalte.Type.TEXT, 70D);
		inst.addSpalte("Anfang", Spalte.Type.START, 30D);
		inst.addSpalte("Ende", Spalte.Type.FINISH, 30D);
		inst.addSpalte("Ebene", Spalte.Type.LEVEL, 12D);
		inst.addSpalte("Kostenstelle", Spalte.Type.TEXT, 50D);
		return inst;
	}

	/**
	 * isValidSerialized checks for this prefix, and the separator character follows it directly.
	 */
	private static final String APV_HEADER = "APV#";


	/** String in Spaltenzuordnung konvertieren  **/

	public static Spaltenzuordnung deserialize(String serialized){
		if(!isValidSerialized(serialized))return Spaltenzuordnung.getDefault();

		int index=0;
		// The character at index 4 is the separator, and it is used as a regular expression.
		// Example: "APV#&Default&T&BY_NAME&false&Nr&TEXT&10.0&" gives the separator "&" and the
		// tokens Default, T, BY_NAME, false, Nr, TEXT, 10.0.
		String separator = serialized.substring(4,5);
		// split drops trailing empty strings, so the final separator produces no extra token.
		String[] tokens = serialized.substring(5,serialized.length()).split(separator);

		Spaltenzuordnung inst = new Spaltenzuordnung();
		inst.setName(tokens[index++]);
		inst.setTableName(tokens[index++]);
		// Only the type is restored, because the serialized form stores no name or number for the
		// default reference.
		inst.setDefaultColumnCode(new Reference(Reference.Type.valueOf(tokens[index++])));
		// new Boolean(String) is true only for "true" in any letter case. Any other text gives
		// false.
		inst.setLoadOnlySpecifiedColumns(new Boolean(tokens[index++]));
		// Each column uses three tokens. A remainder of one or two throws
		// ArrayIndexOutOfBoundsException, an unknown type name throws IllegalArgumentException,
		// and a bad width throws NumberFormatException.
		while(index<tokens.length){
			// After this call index is past the triple, so index-3 points at its first token. For
			// BY_INDEX that token is stored as the name and is also parsed as the number, which
			// fails on non-numeric text.
			inst.addSpalte( tokens[index++],Spalte.Type.valueOf(tokens[index++]),Double.parseDouble(tokens[index++]));
			// getSerialized wrote the column's number in place of its name for any other type.
			if(inst.defaultColumnCode.getType()!=Reference.Type.BY_NAME)inst.spalten.get(inst.spalten.size()-1).getCode().setNo(Integer.valueOf(tokens[index-3]));
		}
		return inst;
	}

	public String getSerialized(){
		// Field values must not contain "&", because deserialize splits on it and would shift
		// every following token.
		String SEPARATOR = "&";
		StringBuffer tmpBuffer = new StringBuffer(APV_HEADER);
		tmpBuffer.append(SEPARATOR);
		tmpBuffer.append(getName());
		tmpBuffer.append(SEPARATOR);
		tmpBuffer.append(getTableName());
		tmpBuffer.append(SEPARATOR);
		tmpBuffer.append(getDefaultColumnCode().getType().name());
		tmpBuffer.append(SEPARATOR);
		tmpBuffer.append(isLoadOnlySpecifiedColumns());
		tmpBuffer.append(SEPARATOR);
		for(Spalte currentSpalte : getColumns()){
			// This choice uses each column's own reference type, while deserialize uses the
			// mapping's default type. The two agree because addSpalte copies the default into
			// every column.
			if(currentSpalte.getCode().getType()==Reference.Type.BY_NAME)tmpBuffer.append(currentSpalte.getCode().getName());
			else tmpBuffer.append(currentSpalte.getCode().getNo());
			tmpBuffer.append(SEPARATOR);
			tmpBuffer.append(currentSpalte.getType().name());
			tmpBuffer.append(SEPARATOR);
			// A double is written as, for example, "10.0", which parseDouble reads back unchanged.
			tmpBuffer.append(currentSpalte.getBreite());
			tmpBuffer.append(SEPARATOR);
		}
		return tmpBuffer.toString();
	}

	public void addSpalte(String name, Spalte.Type type, double breite ){
		// getDefaultColumnCode returns a fresh copy, and that matters because the Spalte
		// constructor writes the name into the Reference it receives.
		spalten.add(new Spalte(getDefaultColumnCode(),name,type,breite));
	}


	public Reference getDefaultColumnCode() {
		// Returns a clone, so changing the result never changes this mapping.
		return defaultColumnCode.cloneMe();
	}

	public boolean isLoadOnlySpecifiedColumns() {
		return loadOnlySpecifiedColumns;
	}

	public String getName() {
		return name;
	}

	public List<Spalte> getColumns() {
		// Returns the live list, so changes made by the caller change this mapping.
		return spalten;
	}

	public String getTableName() {
		return tableName;
	}

	public void setDefaultColumnCode(Reference defaultColumnCode) {
		this.defaultColumnCode = defaultColumnCode;
	}

	public void setLoadOnlySpecifiedColumns(boolean loadOnlySpecifiedColumns) {
		this.loadOnlySpecifiedColumns = loadOnlySpecifiedColumns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public static boolean isValidSerialized(String serialized){
		// Only the prefix is checked. deserialize can still fail on the tokens that follow.
		if(serialized==null)return false;
		return serialized.startsWith(APV_HEADER);
	}

	@Override
	public Spaltenzuordnung clone(){
		// Deep copy: the reference and every column are cloned, while the immutable strings are
		// shared.
		Spaltenzuordnung inst = new Spaltenzuordnung();
		inst.defaultColumnCode = this.defaultColumnCode.cloneMe();
		inst.loadOnlySpecifiedColumns = this.loadOnlySpecifiedColumns;
		inst.name = this.name;
		inst.spalten = cloneSpalten(this.spalten);
		inst.tableName = this.tableName;
		return inst;
	}

	private List<Spalte> cloneSpalten(List<Spalte> spalten) {
		List<Spalte> tmpSpalten = new ArrayList<Spalte>();
		for(Spalte spalte: spalten){
			tmpSpalten.add(spalte.cloneMe());
		}
		return tmpSpalten;
	}

	@Override
	public String toString(){
		StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append("Spaltenzuordnung: "+getName()+" Tabelle:"+getTableName()+"\n");
		for(Spalte row : getColumns()){
			tmpBuffer.append(row.toString()+"\n");
		}
		return tmpBuffer.toString();
	}

}
