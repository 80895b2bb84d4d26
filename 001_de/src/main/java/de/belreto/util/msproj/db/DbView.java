/*
 * DbView turns one Gantt view record from the project data into an MPXJ View. The four-argument
 * constructor keeps the view details and the raw name-and-type header, and builds Gantt bar styles
 * from the details' bar types. The two-argument constructor instead builds a default view from a
 * fixed set of fourteen bar styles and reports a fixed name and type 0. In both cases the
 * constructor's table goes only into the built View; the table field is separate and is filled
 * only by setTable.
 */
package de.belreto.util.msproj.db;

import net.sf.mpxj.Table;

import de.belreto.util.HexString;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.MspView;
import de.belreto.util.msproj.mpp.BarType;
import de.belreto.util.msproj.mpp.DetailsOfAView;
import de.belreto.util.msproj.mpp.ViewBarTypeRecord;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttBarStyleFactoryExt;
import net.sf.mpxj.mpp.GanttChartViewDB9;
import com.tapsterrock.mpp.MPPUtility;

import org.apache.commons.lang.CharSetUtils;

public class DbView
	extends ApvView 
	implements MspView
{
	/**
	 * Set only by the four-argument constructor, so it stays null for a default view.
	 */
	DetailsOfAView details;
	/**
	 * Header bytes of the view record: byte 0 is checked as a flag, byte 1 holds the view type,
	 * and a Unicode name starts at offset 8. DbViewManager passes the first 8 + tmpLength bytes of
	 * each record here.
	 */
	byte[] nameAndType;
	/**
	 * No constructor assigns this, so getTable returns null until setTable is called, even though
	 * the View already holds the table given to the constructor.
	 */
	Table table = null;
	View view;
	/**
	 * True only for the two-argument constructor, where nameAndType stays null; getName and
	 * getViewType test it first so they never read that buffer.
	 */
	boolean defaultView = false;

	private DbView()
	{
	}

	public DbView(int id, net.sf.mpxj.Table table)
	{
		m_id = id;
		view = getDefaultView(table);
		defaultView = true;
	}
	
	public DbView(int id, DetailsOfAView details, byte[] nameAndType, net.sf.mpxj.Table table)
	{
		m_id = id;
		this.details = details;
		this.nameAndType = nameAndType;
		// The table comes from DbViewManager's lookup by view table name with '&' removed, so it
		// is null when no table name matches.
		view = convertToView(details, table);
	}


	@Override
	public DetailsOfAView getDetails() {
		return details;
	}

	@Override
	public Table getTable() 
	{
		return table;
	}
	
	@Override
	public void setTable(Table table) 
	{
		this.table = table;
	}
	
	@Override
	public String getName()
	{
		// A default view always reports the fixed name, whatever table it was built with.
		if (defaultView)
			return "SAP";
		// Every '&' is removed from the name read at offset 8, the same stripping DbViewManager
		// applies to table names before matching; for example "&Gantt" becomes "Gantt".
		return CharSetUtils.delete(MPPUtility.getUnicodeString(nameAndType,8), "&");
	}

	/**
	 * Static form of the non-default name lookup, usable on a raw header before any DbView exists.
	 */
	public static String getName(byte[] nameAndType)
	{
		return CharSetUtils.delete(MPPUtility.getUnicodeString(nameAndType,8), "&");
	}
	
	
	/**
	 * @see de.belreto.util.msproj.MspView#getViewType()
	 */
	@Override
	public int getViewType() {
		if (defaultView)
			return 0;

		// For example, header bytes {1, 5} give 0 because the first byte equals 1, while {0, 5}
		// give view type 5; a default view also gives 0.
		int isMultiple = MPPUtility.getByte(nameAndType, 0);
		int viewType =  MPPUtility.getByte(nameAndType, 1);
				
		if (isMultiple==1)
			return 0; //ignore this View
		else
			return viewType;
	}

	@Override
	public View getView() 
	{
		return view;
	}

	/**
	 * Builds a Gantt chart view from the bar types of the view details.
	 */
	private static View convertToView(DetailsOfAView details, net.sf.mpxj.Table table)
	{
		GanttChartViewDB9 view = GanttChartViewDB9.create();
		view.setTable(table);
		System.out.println(table.getName());

		List<GanttBarStyle> ganttBarStyles = new ArrayList<GanttBarStyle>(); 
		ViewBarTypeRecord barTypes = details.getBarTypes();
		for (int i = 0; i < barTypes.getBarFormatCount(); i++)
		{
			BarType barType = barTypes.getBarType(i) ;
			System.out.println(i+"  "+HexString.bufferToHex(barType.getData(),""));
			// The bar type's raw bytes are passed unchanged to the style factory, with the same
			// second argument of 1 used for every style in this class.
			GanttBarStyle ganttBarStyle = GanttBarStyleFactoryExt.retrieveStyle(
						barType.getData(),
						1, "BarType"+i);
			ganttBarStyles.add(ganttBarStyle);
			
			if (i==10)
			{
				String hexString = HexString.bufferToHex(barType.getData(),"");
				System.out.println(hexString);
				byte[] buffer = HexString.hexToBuffer(hexString);
				String hexString2 = HexString.bufferToHex(buffer,"");
				System.out.println(hexString2);
			}
		}
		// A zero-length array argument makes toArray return a GanttBarStyle array sized to the
		// list.
		view.setGanttBarStyles(ganttBarStyles.toArray(new GanttBarStyle[0]));
		return view;	
	}	
	
	/**
	 * Needs no instance state: it builds the same fourteen styles for every call, attaching only
	 * the given table.
	 */
	private View getDefaultView(net.sf.mpxj.Table table)
	{
		GanttChartViewDB9 view = GanttChartViewDB9.create();
		view.setTable(table);

		List<GanttBarStyle> ganttBarStyles = new ArrayList<GanttBarStyle>(); 

		// fixed set of default bar styles
		int i = 0;
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0001030503000000002300400B2400400B"+ //[BarType0]
				"010000000000000000000000000000000000FFFFFFFF3100400BFFFFFFFFFFFFFFFF"+
				"FFFFFFFF010001"),1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0007080503000000002300400B2400400B"+ //[BarType1]
				"010000100000000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF010002"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"000301000D000000002900400B7700400B"+ //[BarType2]
				"010000000000000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000003"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0000010000030000002300400B2300400B"+ //[BarType3]
				"020000000000000000000000000000000000FFFFFFFF2300400B"+
				"FFFFFFFFFFFFFFFFFFFFFFFF010004"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0002010000020002002300400B2400400B"+ //[BarType4]
				"040000000000000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000005"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0002010E19020E020E2300400B2400400B"+ //[BarType5]
				"000000080000000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000006"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0002010000020002002300400B2400400B"+ //[BarType6]
				"000000000001000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000007"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0001030503000000002300400B2400400B"+ //[BarType7]
				"010000040000000004000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000008"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0007080503000000002300400B2400400B"+ //[BarType8]
				"010000140000000004000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF000009"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0000010000180000002300400B2300400B"+ //[BarType9]
				"020000040000000004000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF00000A"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"000301000D000000002900400B7700400B"+ //[BarType10]
				"010000040000000004000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF00000B"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0001030E19000000002300400B2400400B"+ //[BarType11]
				"000000200000000002000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF01000C"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"0000010000030E00002300400B2300400B"+ //[BarType12]
				"020000200000000000000000000000000000FFFFFFFF2300400B"+
				"FFFFFFFFFFFFFFFFFFFFFFFF01000D"), 1, "BarType"+i++));
		ganttBarStyles.add(GanttBarStyleFactoryExt.retrieveStyle(HexString.hexToBuffer(
				"000001000023090000B501400BB501400B"+ //[BarType13]
				"000000000000000000000000000000000000FFFFFFFFFFFFFFFF"+
				"FFFFFFFFFFFFFFFFFFFFFFFF00000E"), 1, "BarType"+i++));

		// The style order here follows the order of the add calls above, so reordering them
		// renumbers the style names.
		view.setGanttBarStyles(ganttBarStyles.toArray(new GanttBarStyle[0]));
		return view;	
	}
}
