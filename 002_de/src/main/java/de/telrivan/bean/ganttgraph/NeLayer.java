/*
 * Builds and tracks the drawing elements for one layer of a Gantt node: a bar, summary shape, line
 * or pictures spanning a start and an end value read through the layer definition, plus labels
 * placed relative to that span. A property change marks the layer dirty and repaints both the old
 * and the new extended bounds. updateDrawingElements rebuilds the cached NeDEList only while the
 * layer is dirty or forced, then clears the dirty flags. Turning dirty is passed up to the owning
 * NeGanttNode and drops the cached dates. Bounds, hit regions and vertical extents are derived
 * from the dates, the layer height and offset, and label attachments whose positions run from -100
 * to 100.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeLabelAttachment;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.drawingelement.NeDEExtRect;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.drawingelement.NeDEPolygon;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * Layers compare by their layer definitions; as a property change listener each change forces a
 * repaint and a later rebuild of the drawing elements.
 */
public class NeLayer implements java.beans.PropertyChangeListener, java.lang.Comparable{
	
	private NeLayerDefinition layerDefinition;
	/**
	 * Created on the first rebuild and owned by this layer; the caller's object list holds it as
	 * one element. Transient, so default serialization skips it and it is rebuilt afterwards.
	 */
	private transient NeDEList drawingElements=null;
	private NeGanttNode ganttNode;
	/**
	 * Set by the constructor, so the first update always builds the elements; cleared only after a
	 * rebuild.
	 */
	private boolean dirty;
	private boolean hasDirtyChildrenFlag;
	private static final Point zeroPoint=new Point(0,0);
	/**
	 * Static, so one rectangle is shared by all layers; its contents are only meaningful right
	 * after the call that filled it.
	 */
	private static final Rectangle scratchRect=new Rectangle(0,0);
	
	public NeLayer(NeGanttNode ganttNode, NeLayerDefinition layerDefinition){
		super();
		this.ganttNode=ganttNode;
		this.layerDefinition=layerDefinition;
		hasDirtyChildrenFlag=false;
		// ganttNode must already be assigned, because going from clean to dirty calls the node's
		// setHasDirtyChildren.
		setDirty(true);
	}
	public NeLayerDefinition getLayerDefinition() {
		return layerDefinition;
	}
	
	/**
	 * -1 is also the value meaning "undefined", so the boolean flags, not the values, tell whether
	 * a cache is filled.
	 */
	long cachedStartDate=-1;
	boolean startDateCached=false;
	long cachedEndDate=-1;
	boolean endDateCached=false;
	
	/**
	 * Only the change to dirty reaches the node; clearing stays local. The date cache is dropped
	 * whenever the layer is dirty after the call, even if it already was.
	 */
	public void setDirty(boolean value){
		if(value!=dirty){
			if(value){
				getGanttNode().setHasDirtyChildren(value);
			}
			dirty=value;
		}
		if(dirty){
			invalidateDateCache();
		}
	}
	
	public boolean isDirty(){
		return dirty;
	}
	
	/**
	 * Setting the flag drops the date cache and informs the node once per change; clearing it does
	 * neither.
	 */
	public void setHasDirtyChildren(boolean value){
		if(value!=hasDirtyChildrenFlag){
			if(value){
				invalidateDateCache();
				getGanttNode().setHasDirtyChildren(value);
			}
			hasDirtyChildrenFlag=value;
		}
	}
	public boolean hasDirtyChildren(){
		return hasDirtyChildrenFlag;		
	}
	
