package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeTargetAction;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouterGroup;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Action collapsing or expanding a node or a layouter group.
 */
public class NeCollapseExpandAction extends NeTargetAction {

	boolean collapse;

	NeGroupLayouter layouter;

	/**
	 * Constructor: accepts argument describing the action
	 */
	public NeCollapseExpandAction(String name, String toolTip, Icon icon,
			boolean collapse, NeGroupLayouter layouter) {
		super(name, toolTip, icon);
		this.collapse = collapse;
		this.layouter = layouter;
	}

	/**
	 * Expands or collapses sub-nodes or layouter content.
	 */
	@Override
	public void internalActionPerformed(ActionEvent e, Object target) {

		// Any exception, including a failed cast of a target that is neither an entity nor a
		// layouter group, is swallowed, so the action then does nothing.
		try {
			// get entity from target
			NeIEntity entity = resolveEntity(target);

			// it is a normal node, collapse via layouter
			if (entity != null) {
				// Entities are collapsed through the layouter, and the method returns; the direct
				// group call below is reached only when no entity was resolved.
				layouter.setCollapsed(entity, collapse);
				if (!NeLayouter.singleStepMode)
					return;
			}

			// it is a layouter content, collapse directly
			((NeILayouterGroup) target).setCollapsed(collapse);
		}
		catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * Gets node from the parameter object.
	 */
	private NeIEntity resolveEntity(Object target) {

		NeIEntity entity = null;
		// get entity from target
		if (target instanceof NeIEntity) {
			entity = (NeIEntity) target;
		}
		else if (target instanceof Iterator) {
			// Only the first element of an iterator target is used, and calling next() advances
			// that iterator.
			entity = (NeIEntity) ((Iterator) target).next();
		}
		return entity;
	}

	/**
	 * Determines if action can be performed for target.
	 */
	@Override
	public boolean isExecutableForTarget(Object target) {

		// Stays false when the target cannot be resolved or any lookup throws.
		boolean validTarget = false;

		NeIEntity entity;
		NeILayouterGroup group;
		try {
			// get entity from target
			entity = resolveEntity(target);

			// it is a normal node, ask the layouter
			if (entity != null) {
				if (collapse) {
					validTarget = layouter.isCollapseable(entity);
					if (!NeLayouter.singleStepMode)
						return validTarget;
				}
				validTarget = layouter.isExpandable(entity);
				if (!NeLayouter.singleStepMode)
					return validTarget;
			}

			// it is a layouter content, ask the group
			group = (NeILayouterGroup) target;
			// A null target falls back to the group mapped to the entity stored under this
			// action's "node" value.
			if (group == null) {
				group = ((NeLayouterGroup) layouter.getRootGroup())
						.getMappedGroup((NeIEntity) getValue("node"));
			}
			if (collapse) {
				validTarget = group.isCollapseable();
				if (!NeLayouter.singleStepMode)
					return validTarget;
			}
			validTarget = group.isExpandable();
		}
		catch (Exception ex) {
			// ignore
		}
		return validTarget;
	}

}
