/*
 * Holds one value read from a DOM node, with a property path built from the node's local name, and
 * writes that value into a JGantt. setPropertyValue tests the path against a series of patterns to
 * find the target. Some branches store the value directly into an entity, profile, time span,
 * layer label, curve style or field definition. Others only pick the NePProperties set in which
 * the named property is then set. When no pattern matches, the chart's own properties are used.
 */
package de.telrivan.jgantt.persistence;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.appdata.NeEntity;
import de.telrivan.bean.appdata.NePEntity;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.calendar.NeProfile;
import de.telrivan.bean.calendar.NeTimeSpan;
import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdater;
import de.telrivan.bean.histogram.NeCurveData;
import de.telrivan.bean.histogram.NeCurveStyle;
import de.telrivan.bean.histogram.NeLineCurve;
import de.telrivan.bean.histogram.NeStepCurve;
import de.telrivan.bean.scheduler.NeScheduler;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.persistence.NePNodeToObject;
import de.telrivan.common.persistence.NePProperties;
import de.telrivan.common.persistence.NePPropertyPath;
import de.telrivan.common.persistence.NePTools;
import de.telrivan.jgantt.JGGanttGraphWrapper;
import de.telrivan.jgantt.JGHistogramWrapper;
import de.telrivan.jgantt.JGTable;
import de.telrivan.jgantt.JGantt;

import org.w3c.dom.Node;

/**
 * class <code>JGPropertyFromFile</code> to hold the property path and value read from a DOM node.
 */
public class JGPropertyFromFile {

	NePPropertyPath path = null;
	Object value;

	public JGPropertyFromFile(Node node) {
		path = new NePPropertyPath(node.getLocalName());
		// Converted once here, so later calls to setPropertyValue reuse the same value.
		value = NePNodeToObject.toObject(node);
	}

	public Object getPropertyValue() {
		return value;
	}