	/**
	 * The first call measures the area before the change (the built elements' box while clean);
	 * after setDirty the second call estimates the new area from fresh dates, so both old and new
	 * regions are repainted.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent ev){
		Rectangle bounds=computeExtendedBounds(null);
		getGanttGraph().repaintWD(bounds);
		setDirty(true);
		bounds=computeExtendedBounds(bounds);
		getGanttGraph().repaintWD(bounds);
	}
	/**
	 * info.lastStartDate is increased on every call, rebuilt or not. The list is added to objList
	 * when it is first created or when checkIfInserted asks for it.
	 */
	public void updateDrawingElements(NeGanttGraphUpdateInfo info,NeDEList objList,boolean force,boolean checkIfInserted){
		boolean mustInsert=checkIfInserted;
		info.lastStartDate++;
		if(isDirty() || force){
			if(drawingElements==null){
				drawingElements=new NeDEList(1);
				drawingElements.setRefObject(this);
				mustInsert=true;
			}
			// Emptied before refilling so elements of earlier builds do not pile up in the reused
			// list.
			drawingElements.clear();
			insertDrawingElements(info, drawingElements);
			drawingElements.updateBoundingBox();
			setDirty(false);
			setHasDirtyChildren(false);
		}
		if(mustInsert && drawingElements!=null){
			objList.addObject(drawingElements);
		}
	}
	
	/**
	 * Keeps the list instance, so a later update refills the same object instead of creating a new
	 * one.
	 */
	public void removeDrawingElements(NeDEList objList){
		if(drawingElements!=null){
			objList.deleteObject(drawingElements);
			drawingElements.clear();
		}
	}
	
	/**
	 * Last element made from the center picture; fillBoundsWithCache takes its box for line and
	 * invisible layers. Only assigned when a center picture exists.
	 */
	private NeIDrawingElement centerElement;

