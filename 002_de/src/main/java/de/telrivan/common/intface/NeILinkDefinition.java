package de.telrivan.common.intface;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

/***************************************************************************************************************************************
 * Die Schnittstelle beschreibt die Linkdefinition die die Daten für 
 * einen Link einer Preview kapselt.
 *************************************************************************************************************************************** */
public interface NeILinkDefinition {
	
	/**
	 * Lower values are drawn earlier; 0 is drawn first.
	 */
	public void setDrawingPriority( int drawingPriority );
	
	/**
	 * Die Priorität beim Zeichnen der Labels dieses Links. 0 bedeutet zuerst
	 * zeichnen
	 */
	public int getDrawingPriority();
	
	public void setFilter( NeIFilter filter );
	
	public NeIFilter getFilter();
	
	/**
	 * Die Id, unabhängig von den Filtern und anderen veränderbaren Eigenschaften.
	 * Diese ID ist für die Transaktion wichtig, da dort nur das Label referenziert
	 * wird.
	 */
	public String getID();
	
	/**
	 * Die Linienfarbe der in den Previews dargestellten Verbindungslinie zur
	 * Datendefinition
	 */
	public Color getLineStyle();
	
	/**
	 * Die Linienfarbe der in den Previews dargestellten Verbindungslinie zur
	 * Datendefinition
	 */
	public void setLineStyle( Color lineStyle );
	
	public void setLineWidth( int lineWidth );
	
	public int getLineWidth();
	
	/**
	 * Setzt das Label, das ansonsten als relative Position gespeichert wird und
	 * dann immer zur Datendefinition passend gesetzt wird. Eine User Eingabe (s.
	 * verschieben) macht die Position absolut.
	 */
	public void setSourceLabel( NeILabel sourceLabel );
	
	/**
	 * Liefert das zusammengehörende Datendefinitionslabel.
	 */
	public NeILabel getSourceLabel();
	
	/**
	 * The returned attachment is the handle that removeLabel expects.
	 */
	public NeILabelAttachment attachLabel( NeILabel label, Point anchorPointOnLink, Point anchorPointOnLabel );
	
	public void removeLabel( NeILabelAttachment attachment );
	
	/**
	 * Raw iterator; callers must cast the elements themselves.
	 */
	public Iterator iterateLabels();
	
	/** Position eines Labels am Link */
	public static enum LabelPosition 
	{
		SOURCE,
		CENTER,
		TARGET;
		
		/**
		 * A single static value shared by the whole enum, not one per position.
		 */
		public static int controlFlag;
	}
	
	
}
