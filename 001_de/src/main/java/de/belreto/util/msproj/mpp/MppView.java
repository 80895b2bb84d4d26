/*
 * Deprecated view built directly from an id, parsed details and a raw fixed-data block. Name and
 * view type are read from that block on each call, and no MPXJ View backs it.
 */
package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;
import net.sf.mpxj.Table;

import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.MspView;

import net.sf.mpxj.View;

import org.apache.commons.lang.CharSetUtils;

@Deprecated
public class MppView extends ApvView implements MspView {
	DetailsOfAView details;
	byte[] fixedData;
	Table table = null;
	
	private MppView() {
	}
	
	public MppView(int id, DetailsOfAView details, byte[] fixedData) {
		this.m_id = id;
		this.details = details;
		this.fixedData = fixedData;
	}

	public DetailsOfAView getDetails() {
		return details;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	/**
	 * Reads the Unicode string that starts at offset 4 of the fixed data.
	 */
	public String getName() {
		// view name may contain & to signal a shortcut key - remove it!
		return CharSetUtils.delete(MPPUtility.getUnicodeString(fixedData, 0x4), "&");
	}

	public int getViewType() {
		int isMultiple = MPPUtility.getByte(fixedData, 0x0068 + 0x6);
		int viewType = MPPUtility.getByte(fixedData, 0x0068 + 0x8);
		
		// A 1 at offset 0x6E gives type 0; any other value there lets the byte at 0x70 be the
		// type.
		if (isMultiple == 1) {
			return 0;
		}
			
		return viewType;
	}

	@Override
	public View getView() {
		return null;
	}
}
