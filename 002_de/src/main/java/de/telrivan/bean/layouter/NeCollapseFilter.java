package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouter;

/**
 * Filter identifying entities belonging to a collapsed group.
 */
public class NeCollapseFilter extends NeFilterBase {
	private transient NeILayouter layouter = null;

	/**
	 * Constructor that accepts needed parameter.
	 */
	public NeCollapseFilter(NeILayouter layouter) {
		this.layouter = layouter;
	}

	/**
	 * Returns true if entity belongs to a collapsed group.
	 */
	public boolean apply(NeIEntity entity) {
		// Without a layouter no entity counts as collapsed, so apply returns false for every
		// entity.
		if (layouter != null) {
			return layouter.isCollapsed(entity);
		}
		return false;
	}
}
