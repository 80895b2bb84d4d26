package de.telrivan.jgantt;

import de.telrivan.bean.layouter.NeCollapseFilter;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;

import java.io.Serializable;

/** Filter shown in JGantt. This class just wraps
 *  {@link NeCollapseFilter}. In addition it keeps the created
 *  filter for later calls. */
class JGCollapseFilter extends NeFilterBase implements Serializable {
	/** Reference to owning gantt. */
	JGantt gantt;
	/** Instance of filter being used. */
	transient NeIFilter filter;

	
	/** Creates a new filter for the given gantt. */
	JGCollapseFilter(JGantt gantt) {
		this.gantt = gantt;
	}

	
	/**
	 * The filter is transient and so is unset after deserialization; the failing call rebuilds it
	 * once, and a second failure answers false.
	 */
	public boolean apply(NeIEntity entity) {
		try {
			return filter.apply(entity);
		} catch(Exception e) {
			try {
				createFilter();
				return filter.apply(entity);
			} catch(Exception f) {
				return false;
			}
		}
	}

	
	/** Creates the filter. */
	private void createFilter() {
		try {
			filter = new NeCollapseFilter(gantt.getGroupLayouter());
		} catch(Exception e) {
			// filter stays unset; apply will answer false
		}
	}
}