	/**
	 * Negative dates count as undefined and keep their x at -1. Pictures and shapes are drawn only
	 * when both dates are defined and the end lies after the start; labels depend only on the end
	 * x. Any exception is printed and ends the build with the elements added so far.
	 */
	public void insertDrawingElements(NeGanttGraphUpdateInfo info,NeDEList objList) {
		final boolean b=NeGanttGraph.breakFlag!=0;
		try{
		int startX=-1;
		int endX=-1;
		info.lastEndDate++;
		long startDate=getStartDate();
		long endDate=getEndDate();
		try{
			if(startDate>=0)
				startX=getGanttGraph().dateToWd(startDate);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			if(endDate>=0)
				endX=getGanttGraph().dateToWd(endDate);
		}catch(Exception ex){
			ex.printStackTrace();
		}		
		// With an undefined date the -1 enters the width, e.g. start x 40 and no end gives -41;
		// shapes are not drawn in that case.
		int width=endX-startX;

		int centerY=(int)(getGanttNode().calcYBaseWD()+layerDefinition.getVerticalOffset());
		int height=layerDefinition.getHeight();
		// The bar is centered on the node baseline plus the layer's vertical offset, e.g. baseline
		// 95, offset 5, height 20 gives centerY 100 and centerTop 90.
		int centerTop=centerY-height/2;
		if(startDate>-1 && endDate>-1){
			if(endDate>startDate){
				long top,bottom;
				top=getTopPictureHeight();
				// The height helpers return -1 when there is no picture, so a picture with
				// preferred height 0 is still added.
				if(top>=0){
					// The top picture sits directly above the bar, e.g. centerTop 90 and picture
					// height 12 give y 78; the margins are always 0.
					long topY=centerTop-top-getTopMargin();
					NeIDrawingElement ele=layerDefinition.getTopPicture().createDrawingElement(new Rectangle(startX,(int)topY,width,(int)top),getGanttNode().getEntity());
					objList.addObject(ele);
				}
				bottom=getBottomPictureHeight();
				if(bottom>=0){
					long bottomY=(centerTop+height)+getBottomMargin();
					NeIDrawingElement ele=layerDefinition.getBottomPicture().createDrawingElement(new Rectangle(startX,(int)bottomY,width,(int)bottom),getGanttNode().getEntity());
					objList.addObject(ele);				
				}
	
				// Either a plain Color or an NeLineStyle; a line style is set as style, a plain
				// color becomes border color and width.
				Color colorXorLine=NeGanttGraph.getActualColor(layerDefinition.getLineStyle(),getGanttNode().getEntity());
				// While breakFlag is zero, each case ends at its own break.
				switch(layerDefinition.getLayerType()){
				case NeILayerDefinition.LAYERTYPE_SUMMARY:
					NeDEPolygon poly=new NeDEPolygon();
					// The summary outline runs along the top edge, down to 2*height at each end,
					// then inward to height; capping shift at half the width keeps the two inner
					// corners from crossing, e.g. width 30 and height 20 give shift 15 so they
					// meet at startX+15.
					int shift=height;
					if(shift>width/2){
						shift=width/2;
					}
					poly.setPoints(
							new int[]{startX,startX+width,startX+width,startX+width-shift,startX+shift,startX,startX},
							new int[]{centerTop,centerTop,centerTop+2*height,centerTop+height,centerTop+height,centerTop+2*height,centerTop},
							7);
					poly.setAreaStyle(NeGanttGraph.getActualColor(layerDefinition.getAreaStyle(),getGanttNode().getEntity()));
					if(colorXorLine instanceof NeLineStyle){
						poly.setLineStyle(colorXorLine);
						if(b){
							poly.setBorderWidth(layerDefinition.getLineWidth());
							poly.setBorderColor(colorXorLine);
						}
					}else{
						poly.setBorderWidth(layerDefinition.getLineWidth());
						poly.setBorderColor(colorXorLine);
					}
					objList.addObject(poly);
					if(!b)break;
				case 999:
					// Nine points: the top edge reaches half the height beyond both ends, and each
					// end drops to 2*height.
					poly=new NeDEPolygon();
					shift=height/2;
					poly.setPoints(
								new int[]{startX-shift,startX+width+shift,startX+width+shift,startX+width,startX+width-shift,startX+shift,startX,startX-shift,startX-shift},
								new int[]{centerTop,centerTop,centerTop+height,centerTop+(2*height),centerTop+height,centerTop+height,centerTop+(2*height),centerTop+height,centerTop},
								9);
					poly.setAreaStyle(NeGanttGraph.getActualColor(layerDefinition.getAreaStyle(),getGanttNode().getEntity()));
					poly.setBorderColor(NeGanttGraph.getActualColor(layerDefinition.getLineStyle(),getGanttNode().getEntity()));
					poly.setBorderWidth(layerDefinition.getLineWidth());
					objList.addObject(poly);
					if(!b)
						break;
				case NeILayerDefinition.LAYERTYPE_RECTANGLE:
					NeDERect erect;
					if( (colorXorLine instanceof NeLineStyle) ){
						if(((NeLineStyle)colorXorLine).getType()!=100){
							erect=new NeDEExtRect();	
							if(b)erect=new NeDERect();
						}else{
							erect=new NeDERect();	
						}
					}else{
						erect=new NeDERect();	
					}
					if(colorXorLine instanceof NeLineStyle){
						erect.setLineStyle(colorXorLine);
						if(b){
							erect.setBorderWidth(layerDefinition.getLineWidth());
							erect.setBorderColor(colorXorLine);
						}
					}else{
						erect.setBorderWidth(layerDefinition.getLineWidth());
						erect.setBorderColor(colorXorLine);
					}
					erect.setPosition(startX,centerTop);
					erect.setExtension(width,height);
					erect.setAreaStyle(NeGanttGraph.getActualColor(layerDefinition.getAreaStyle(),getGanttNode().getEntity()));
					// Negative 3D modes are clamped to 0 before use.
					int s=layerDefinition.get3DMode();
					if(s<0){
						s=0;
					}
					erect.set3DMode(s);
					objList.addObject(erect);
					if(!b)break;
				case NeILayerDefinition.LAYERTYPE_LINE:
					NeDELine line=new NeDELine();
					// A horizontal line at the bar's vertical center from the start x to the end
					// x.
					line.setStartEnd(startX,centerY,endX,centerY);
					if(colorXorLine instanceof NeLineStyle){
						line.setColor(colorXorLine);
						if(b){
							line.setColor(colorXorLine);
							line.setWidth(layerDefinition.getLineWidth());
						}
					}else{
						line.setColor(colorXorLine);
						line.setWidth(layerDefinition.getLineWidth());
					}
					objList.addObject(line);
				}	
				NeIPicture centerPicture=layerDefinition.getCenterPicture();
				if(centerPicture!=null){
					centerElement=centerPicture.createDrawingElement(new Rectangle(startX,centerTop,width,height),getGanttNode().getEntity());
					objList.addObject(centerElement);
					// Only rectangle layers with 3D mode off get the extra frame, since the center
					// picture is drawn over the filled rectangle.
					if(layerDefinition.getLayerType()==NeILayerDefinition.LAYERTYPE_RECTANGLE){
						int mode3d=layerDefinition.get3DMode();
						if(mode3d==NeILayerDefinition.MODE_3D_NONE){
							// transparent frame drawn over the center picture
							NeDERect erect=new NeDERect();
							erect.setPosition(startX,centerTop);
							erect.setExtension(width,height);
							erect.setBorderColor(NeGanttGraph.getActualColor(layerDefinition.getLineStyle(),getGanttNode().getEntity()));
							erect.setBorderWidth(layerDefinition.getLineWidth());
							erect.set3DMode(mode3d);
							erect.setFillPattern(NeDEPainter.NE_FILL_PATTERN_TRANSPARENT);
							objList.addObject(erect);
						}
					}
				}
			}
			// Reached only with both dates defined; equal dates mark a zero length entry whose
			// label is placed at the start point on the center line.
			if(width==0 && startDate==endDate){
				NeILabel zeroLengthLabel=layerDefinition.getCurrentZeroLenghtLabel();
				if(zeroLengthLabel!=null){
					objList.addObject(zeroLengthLabel.createDrawingElement(new Point(startX,centerY),getGanttNode().getEntity()));
				}
			}
		}
		
		int position=0;
		if(layerDefinition.iterateLabels()!=null){
			for(Iterator iter=layerDefinition.iterateLabels();iter.hasNext();){
				NeLabelAttachment label=(NeLabelAttachment)iter.next();
				NeILabel aLabel=label.getLabel();
				// Labels need a converted end x; a start of -1 still places them, using -1 as the
				// left edge.
				if(aLabel!=null && endX>-1){
					int y=labelYPosition(label,getGanttNode().getEntity(),centerY);
					position=labelXPosition(label,getGanttNode().getEntity(),startX,endX);
					NeIDrawingElement ele=aLabel.createDrawingElement(new Point(position,y),getGanttNode().getEntity());
					objList.addObject(ele);
					if(b)break;
				}
			}
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Maps attachment x from -100..100 across the span, then shifts left by refx/200 of the label
	 * width. E.g. span 100..300 and x 0 give f 100 and position 200; refx 100 with width 40
	 * subtracts 20. Integer division truncates.
	 */
	private int labelXPosition(NeILabelAttachment label,NeIEntity la,int startx,int endx){
		int f=label.getPosition().x-(-100);
		int position=startx+f*(endx-startx)/(100-(-100));
		int refx=label.getRefPosition().x;
		if(refx!=0){
			NeILabel aLabel=label.getLabel();
			
			int width=aLabel.calculateBoundingBox(zeroPoint,la,scratchRect).width;
			f=refx-(0);
			position-=f*width/(100-(-100));
		}
		return position;
	}
	/**
	 * Same mapping vertically across the layer height from its top, e.g. centerY 100 and height 20
	 * map y -100 to 90 and y 100 to 110; refy shifts by that fraction of the label height.
	 */
	private int labelYPosition(NeILabelAttachment attachment, NeIEntity profile, int centerY) {
		final int centerTop=centerY-layerDefinition.getHeight()/2;
		int f=attachment.getPosition().y-(-100);
		int position=centerTop+f*layerDefinition.getHeight()/(100-(-100));
		int refy=attachment.getRefPosition().y;
		if(refy!=0){
			int height=attachment.getLabel().calculateBottom(zeroPoint,profile)-attachment.getLabel().calculateTop(zeroPoint,profile);
			f=refy-(0);
			position-=height*f/(100-(-100));
		}
		return position;
	}
	private int getTopPictureHeight() {
		int result=-1;
		if(layerDefinition.getTopPicture()!=null){
			result=layerDefinition.getTopPicture().getPreferredHeight(getGanttNode().getEntity());
		}
		return result;
	}
	private int getBottomPictureHeight() {
		int result=-1;
		if(layerDefinition.getBottomPicture()!=null){
			result=layerDefinition.getBottomPicture().getPreferredHeight(getGanttNode().getEntity());
		}
		return result;
	}
	public int identifyHotRegion(int xa, int ya,boolean extended) {
		final boolean b=NeGanttGraph.breakFlag!=0;
		Rectangle rect=extended?computeExtendedBounds(null):computeBounds(null);
		int result=0;
		
		// A 5 unit margin converted by distToWD. If two margins leave less than one margin for the
		// center band, each margin shrinks so that margin and band share the width, e.g. width 20
		// with clickArea 10 gives clickAreaX 5.
		int clickArea=getGanttGraph().distToWD(5);
		int clickAreaX=clickArea;
		if(rect.width-2*clickAreaX<clickArea){
			clickAreaX=(rect.width-clickArea)/2;
		}
		int clickAreaY=clickArea;
		if(rect.height-2*clickAreaY<clickArea){
			clickAreaY=(rect.height-clickArea)/2;
		}
		// column: 0 left, 1 center, 2 right; row: +0 upper, +4 middle, +8 lower
		result=1;
		if(xa<rect.x+clickAreaX){
			result=0;
			if(b && xa>rect.x+rect.width-clickAreaX){
				result=2;
			}
		}else if(xa>rect.x+rect.width-clickAreaX){
			result=2;
		}
		// Points above the top margin stay in the upper row (+0); below the bottom margin add 8
		// and return; anything else adds 4. E.g. a left-edge click near the bottom yields 8.
		if(ya>rect.y+clickAreaY){
			if(ya>rect.y+rect.height-clickAreaY){
				result+=8;
				if(!b)
					return result;
			}
			result+=4;
		}
		return result;
	}
	/**
	 * Reuses res unless it is null. A zero height (line layers) is widened by the boxes of the
	 * labels, measured as they would be drawn.
	 */
	Rectangle computeBounds(Rectangle res){
		final boolean b=NeGanttGraph.breakFlag!=0;
		if(res==null || b){
			res=new Rectangle();
		}
		fillBounds(res);
		if(res.height==0){
			if(layerDefinition.iterateLabels()!=null){
				long ytop;
				long yBase;
				
				Iterator iterator2;
				Rectangle bounds=new Rectangle();
				
				int xmin=res.x;
				int xmax=xmin+res.width;
				yBase=getGanttNode().calcYBaseWD()+this.layerDefinition.getVerticalOffset();
				ytop=yBase-(this.layerDefinition.getHeight()/2);
				for(iterator2=layerDefinition.iterateLabels();iterator2.hasNext();){
					NeLabelAttachment label=(NeLabelAttachment)iterator2.next();
					NeILabel aLabel=label.getLabel();
					if(aLabel!=null){
						if(xmax>-1){
							int y=labelYPosition(label,getGanttNode().getEntity(),(int)yBase);
							int x=labelXPosition(label,getGanttNode().getEntity(),xmin,xmax);
							bounds=aLabel.calculateBoundingBox(new Point(x,y),getGanttNode().getEntity(),bounds);
							res.add(bounds);
							if(b)break;
						}
					}
				}
			}
		}
		return res;
	}
	void fillBounds(java.awt.Rectangle res){
		fillBoundsWithCache(res,false);
	}
	
	/**
	 * useCache selects the cached date getters, which avoid reading the value references again
	 * until the layer turns dirty.
	 */
	void fillBoundsWithCache(java.awt.Rectangle res,boolean useCache){
		final boolean b=NeGanttGraph.breakFlag!=0;
		long start=-1;
		long end=-1;
		if(useCache){
			start=getCachedStartDate();
			end=getCachedEndDate();
			if(b){
				start=getStartDate();
				end=getEndDate();
			}
		}else{
			start=getStartDate();
			end=getEndDate();
		}
		// When only one date is defined and positive, both collapse onto it, e.g. start -1 and end
		// 500 give a zero width at 500.
		if(start<0 && end>0 || (end<0 && start>0)){
			if(start<0){
				start=end;
				if(b)end=start;
			}else{
				end=start;
			}
		}
		int startWd=getGanttGraph().dateToWd(start);
		int endWd=getGanttGraph().dateToWd(end);
		int top,bottom;
		
		int height=layerDefinition.getHeight();
		int centerWd=(int)(getGanttNode().calcYBaseWD()+layerDefinition.getVerticalOffset());
		// Line layers have zero height at the center; invisible layers take the center element's
		// vertical extent if one exists, else the centered layer height, as do all other types.
		switch(layerDefinition.getLayerType()){
		case NeILayerDefinition.LAYERTYPE_LINE:
			top=centerWd;
			bottom=top;
			if(!b)
				break;
		case NeILayerDefinition.LAYERTYPE_INVISIBLE:
			if(centerElement!=null){
				centerElement.getBoundingBox(scratchRect);
				top=scratchRect.y;
				bottom=top+scratchRect.height;
				if(!b)
					break;
			}
			top=centerWd-height/2;
			bottom=centerWd+height/2;
			break;
		default:
			top=centerWd-height/2;
			bottom=centerWd+height/2;
		}
		res.x=startWd;
		res.y=top;
		res.width=endWd-startWd;
		res.height=bottom-top;
	}
	
	/**
	 * While the elements are built and clean, their bounding box is exact and is returned;
	 * otherwise the extent is estimated from the cached dates, pictures and labels.
	 */
	Rectangle computeExtendedBounds(Rectangle res){
		final boolean b=NeGanttGraph.breakFlag!=0;
		if(res==null || b){
			res=new Rectangle();
		}
		Iterator iterator;
		if(drawingElements==null || isDirty()){
			long ytop;
			long yBase;
			Rectangle bounds=null;
			try{
				
				int xmin;
				int xmax;
				
				yBase= getGanttNode().calcYBaseWD()+this.layerDefinition.getVerticalOffset();
				fillBoundsWithCache(res,true);
				long h1,h2;
				// A non-positive width may be a zero length entry whose label must be included; a
				// label that throws while being measured is ignored.
				if(res.width<=0){
					
					try{
						NeILabel theLabel=layerDefinition.getCurrentZeroLenghtLabel();
						if(theLabel!=null){
							long d1=getStartDate();
							if(d1!=-1 && d1==getEndDate()){
								bounds=new Rectangle();
								theLabel.calculateBoundingBox(new Point(res.x,(int)yBase),getGanttNode().getEntity(),bounds);
								res.add(bounds);
							}
						}
					}catch(Exception e){
						// a zero length label that cannot be measured does not extend the bounds
					}
				}
				// Half the picture height: moving up by h1 then growing by h1 lifts the top by the
				// full height while the bottom stays, e.g. a 12 high picture raises it by 12.
				// Without a picture (-1+0)/2 is 0 in integer division, so nothing changes.
				h1=(getTopPictureHeight()+getTopMargin())/2;
				if(h1>0){
					res.translate(0,(int)-h1);
					res.grow(0,(int)h1);
				}
				// Growing by h2 keeps the top and lowers the bottom by 2*h2. For summary layers h2
				// is at least the height, since their outline reaches below the bar.
				h2=(getBottomPictureHeight()+getBottomMargin())/2;
				if(getLayerDefinition().getLayerType()==NeILayerDefinition.LAYERTYPE_SUMMARY
					&& h2<getLayerDefinition().getHeight()){
					h2=getLayerDefinition().getHeight();
				}
				if(getLayerDefinition().getLayerType()==999){
					if(h2<getLayerDefinition().getHeight()){
						h2=getLayerDefinition().getHeight();
					}
					res.translate(-2*(int)h2,0);
					res.grow(2*(int)h2,0);
				}
				if(h2>0){
					res.translate(0,(int)h2);
					res.grow(0,(int)h2);
				}
				xmin=res.x;
				xmax=res.x+res.width;
				if(layerDefinition.iterateLabels()!=null){
					iterator=layerDefinition.iterateLabels();
					ytop=yBase-(this.layerDefinition.getHeight()/2);
					while(iterator.hasNext()){
						NeLabelAttachment label=(NeLabelAttachment)iterator.next();
						NeILabel aLabel=label.getLabel();
						if(aLabel!=null){
							if(xmax>-1){
								int y=labelYPosition(label,getGanttNode().getEntity(),(int)yBase);
								int x=labelXPosition(label,getGanttNode().getEntity(),xmin,xmax);
								bounds=aLabel.calculateBoundingBox(new Point(x,y),getGanttNode().getEntity(),bounds);
								res.add(bounds);
								if(b)break;
							}
						}
					}
				}
				return res;
			}catch(Exception ex){
				ex.printStackTrace();
				res.x=0;
				res.y=0;
				res.width=0;
				res.height=0;
				if(!b)
					return res;
			}
		}
		res=drawingElements.getBoundingBox(res);
		return res;
	}
	/**
	 * -1, meaning undefined, on any exception, including a missing value reference.
	 */
	public long getStartDate(){
		long result=-1;
		try{
			result=layerDefinition.getStartValueReference().getValueAsLong(getGanttNode().getEntity(),getGanttNode().getProfile());
		}catch(Exception ex){
			
		}
		return result;
	}

	public long getCachedStartDate(){
		long result=-1;
		if(startDateCached){
			result=cachedStartDate;
		}else{
			result=getStartDate();
			cachedStartDate=result;
			startDateCached=true;
		}
		return result;
	}

	
	/**
	 * Symbol-only layers without an end reference reuse the start, so they always have zero
	 * length.
	 */
	public long getEndDate(){
		long result=-1;
		if(layerDefinition.getLayerType()==NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY
			&& layerDefinition.getEndValueReference()==null){
			result=getStartDate();
		}else{
			try{
				result=layerDefinition.getEndValueReference().getValueAsLong(getGanttNode().getEntity(),getGanttNode().getProfile());
			}catch(Exception ex){
				
			}
			
		}
		return result;
	}

	public long getCachedEndDate(){
		long result=-1;
		if(endDateCached){
			result=cachedEndDate;
		}else{
			result=getEndDate();
			cachedEndDate=result;
			endDateCached=true;
		}
		return result;
	}

	
	private void invalidateDateCache(){
		endDateCached=false;
		startDateCached=false;
	}
	
	public NeGanttNode getGanttNode() {
		return ganttNode;
	}
	public NeGanttGraph getGanttGraph() {
		return ganttNode.getGanttGraph();
	}
	/**
	 * Casts its argument, so comparing with a non-NeLayer throws ClassCastException.
	 */
	public int compareTo(Object arg0) {
		int res=-1;
		res=getLayerDefinition().compareTo(((NeLayer)arg0).getLayerDefinition());
		return res;
	}
    /**
     * Measured from the node baseline, not in world y. Equal or ordered dates (both -1 included)
     * count as a bar starting at offset minus half the height, e.g. offset 0 and height 20 give
     * -10; a 12 high top picture makes it -22; any label top above that wins.
     */
    public int getUpperYValue(){
    	int res=0;
    	final boolean b=NeGanttGraph.breakFlag!=0;
        try{
            long startDate=getStartDate();
            long endDate=getEndDate();
            boolean isBar=startDate<=endDate;
            if(isBar)res=layerDefinition.getVerticalOffset()-getLayerDefinition().getHeight()/2;
            int top=getTopPictureHeight();
            if(top>0){
               res-=(top+getTopMargin());
            }
            int start;	
            if(layerDefinition.iterateLabels()!=null){
                Iterator iterator=layerDefinition.iterateLabels();
                while(iterator.hasNext()){
                	NeLabelAttachment label=(NeLabelAttachment)iterator.next();
                	NeILabel aLabel=label.getLabel();
                	if(aLabel==null)continue;
                	start=labelYPosition(label,getGanttNode().getEntity(),getLayerDefinition().getVerticalOffset());
                   start=aLabel.calculateTop(new Point(0,start),ganttNode.getEntity());
                   if(start<res){
                   		res=start;
                   		if(b){
                   			break;
                   		}
                   }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return 0;
        }
        return res;
    }
    /**
     * offset + (height - height/2) rounds odd heights downward, e.g. 21 gives 11. Summary layers
     * add at least their height for the downward tips, e.g. height 20 gives 10 + 20 = 30; any
     * lower label bottom wins.
     */
    public int getLowerYValue(){
        int res=0;
		final boolean b=NeGanttGraph.breakFlag!=0;
        try{
            long startDate=getStartDate();
            long endDate=getEndDate();
            boolean isBar=startDate<=endDate;
            if(isBar)res=layerDefinition.getVerticalOffset()+(layerDefinition.getHeight()-getLayerDefinition().getHeight()/2);
            int start;	
            int top=getBottomPictureHeight();
            if(getLayerDefinition().getLayerType()==NeILayerDefinition.LAYERTYPE_SUMMARY && top<getLayerDefinition().getHeight()){
            	top=getLayerDefinition().getHeight();
            }
            if(top>0){
               res+=(top+getBottomMargin());
            }
            if(layerDefinition.iterateLabels()!=null){
                Iterator iterator=layerDefinition.iterateLabels();
                while(iterator.hasNext()){
                	NeLabelAttachment label=(NeLabelAttachment)iterator.next();
                	NeILabel aLabel=label.getLabel();
                	if(aLabel==null)continue;
                	start=labelYPosition(label,getGanttNode().getEntity(),getLayerDefinition().getVerticalOffset());
                   start=aLabel.calculateBottom(new Point(0,start),ganttNode.getEntity());
                   if(start>res){
                   		res=start;
                   		if(b){
                   			break;
                   		}
                   }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return 0;
        }
        return res;
    }
    /**
     * true reads the cached dates, which may lag until the layer is marked dirty; false always
     * reads the value references.
     */
    public boolean allDatesAreDefined(boolean flag){
    	boolean result=false;
    	if(flag){
    		result=getCachedStartDate()>=0 && getCachedEndDate()>=0;
    	}else{
    		result=getStartDate()>=0 && getEndDate()>=0;
    	}
    	return result;
    }
    public boolean allDatesAreDefined(){
    	boolean result=false;
    	result=getStartDate()>=0 && getEndDate()>=0;
    	return result;
    }
    /**
     * True only when the start reference exists and equals the end reference per its equals
     * method.
     */
    boolean usesSameValueReference(){
    	boolean result=false;
    	NeIValueReference ref;
    	ref=getLayerDefinition().getStartValueReference();
    	if(ref!=null && ref.equals(getLayerDefinition().getEndValueReference()))result=true;
    	return result;
    }
	/**
	 * Both margins are always 0, so every margin term in the bounds above drops out.
	 */
	private int getTopMargin() {
		return 0;
	}
	private int getBottomMargin() {
		return 0;
	}
}
