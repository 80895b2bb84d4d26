/*
 * Covers mapped labels that pick a label by an attribute value, and XML round trips. The round
 * trips cover line and area styles, label attachments, label maps, combined filters, sum value
 * references and a logical component's bean properties. The four symbols differ only by number,
 * which tells them apart after reading back. roundTrip writes an object to a DOM element,
 * serialises it as indented text and parses it again namespace-aware, so each reader gets the
 * whitespace a formatted file has.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;
import de.telrivan.common.persistence.NePNodeToObject;
import de.telrivan.common.persistence.NePObjectToElement;

import java.awt.Color;
import java.awt.Point;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Label maps pick the label of an entity by an attribute value, and the styles, filters and
 * maps of the chart survive their XML form.
 */
public class NeLabelMapTest {

	private final NeSymbol milestone = new NeSymbol(7);
	private final NeSymbol small = new NeSymbol(5);
	private final NeSymbol large = new NeSymbol(6);
	private final NeSymbol fallback = new NeSymbol(8);

	private NeMapEntity entity(String attribute, Object value) {
		NeMapEntity entity = new NeMapEntity();
		entity.setValue(attribute, value);
		return entity;
	}

	@Test
	public void mappedLabelResolvesByEntryRangeOrDefault() {
		// Ranges act as lower bounds: 3 falls in the range from 0 (small), 10 and 99 in the range
		// from 10 (large), and -1 lies below both, giving the default. "M" matches its entry
		// exactly.
		NeLabelMap map = new NeLabelMap();
		map.addEntry("M", milestone);
		map.addRange(Integer.valueOf(0), small);
		map.addRange(Integer.valueOf(10), large);
		NeMappedLabel label = new NeMappedLabel(fallback, map, "kind");

		assertSame(milestone, label.getActualLabel(entity("kind", "M")));
		assertSame(small, label.getActualLabel(entity("kind", Integer.valueOf(3))));
		assertSame(large, label.getActualLabel(entity("kind", Integer.valueOf(10))));
		assertSame(large, label.getActualLabel(entity("kind", Integer.valueOf(99))));
		assertSame("below the first range", fallback, label.getActualLabel(entity("kind", Integer.valueOf(-1))));
		assertSame("unknown entry", fallback, label.getActualLabel(entity("kind", "X")));

		Set<Object> labels = new HashSet<Object>();
		// The expected set leaves out fallback, so the iteration covers the entries and range
		// labels but not the default label.
		for (Iterator it = label.iterateLabels(); it.hasNext();) {
			labels.add(it.next());
		}
		assertEquals("the entries and the range labels themselves", new HashSet<Object>(java.util.Arrays.asList(milestone, small, large)), labels);
	}

	@Test
	public void mappedLabelWithoutSelectorDrawsItsDefaultLabel() {
		// With no selector attribute, the label behaves like its default even for an entity whose
		// "kind" is mapped.
		NeMappedLabel label = new NeMappedLabel(fallback, new NeLabelMap(), null);
		Point at = new Point(100, 100);
		assertEquals(fallback.calculateBoundingBox(at, null, null),
				label.calculateBoundingBox(at, entity("kind", "M"), null));
	}

	/** writes the object as indented XML text, as saved files are, and reads it back */
	private Object roundTrip(NeIPersistence object) throws Exception {
		return NePNodeToObject.toObject(xml(object));
	}

