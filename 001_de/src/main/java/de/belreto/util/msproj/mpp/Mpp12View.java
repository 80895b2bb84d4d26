/*
 * Adapts an MPXJ View to this program's view interfaces: it copies the view's id and name into the
 * inherited fields and keeps the View itself for getView. The table is held only through its
 * setter.
 */
package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;
import net.sf.mpxj.Table;

import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.MspView;

import net.sf.mpxj.View;

public class Mpp12View extends ApvView implements MspView {
	DetailsOfAView details;
	byte[] fixedData;
	Table table = null;
	
	View view;
	
	private Mpp12View() {
	}
	
	public Mpp12View(View view) {
		this.m_id = view.getID();
		this.m_name = view.getName();
		this.view = view;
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

	public int getViewType() {
		int isMultiple = MPPUtility.getByte(fixedData, 0x0068 + 0x6);
		int viewType = MPPUtility.getByte(fixedData, 0x0068 + 0x8);
		
		// A 1 in the byte at 0x6E makes the result 0 whatever the byte at 0x70 holds; otherwise
		// the byte at 0x70 is returned.
		if (isMultiple == 1) {
			return 0;
		}
			
		return viewType;
	}

	@Override
	public View getView() {
		return view;
	}
}
