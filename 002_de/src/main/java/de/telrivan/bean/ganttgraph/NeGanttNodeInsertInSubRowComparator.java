package de.telrivan.bean.ganttgraph;

import java.util.Comparator;

/**
 * Comparator for inserting nodes in sub-rows. If space between nodes is
 * required, touching nodes are not ordered before each other.
 */
public class NeGanttNodeInsertInSubRowComparator
	implements Comparator
{
	private boolean mustHaveSpace = false;

	public void setMustHaveSpaceBetweenNodes(boolean value)
	{
		this.mustHaveSpace = value;
	}

	public int compare (long end1, long start2)
	{
		// Never returns 0. Example: end1 10, start2 10 gives -1 normally and +1 when space is
		// required.
		if(this.mustHaveSpace)
		{
			if (end1 < start2)
				return -1;
		}
		else
		{
			if (end1 <= start2)
				return -1;
		}
		return +1;
	}

	public boolean equals (Object node1)
	{
		return false;
	}

	public int compare (Object node1, Object node2)
	{
		return 0;
	}

}
