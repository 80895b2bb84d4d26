/*
 * Holds a student's name, semester and matrikel number with getters and setters; the no-argument
 * constructor leaves name null and both numbers 0.
 */
package tests;

public class StudentBean {
	private String name;
	private int semester;
	private int matrikel;
	
	public StudentBean(){
		
	}
	public StudentBean(String name, int semester, int matrikel){
		this.name=name;
		this.matrikel=matrikel;
		this.semester=semester;
	}
	/**
	 * The order is name, matrikel, then semester, e.g. "-Ann-4711-3".
	 */
	public String toString(){
		return "-"+name+"-"+matrikel+"-"+semester;
	}
	
	public int getMatrikel() {
		return matrikel;
	}
	public void setMatrikel(int matrikel) {
		this.matrikel = matrikel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSemester() {
		return semester;
	}
	public void setSemester(int semester) {
		this.semester = semester;
	}
}
