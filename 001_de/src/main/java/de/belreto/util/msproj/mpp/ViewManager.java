/*
 * Reads the view records from a project file's POI directory tree and returns the Gantt views
 * among them. The constructor opens four streams in a nested sub-directory and loads them into
 * FixedMeta, FixedData, VarMeta and Var2Data. It then maps each view id, taken from the first four
 * bytes of a fixed block, to that block's index. getGanttViews walks those ids and builds an
 * MppView from the block-type-1 variable data and the fixed block. It keeps only views whose type
 * is 1.
 */
package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.FixedData;
import com.tapsterrock.mpp.FixedMeta;
import com.tapsterrock.mpp.FixedMetaExt;
import com.tapsterrock.mpp.MPPUtility;
import com.tapsterrock.mpp.Var2Data;
import com.tapsterrock.mpp.VarMeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

@Deprecated
public class ViewManager {

	private static final int BLOCK_TYPE_VIEW_DEFINITION = 1;

	FixedMeta fixedMeta;
	FixedData fixedData;
	VarMeta varMeta;
	Var2Data var2Data;

	HashMap viewIndexesById = new HashMap();

	public ViewManager(DirectoryEntry root) throws IOException {
		DirectoryEntry viewDir = (DirectoryEntry) ((DirectoryEntry) root.getEntry("   29")).getEntry("CV_iew");

		// Meta streams are read before their data streams because FixedData takes fixedMeta and
		// Var2Data takes varMeta to parse.
		fixedMeta = new FixedMetaExt(new DocumentInputStream((DocumentEntry) viewDir.getEntry("FixedMeta")), 10, true);
		fixedData = new FixedData(fixedMeta, new DocumentInputStream((DocumentEntry) viewDir.getEntry("FixedData")), 122);
		varMeta = new VarMeta(new DocumentInputStream((DocumentEntry) viewDir.getEntry("VarMeta")));
		var2Data = new Var2Data(varMeta, new DocumentInputStream((DocumentEntry) viewDir.getEntry("Var2Data")));

		// Must run last in the constructor: getView and getFixedData look up blocks only through
		// viewIndexesById.
		initIdIndexList (fixedMeta, fixedData);
	}

	/**
	 * This method reads the FixedData and extracts the 4 byte id. These are read
	 * sequentially from the start of an array to its end is reached. The index of
	 * each array entry is then stored in a map, keyed by its id.
	 */

	private void initIdIndexList(FixedMeta fixedMeta, FixedData fixedData){
		int fixedMetaIndex;
		int viewId;
		
		for (int i=0; i<fixedMeta.getItemCount(); i++)
		{
			fixedMetaIndex = i;
			byte[] fixedDataBlock = fixedData.getByteArrayValue(fixedMetaIndex);	
			
			// Only blocks longer than four bytes are indexed. If two blocks carry the same id, the
			// later index overwrites the earlier one; for ids 5, 7, 5 at indexes 0, 1, 2 the map
			// becomes 5→2 and 7→1.
			if (fixedDataBlock.length > 4){
				viewId = MPPUtility.getInt(fixedData.getByteArrayValue(fixedMetaIndex));
				viewIndexesById.put(new Integer(viewId), new Integer(fixedMetaIndex));      
			}
		}	  
	}
	
   public Collection getGanttViews() throws IOException
   {
	  System.out.println ("getGanttViews() ----------------------");
	  ArrayList views = new ArrayList();
	  
	  // HashMap gives no fixed key order, so the views in the returned list may come in any order.
	  for (Iterator i = viewIndexesById.keySet().iterator(); i.hasNext();){
		  int id = ((Integer) i.next()).intValue(); 
		  MppView view = getView (id);
		  
		  // view type 1 is a Gantt view
		  if (view.getViewType() == 1) {
			  views.add (view);
		  }
	  }
	  
      
      
      return views;
   }

   private MppView getView (int id) throws IOException{
	   System.out.println ("getView - ------------------------------");
	   MppView view;
	   
	   // Block type 1 of the view's variable data is wrapped as its definition, and the fixed
	   // block is found through the id-to-index map.
	   DetailsOfAView perspective = new DetailsOfAView (getViewData (id, BLOCK_TYPE_VIEW_DEFINITION));
		view = new MppView(id, perspective, getFixedData(id));
		System.out.println ("View name A =" + view.getName());
		
		return view;
   }
   
   private byte[] getViewData (int id, int blockType){
	   return (var2Data.getByteArray(new Integer (id), new Integer (blockType)));
   }
	   
	private byte[] getFixedData(int id) {
		return fixedData.getByteArrayValue((Integer) (viewIndexesById
				.get(new Integer(id))));
	}
}
