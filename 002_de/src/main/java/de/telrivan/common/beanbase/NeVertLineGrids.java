package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeIVertLineGrid;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class NeVertLineGrids
	implements NeIVertLineGrids, PropertyChangeListener, Serializable
{
	static final long serialVersionUID =	-4237898864120030731L;

	/**
	 * The index in this list is the axis section a grid draws. Unused slots hold null.
	 */
	private ArrayList		grids = new ArrayList(1);
	private transient NeTimeBasedComponent timeBasedComponent; 
	private transient PropertyChangeSupport changeSupport;
	private transient int	cachedIndex = 0, cachedCount = 0;

	int spacing = 0;
	
    /**
     * Starts dirty so the first update draws.
     */
    private boolean dirty = true;
	
	/**
	 * Constructor
	 * 
	 * @param ganttChart the owning time based component
	 */
	public NeVertLineGrids(NeTimeBasedComponent ganttChart)
	{
		changeSupport = new PropertyChangeSupport(this);
		this.timeBasedComponent = ganttChart;
	}

	/**
	 * Updates this components drawing elements
	 * @param drawingElements
	 */
	public void updateDrawingElements(NeDEList drawingElements)
	{
		if(dirty)
		{
			// Drawing happens only after an invalidation. Otherwise the given list is left as it
			// is.
			dirty = false;
			
			// One list holds the elements of all grids, so it is emptied before all grids redraw
			// into it.
			drawingElements.clear();
		
			for(int i=0, _i=grids.size(); i<_i; i++)
			{
				NeIVertLineGrid grid = (NeIVertLineGrid) grids.get(i);
				
				if(grid == null)
					continue;
	
				grid.draw(drawingElements); 
			}

			drawingElements.updateBoundingBox();
		}
	}

	
	/**
	 * Sets one vert line grid and activates it
	 * 
	 * @param gridIndex
	 * @param grid
	 */
	public void setVertLineGrid(int gridIndex, NeIVertLineGrid grid)
	{
		// A negative index is ignored without any change or event.
		if(gridIndex >= 0)
		{
			int cSize = grids.size();
			
			if(gridIndex >= cSize)
			{
				// Pads with nulls up to the index. With size 1 and index 3, slots 1 to 3 are
				// added.
				for(int i=cSize; i<=gridIndex; i++)
				{
					grids.add(i, null);
				}
			}
			
			Object oldGrid = grids.get(gridIndex);
			if(oldGrid instanceof NeLineAttributes)
				((NeLineAttributes) oldGrid).removePropertyChangeListener(this);
			
			grids.set(gridIndex, grid);
			
			if(grid != null)
				grid.setVertLineGrids(this);
			// This instance listens to each grid, so changes to a grid mark the grids dirty.
			if(grid instanceof NeLineAttributes)
				((NeLineAttributes) grid).addPropertyChangeListener(this);
			
			invalidate(true);
		}
	}

	/**
	 * Returns a grids index
	 * 
	 * @param grid
	 * @return the index of the grid, or -1 if it is not contained
	 */
	public int getGridIndex(NeIVertLineGrid grid)
	{
		// Returns the first matching slot, so a grid stored twice always draws the first slot's
		// section.
		return grids.indexOf(grid);
	}
	
	
	/**
	 * Gets one vert line grid
	 * 
	 * @param gridIndex
	 * @return the grid at the index, or null if the index is out of range
	 */
	public NeIVertLineGrid getVertLineGrid(int gridIndex)
	{
		if(gridIndex >=0 && gridIndex < grids.size())
			return (NeIVertLineGrid) grids.get(gridIndex);
		else
			return null;
	}
	
	/**
	 * @return Returns the ganttChart.
	 */
	public NeTimeBasedComponent getTimeBasedComponent()
	{
		return timeBasedComponent;
	}
	
	public void setGanttGraph(NeTimeBasedComponent ganttChart)
	{
		this.timeBasedComponent = ganttChart;
	}
	

	/**
	 * Invalidates the view so that it is updated when drawn.
	 * Update must be done by calling the updateDrawingElements() method.
	 *
	 * @param notifyListeners	Whether listeners are informed
	 */
    public void invalidate(boolean notifyListeners)
	{
		this.dirty = true;		
		
		if(notifyListeners)
			changeSupport.firePropertyChange("vertLineGridsModified", null, null);
	}
    
	public void propertyChange(PropertyChangeEvent evt)
	{
		if(evt.getPropertyName() == "vertLineGridModified")
		{
			// A single grid's change marks all grids dirty and is passed on as
			// vertLineGridsModified.
			invalidate(true);
		}
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener(l);
	}
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener(l);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		changeSupport = new PropertyChangeSupport(this);
	}
}