	private org.w3c.dom.Element xml(NeIPersistence object) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The element is named "Value" as in the other round trips; NePNodeToObject rebuilds the
		// object from that element alone.
		doc.appendChild(object.toDOMElement("Value", doc));
		StringWriter text = new StringWriter();
		Transformer writer = TransformerFactory.newInstance().newTransformer();
		writer.setOutputProperty(OutputKeys.INDENT, "yes");
		writer.transform(new DOMSource(doc), new StreamResult(text));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document read = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())));
		return read.getDocumentElement();
	}

	@Test
	public void stylesAndAttachmentsSurviveTheirXmlForm() throws Exception {
		// Equality after reading back covers colour and both numbers; the third one comes back as
		// getType().
		NeLineStyle line = (NeLineStyle) roundTrip(new NeLineStyle(Color.red, 3, 105));
		assertEquals(new NeLineStyle(Color.red, 3, 105), line);
		assertEquals(105, line.getType());

		NeAreaStyle area = (NeAreaStyle) roundTrip(new NeAreaStyle(Color.yellow, NeAreaStyle.FILL_PATTERN_CROSS, Color.blue));
		assertEquals(NeAreaStyle.FILL_PATTERN_CROSS, area.getPattern());
		assertEquals(Color.blue, area.getPatternColor());
		// The fill colour is compared through getRGB.
		assertEquals(Color.yellow.getRGB(), area.getRGB());

		NeLabelAttachment attachment = (NeLabelAttachment) roundTrip(
				new NeLabelAttachment(milestone, NeILabelAttachment.POINT_TOP_LEFT, NeILabelAttachment.POINT_BOTTOM_RIGHT));
		assertEquals(NeILabelAttachment.POINT_TOP_LEFT, attachment.getPosition());
		assertEquals(NeILabelAttachment.POINT_BOTTOM_RIGHT, attachment.getRefPosition());
		assertEquals(7, ((NeSymbol) attachment.getLabel()).getSymbolNumber());

		NeLabelMap map = new NeLabelMap();
		map.addEntry("M", milestone);
		map.addRange(Integer.valueOf(10), large);
		NeLabelMap readMap = (NeLabelMap) roundTrip(map);
		// The map alone returns null where nothing matches: 12 falls in the range from 10, but 9
		// lies below the only range. Only NeMappedLabel adds a default.
		assertEquals(7, ((NeSymbol) readMap.getLabel("M")).getSymbolNumber());
		assertEquals(6, ((NeSymbol) readMap.getLabel(Integer.valueOf(12))).getSymbolNumber());
		assertNull(readMap.getLabel(Integer.valueOf(9)));

		// an object that hands on only its property set is written as that set
		NeIPersistenceProperties propertiesOnly = milestone::getProperties;
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		assertTrue(milestone.toDOMElement("Value", doc).isEqualNode(NePObjectToElement.toElement("Value", propertiesOnly, doc)));
	}

	@Test
	public void filtersAndValueReferencesSurviveTheirXmlForm() throws Exception {
		// Reads as duration > 5 and not name = "x": (7, "y") passes, (7, "x") fails on the name,
		// and (3, "y") fails on the duration.
		NeIFilter filter = new NeCombinedFilter(new NeValueFilter("duration", ">", 5L), "&&",
				new NeNotFilter(new NeValueFilter("name", "=", "x")));
		NeIFilter read = (NeIFilter) roundTrip((NeIPersistence) filter);
		NeMapEntity entity = new NeMapEntity();
		entity.setValue("duration", 7L);
		entity.setValue("name", "y");
		assertTrue(read.apply(entity));
		entity.setValue("name", "x");
		assertFalse(read.apply(entity));
		entity.setValue("name", "y");
		entity.setValue("duration", 3L);
		assertFalse(read.apply(entity));
		// with # a null attribute is denied, also where the filter compares text
		entity.setValue("name", null);
		assertFalse(new NeValueFilter("name", "#<", "b").apply(entity));

		NeSumValueReference sum = new NeSumValueReference("work", 2.0, new NeValueReference("base"));
		// Set explicitly so that reading back shows the flag is stored and restored.
		sum.setProfileBased(false);
		NeSumValueReference readSum = (NeSumValueReference) roundTrip(sum);
		assertEquals("work", readSum.getAttributeName());
		assertEquals(2.0, readSum.getFactor(), 0.0);
		assertFalse(readSum.isProfileBased());
		assertEquals("base", readSum.getBaseValueReference().getAttributeName());
	}

	/**
	 * A public class with public getter and setter pairs, so resolution and title are bean
	 * properties that the logical component writes and restores.
	 */
	public static class Plan extends NeLogicalComponent {
		private int resolution;
		private String title;

		public int getResolution() { return resolution; }
		public void setResolution(int resolution) { this.resolution = resolution; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
	}

	@Test
	public void logicalComponentRestoresItsBeanProperties() throws Exception {
		Plan plan = new Plan();
		plan.setResolution(3);
		plan.setTitle("Bau");
		Plan read = new Plan();
		// fromDOMElement fills the receiver itself and returns it, so it can be called on a fresh
		// Plan.
		assertSame(read, read.fromDOMElement(xml(plan)));
		assertEquals(3, read.getResolution());
		assertEquals("Bau", read.getTitle());
	}
}