	public void setPropertyValue(JGantt ja) {
		NePProperties p = ja.getProperties();
		// propertyHandled marks branches that already applied the value, so the generic setter at
		// the end is skipped. curve marks a step curve's CurveData, which needs app data attached
		// after it is set.
		boolean propertyHandled = false;
		boolean curve = false;
		// Branches are tried in this order and only the first whose hasPath returns true runs, so
		// reordering patterns can change which target receives the value.
		if (path.hasPath("AppData.*")) {
			p = ((NeAppData) ja.getAppData()).getProperties();
		} else if (path.hasPath("AppData.*.Entities.*")) {
			// Token 1 names the entity set and token 3 holds the entity's system ID as text for
			// stringToInt; the stored NePEntity's properties are copied onto the existing entity.
			NeEntity entity = (NeEntity) ((NeAppData) ja.getAppData()).getEntitySet(path.getToken(1)).getEntityViaSystemID(
					NePTools.stringToInt(path.getToken(3)));
			entity.setPropertiesFrom((NePEntity) value);
			propertyHandled = true;
		} else if (path.getToken(0).equals("Calendar")) {
			NeCalendar nc = (NeCalendar) ja.getCalendar();
			if (path.hasPath("Calendar.*")) {
				p = nc.getProperties();
			} else if (path.hasPath("Calendar.Profiles.*")) {
				NeProfile np = (NeProfile) nc.getProfile(path.getToken(2));
				np.setPropertiesFrom((NeProfile) value);
				propertyHandled = true;
			} else if (path.hasPath("Calendar.TimeSpans.*")) {
				NeTimeSpan ts = (NeTimeSpan) nc.getTimeSpanByDOMId(path.getToken(2));
				ts.setPropertiesFrom((NeTimeSpan) value);
				propertyHandled = true;
			}
		} else if (path.hasPath("GanttGraph.*")) {
			p = ((JGGanttGraphWrapper) ja.getGanttGraph()).getProperties();
		} else if (path.hasPath("GanttGraph.LayerDefinitions.*.*")) {
			// The layer definition name is the second token from the end; the label branch below
			// uses token 2 instead and picks the label slot with getIndex1.
			String s = path.getTokenCountingFromEnd(1);
			p = ((NeLayerDefinition) ja.getGanttGraph().getLayerDefinition(s)).getProperties();
		} else if (path.hasPath("GanttGraph.LayerDefinitions.*.Labels.LabelM")) {
			String s = path.getToken(2);
			((NeLayerDefinition) ja.getGanttGraph().getLayerDefinition(s)).setLabel(path.getIndex1(), (NeILabelAttachment) value);
			propertyHandled = true;
		} else if (path.hasPath("GroupValueUpdater.*")) {
			p = ((NeGroupValueUpdater) ja.getGroupValueUpdater()).getProperties();
		} else if (path.hasPath("Histogram.*")) {
			p = ((JGHistogramWrapper) ja.getHistogram()).getProperties();
		} else if (path.hasPath("Histogram.Curves.CurveM.CurveStyles.CurveStyleN")) {
			// getIndex1 selects the curve and getIndex2 the curve style within it.
			int i0 = path.getIndex1();
			int i1 = path.getIndex2();
			ja.getHistogram().getCurves(i0).setCurveStyles(i1, (NeCurveStyle) value);
			propertyHandled = true;
		} else if (path.hasPath("Histogram.Curves.CurveM.*")) {
			NeICurve nc = ja.getHistogram().getCurves(path.getIndex1());
			// Only step and line curves pick a property set; any other curve keeps the chart's
			// properties, and only a step curve's CurveData sets the curve flag.
			if (nc instanceof NeStepCurve) {
				p = ((NeStepCurve) nc).getProperties(path.getIndex1());
				if (path.getPropertyName().equals("CurveData")) {
					curve = true;
				}
			} else if (nc instanceof NeLineCurve) {
				p = ((NeLineCurve) nc).getProperties(path.getIndex1());
			}
		} else if (path.hasPath("Scheduler.*")) {
			p = ((NeScheduler) ja.getScheduler()).getProperties();
		} else if (path.hasPath("Table.*")) {
			p = ((JGTable) ja.getTable()).getProperties();
		} else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN")) {
			int i0 = path.getIndex1();
			int i1 = path.getIndex2();
			((JGTable) ja.getTable()).getContentsDefinition().getRowDefinition(i0).setFieldDefinition((NeFieldDefinition) value,
					i1);
			propertyHandled = true;
		} else if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.*")) {
			// These table definition branches pass the full XML tag path to getProperties.
			p = ((JGTable) ja.getTable()).getContentsDefinition().getDefaultRowDefinition().getProperties(
					path.getFullPathForXMLTag());
		} else if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions.FieldDefinitionM.*")) {
			int i0 = path.getIndex1();
			p = ((JGTable) ja.getTable()).getContentsDefinition().getDefaultRowDefinition().getFieldDefinition(i0).getProperties(
					path.getFullPathForXMLTag());
		} else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.*")) {
			int i0 = path.getIndex1();
			p = ((JGTable) ja.getTable()).getContentsDefinition().getRowDefinition(i0).getProperties(
					path.getFullPathForXMLTag());
		} else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN.*")) {
			int i0 = path.getIndex1();
			int i1 = path.getIndex2();
			p = ((JGTable) ja.getTable()).getContentsDefinition().getRowDefinition(i0).getFieldDefinition(i1).getProperties(
					path.getFullPathForXMLTag());
		}
		if (!propertyHandled) {
			// The property named by getPropertyName is looked up in the chosen set. For CurveData
			// the value must be an NeCurveData so that app data can be set on it after it is
			// stored.
			p.getProperty(path.getPropertyName()).setValue(value);
			if (curve) {
				((NeCurveData) value).setAppData(ja.getAppData());
			}
		}
	}
}
