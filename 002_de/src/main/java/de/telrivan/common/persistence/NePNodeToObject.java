/*
 * Rebuilds Java objects from the DOM nodes of a persisted document. toObject first dispatches on a
 * primitive type attribute, then on a class attribute, and returns a boxed value, an array, a
 * collection or a bean. Collection and array readers call toObject again for each element child,
 * so nested structures are rebuilt depth-first. Bean classes are rebuilt by creating an instance
 * and calling fromDOMElement on it. Class names not listed here go to the static helper and
 * persistable registries, which must be filled through addInternalHelper and addPersistable before
 * any node of such a class is read.
 */
package de.telrivan.common.persistence;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.appdata.NePEntity;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.calendar.NeProfile;
import de.telrivan.bean.calendar.NeTimeSpan;
import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.bean.ganttgraph.NeLinkDefinition;
import de.telrivan.bean.groupvalueupdater.NeGroupValueReference;
import de.telrivan.bean.histogram.NeAddedCurveData;
import de.telrivan.bean.histogram.NeArrayCurveData;
import de.telrivan.bean.histogram.NeCurveData;
import de.telrivan.bean.histogram.NeCurveStyle;
import de.telrivan.bean.histogram.NeLineCurve;
import de.telrivan.bean.histogram.NeStepCurve;
import de.telrivan.bean.layouter.NeGroupComparator;
import de.telrivan.bean.scheduler.NeScheduler;
import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeColorMap;
import de.telrivan.common.beanbase.NeCombinedFilter;
import de.telrivan.common.beanbase.NeConstantValueReference;
import de.telrivan.common.beanbase.NeEntityAttributeColor;
import de.telrivan.common.beanbase.NeLabelAttachment;
import de.telrivan.common.beanbase.NeLabelMap;
import de.telrivan.common.beanbase.NeLineGrid;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.beanbase.NeMappedColor;
import de.telrivan.common.beanbase.NeMappedLabel;
import de.telrivan.common.beanbase.NeMappedPicture;
import de.telrivan.common.beanbase.NeNotFilter;
import de.telrivan.common.beanbase.NeOffsetValueReference;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NePictureMap;
import de.telrivan.common.beanbase.NeRangeMap;
import de.telrivan.common.beanbase.NeRelativeValueReference;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeSymbol;
import de.telrivan.common.beanbase.NeValueFilter;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeINodeToObjectHelper;
import de.telrivan.common.intface.NeIPersistable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility-Klasse zur Konvertierung von {@link Node}-Objekten zurück
 * in korrespondierende Java-Objekte.
 */
public class

NePNodeToObject {

    /**
     * Registered helpers, scanned in registration order by toObject; when two helpers accept the
     * same class string, the one registered first wins.
     */
    static ArrayList<NeINodeToObjectHelper> helpers = new ArrayList<NeINodeToObjectHelper>();
    /**
     * Class strings each helper accepts, read by canConvert. Both addInternalHelper overloads fill
     * this map and the helpers list together, so every helper in the list has an entry here.
     */
    static HashMap<NeINodeToObjectHelper, String[]> helperStrings = new HashMap<NeINodeToObjectHelper, String[]>();
    /**
     * Fallback converters, consulted only after every registered helper has declined a class name;
     * the first whose properties accept the class does the conversion.
     */
    static ArrayList<NeIPersistable> persistables = new ArrayList<NeIPersistable>();

    /**
     * Primitive results come back autoboxed, so a node with type "int" and text 42 yields an
     * Integer 42. A type attribute that matches none of the branches below does not fail; control
     * falls through to the class attribute check.
     */
    public static Object toObject(Node node) {
        //Check nodetype attribute from primitive nodes
        String typeName = NePTools.nodeTypeAttribute(node);
        if (typeName != null) {
            if (typeName.equals("boolean")) {
                return readBoolean(node);
            } else if (typeName.equals("Class")) {
                return readClass(node);
            } else if (typeName.equals("Color")) {
                return readColor(node);
            } else if (typeName.equals("Date")) {
                // "Date" yields the epoch milliseconds as a boxed long, while "DateD" yields a
                // Date object. Both parse the same text, but an unset date gives -1 in the first
                // case and null in the second.
                return readDateMillis(node);
            } else if (typeName.equals("DateD")) {
                return toDate(node);
            } else if (typeName.equals("Dim")) {
                return readDimension(node);
            } else if (typeName.equals("double")) {
                return readDouble(node);
            } else if (typeName.equals("int")) {
                return readInt(node);
            } else if (typeName.equals("float")) {
                return readFloat(node);
            } else if (typeName.equals("long")) {
                return readLong(node);
            } else if (typeName.equals("Point")) {
                return readPoint(node);
            } else if (NePEnumTypes.hasEnumType(typeName)) {
                return NePEnumTypes.getInt(readString(node), typeName);
            }
        }
        //Check nodeclass attribute from non-primitive nodes
        String clazz = NePTools.nodeClassAttribute(node);
        // A node with neither a recognised type nor a class attribute is read as its plain text
        // content, so ordinary strings need no attributes.
        if (clazz == null) {
            return readString(node);
        } else if (clazz.equals("Font")) {
            return readFont(node);
        } else if (clazz.equals("boolean[]")) {
            return readBooleanArray(node);
        } else if (clazz.equals("double[]")) {
            return readDoubleArray(node);
        } else if (clazz.equals("int[]")) {
            return readIntArray(node);
        } else if (clazz.equals("ArrayList")) {
            return readArrayList(node);
        } else if (clazz.equals("Color[]")) {
            return readColorArray(node);
        } else if (clazz.equals("Date[]")) {
            return readDateMillisArray(node);
        } else if (clazz.equals("HashMap")) {
            return readHashMap(node);
        } else if (clazz.equals("Iterator")) {
            return readIterator(node);
        } else if (clazz.equals("LinkedList")) {
            return readLinkedList(node);
        } else if (clazz.equals("NeAnnotation")) {
            return new NeAnnotation().fromDOMElement(node);
        } else if (clazz.equals("NeAddedCurveData")) {
            return new NeAddedCurveData().fromDOMElement(node);
        } else if (clazz.equals("NeAppData")) {
            return new NeAppData().fromDOMElement(node);
        } else if (clazz.equals("NeAreaStyle")) {
            // These classes are built here through constructors that take arguments, so a fixed
            // seed such as Color.red or null is passed; the object returned is whatever
            // fromDOMElement then yields for the node.
            return new NeAreaStyle(Color.red).fromDOMElement(node);
        } else if (clazz.equals("NeArrayCurveData")) {
            return new NeArrayCurveData().fromDOMElement(node);
        } else if (clazz.equals("NeCalendar")) {
            return new NeCalendar().fromDOMElement(node);
        } else if (clazz.equals("NeCombinedFilter")) {
            return new NeCombinedFilter().fromDOMElement(node);
        } else if (clazz.equals("NeColorMap")) {
            return new NeColorMap().fromDOMElement(node);
        } else if (clazz.equals("NeConstantValueReference")) {
            return new NeConstantValueReference().fromDOMElement(node);
        } else if (clazz.equals("NeContentsDefinition")) {
            return new NeContentsDefinition().fromDOMElement(node);
        } else if (clazz.equals("NeCurveData")) {
            return new NeCurveData().fromDOMElement(node);
        } else if (clazz.equals("NeCurveStyle")) {
            return new NeCurveStyle().fromDOMElement(node);
        } else if (clazz.equals("NeEntity")) {
            // The class string "NeEntity" is served by NePEntity.
            return new NePEntity().fromDOMElement(node);
        } else if (clazz.equals("NeFieldDefinition")) {
            return new NeFieldDefinition().fromDOMElement(node);
        } else if (clazz.equals("NeFieldStyle")) {
            return new NeFieldStyle().fromDOMElement(node);
        } else if (clazz.equals("NeGroupValueUpdaterValue") || clazz.equals("NeGroupValueUpdaterHierarchy")) {
            //group value updater nodes are returned unconverted
            return node;
        } else if (clazz.equals("NeICurve[]")) {
            // Arrays of interface types go through their own readers, which keep null entries in
            // place instead of converting them.
            return readCurveArray(node);
        } else if (clazz.equals("NeICurveStyle[]")) {
            return readCurveStyleArray(node);
        } else if (clazz.equals("NeILabel[]")) {
            return readLabelArray(node);
        } else if (clazz.equals("NeEntityAttributeColor")) {
            return new NeEntityAttributeColor(Color.red, null).fromDOMElement(node);
        } else if (clazz.equals("NeGroupComparator")) {
            return new NeGroupComparator().fromDOMElement(node);
        } else if (clazz.equals("NeGroupValueReference")) {
            return new NeGroupValueReference().fromDOMElement(node);
        } else if (clazz.equals("NeLabelAttachment")) {
            return new NeLabelAttachment().fromDOMElement(node);
        } else if (clazz.equals("NeLabelMap")) {
            return new NeLabelMap().fromDOMElement(node);
        } else if (clazz.equals("NeLayerDefinition")) {
            return new NeLayerDefinition().fromDOMElement(node);
        } else if (clazz.equals("NeLineCurve")) {
            return new NeLineCurve().fromDOMElement(node);
        } else if (clazz.equals("NeLineGrid")) {
            return new NeLineGrid(1, new NeLineStyle(Color.red)).fromDOMElement(node);
        } else if (clazz.equals("NeLineStyle")) {
            return new NeLineStyle(Color.red).fromDOMElement(node);
        } else if (clazz.equals("NeLinkDefinition")) {
            return new NeLinkDefinition().fromDOMElement(node);
        } else if (clazz.equals("NeMappedColor")) {
            return new NeMappedColor(Color.red, null, null).fromDOMElement(node);
        } else if (clazz.equals("NeMappedLabel")) {
            return new NeMappedLabel(null, null, null).fromDOMElement(node);
        } else if (clazz.equals("NeMappedPicture")) {
            return new NeMappedPicture(null, null, null).fromDOMElement(node);
        } else if (clazz.equals("NeNotFilter")) {
            return new NeNotFilter().fromDOMElement(node);
        } else if (clazz.equals("NeOffsetValueReference")) {
            return new NeOffsetValueReference(null, 0L).fromDOMElement(node);
        } else if (clazz.equals("NePicture")) {
            return new NePicture().fromDOMElement(node);
        } else if (clazz.equals("NePictureMap")) {
            return new NePictureMap().fromDOMElement(node);
        } else if (clazz.equals("NeProfile")) {
            return new NeProfile().fromDOMElement(node);
        } else if (clazz.equals("NeRangeMap")) {
            return new NeRangeMap().fromDOMElement(node);
        } else if (clazz.equals("NeRelativeValueReference")) {
            return new NeRelativeValueReference().fromDOMElement(node);
        } else if (clazz.equals("NeRowDefinition")) {
            return new NeRowDefinition().fromDOMElement(node);
        } else if (clazz.equals("NeScheduler")) {
            return new NeScheduler().fromDOMElement(node);
        } else if (clazz.equals("NeStepCurve")) {
            return new NeStepCurve().fromDOMElement(node);
        } else if (clazz.equals("NeSumValueReference")) {
            return new NeSumValueReference().fromDOMElement(node);
        } else if (clazz.equals("NeSymbol")) {
            return new NeSymbol().fromDOMElement(node);
        } else if (clazz.equals("NeTimeSpan")) {
            return new NeTimeSpan().fromDOMElement(node);
        } else if (clazz.equals("NeValueFilter")) {
            return new NeValueFilter().fromDOMElement(node);
        } else if (clazz.equals("NeValueReference")) {
            return new NeValueReference().fromDOMElement(node);
        } else if (clazz.equals("TreeMap")) {
            return readTreeMap(node);
        } else if (clazz.equals("SimpleDateFormat")) {
            return readDateFormat(node);
        } else if (clazz.equals("String[]")) {
            return readStringArray(node);
        } else {
            //Check helpers for the element
            for (NeINodeToObjectHelper helper : helpers) {
                if (helper != null) {
                    if (canConvert(clazz, helper)) {
                        return helper.toObject(node);
                    }
                }
            }
            //Check all persistables
            for (NeIPersistable persistable : persistables) {
                if (persistable != null) {
                    // The registered persistable serves only as a prototype for the test. The
                    // conversion runs on the object returned by createPersistable, not on the
                    // registered instance itself.
                    if (persistable.getPersistableProperties().getProperties().canConvert(clazz)) {
                        return persistable.createPersistable().getPersistableProperties().getProperties().fromDOMElement(node);
                    }
                }
            }
            // An unknown class is reported on standard output and yields null, so a caller gets a
            // null element or value rather than an exception.
            System.out.println("Klasse " + clazz + " kann nicht geladen werden.");
            return null;
        }
    }

    /**
     * Wraps the single class string in a one-element array. Registering the same helper again
     * appends it to the list a second time, while the map keeps only the class strings of the last
     * call.
     */
    public static void addInternalHelper(NeINodeToObjectHelper helper, String classString) {
        helpers.add(helper);
        helperStrings.put(helper, new String[]{classString});
    }

    public static void addInternalHelper(NeINodeToObjectHelper helper, String[] classStrings) {
        helpers.add(helper);
        helperStrings.put(helper, classStrings);
    }

    /**
     * Matching is exact and case-sensitive. The helper must have been registered through
     * addInternalHelper; otherwise the map lookup gives null and the loop throws
     * NullPointerException.
     */
    public static boolean canConvert(String className, NeINodeToObjectHelper helper) {
        String[] s = helperStrings.get(helper);

        for (String s1 : s) {
            if (className.equals(s1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Persistables are appended and consulted in this order by toObject.
     */
    public static void addPersistable(NeIPersistable persistable) {
        persistables.add(persistable);
    }

    /**
     * How the text maps to true or false is decided by NePTools.stringToBoolean.
     */
    private static boolean readBoolean(Node node) {
        return NePTools.stringToBoolean(node.getTextContent());
    }

    private static boolean[] readBooleanArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        // Every element child is read; whitespace text nodes between them have no local name and
        // are skipped.
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        boolean[] boolArray = new boolean[list.size()];

        for (int i = 0; i < list.size(); i++) {
            // Each child goes through toObject and is then unboxed, so every element must carry
            // the "boolean" type. Another type throws ClassCastException, and a child that yields
            // null throws NullPointerException on unboxing.
            boolArray[i] = (Boolean) toObject(list.get(i));
        }

        return boolArray;
    }

    /**
     * The text must be a fully qualified class name that Class.forName can load; a failure is
     * logged at SEVERE and null is returned.
     */
    private static Class readClass(Node node) {
        try {
            return Class.forName(node.getTextContent());
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(NePNodeToObject.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Reached for the "Color" type. A plain color has no class attribute, and its text is parsed
     * by NePTools.stringToColor; any class attribute not listed below gives null.
     */
    private static Color readColor(Node node) {
        String classAttr = NePTools.nodeClassAttribute(node);
        if (classAttr == null) { // Normal color values (not ColorMapped)
            return NePTools.stringToColor(node.getTextContent());
        } else if (classAttr.equals("NeAreaStyle")) {
            return (Color) new NeAreaStyle(Color.red).fromDOMElement(node);
        } else if (classAttr.equals("NeLineStyle")) {
            return (Color) new NeLineStyle(java.awt.Color.red).fromDOMElement(node);
        } else { // other classes yield no color here
            return null;
        }
    }

    /**
     * Converts node directly to Date Object when datatype is Date not just Long as in readDateMillis().
     *
     * @return Date
     */
    public static Date toDate(Node node) {
        String dateString = node.getTextContent().toString();
        // The sentinel text DATE_NOT_SET marks an unset date and maps to null before any parsing
        // is tried.
        if (dateString.equals("DATE_NOT_SET")) {
            return null;
        }
        // The pattern expects year-month-day, hour:minute:second.millis and a zone name. The fixed
        // US English locale makes the zone names parse the same whatever the default locale is,
        // and a new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Text that does not parse is logged and gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z", new Locale("en", "US"));
        try {
            return sdf.parse(dateString);
        } catch (ParseException ex) {
            Logger.getLogger(NePNodeToObject.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Both an unset date and unparsable text give -1, which is also the instant one millisecond
     * before the epoch, so callers cannot tell these apart from a real value.
     */
    private static long readDateMillis(Node node) {
        Date d = toDate(node);
        if (d == null) {
            return -1;
        }
        return d.getTime();
    }

    private static Dimension readDimension(Node node) {
        String dsStr = node.getTextContent();

        // Parentheses and commas are all delimiters, so the text (640,480) splits into the tokens
        // 640 and 480 and yields a Dimension of width 640 and height 480. With fewer than two
        // tokens, nextToken throws NoSuchElementException.
        StringTokenizer ds = new StringTokenizer(dsStr, "(,)");

        int width = NePTools.stringToInt(ds.nextToken());
        int height = NePTools.stringToInt(ds.nextToken());

        return new Dimension(width, height);
    }

    private static double readDouble(Node node) {
        // The text is parsed as a Java double literal, for example 2.5; bad text throws
        // NumberFormatException.
        return new Double(node.getTextContent());
    }

    private static double[] readDoubleArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        double[] dblArray = new double[list.size()];

        for (int i = 0; i < list.size(); i++) {
            dblArray[i] = (Double) toObject(list.get(i));
        }

        return dblArray;
    }

    private static float readFloat(Node node) {
        // Parsed like a Java float literal; bad text throws NumberFormatException.
        return new Float(node.getTextContent());
    }

    /**
     * Reads the Name, Style and Size children in any order. A missing Style stays PLAIN and a
     * missing Size stays 1, but without a Name no font is built and null is returned.
     */
    private static Font readFont(Node node) {
        String name = null;
        int style = Font.PLAIN;
        int size = 1;
        NodeList nl = node.getChildNodes();
        Node childNode;
        String nodeName;
        for (int i = 0; i < nl.getLength(); i++) {
            childNode = nl.item(i);
            nodeName = childNode.getLocalName();
            if (nodeName != null) {
                if (nodeName.equals("Name")) {
                    name = readString(childNode);
                }
                if (nodeName.equals("Style")) {
                    // The style is stored as a name and converted to the Font style constant
                    // through the FontStyle enum type.
                    style = NePEnumTypes.getInt(readString(childNode), "FontStyle");
                }
                if (nodeName.equals("Size")) {
                    size = readInt(childNode);
                }
            }
        }
        if (name != null) {
            return new Font(name, style, size);
        } else {
            return null;
        }
    }

    private static int readInt(Node node) {
        // Text such as 42 gives 42; non-numeric or out-of-range text throws NumberFormatException.
        return new Integer(node.getTextContent());
    }

    private static int[] readIntArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        int[] intArray = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            intArray[i] = (Integer) toObject(list.get(i));
        }

        return intArray;
    }

    /**
     * All children are converted eagerly into a list and an iterator over that list is returned,
     * so the conversion cost is paid at load time, not during iteration.
     */
    private static Iterator readIterator(Node node) {
        ArrayList<Object> list = new ArrayList<Object>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(toObject(nl.item(i)));
        }

        return list.iterator();
    }

    /**
     * Each child is an entry whose Key and Value children are converted through toObject, so their
     * own attributes decide the key and value types. A missing Key or Value leaves null, and a
     * repeated key keeps the value of the later entry.
     */
    private static HashMap readHashMap(Node node) {
        HashMap hmap = new HashMap();

        for (Node entryNode : NePTools.getChildren(node)) {
            Object key = null;
            Object value = null;

            for (Node dataNode : NePTools.getChildren(entryNode)) {
                String nodeName = dataNode.getLocalName();
                // The continue skips the Value test once the child has been taken as the key.
                if (nodeName.equals("Key")) {
                    key = toObject(dataNode);
                    continue;
                }
                if (nodeName.equals("Value")) {
                    value = toObject(dataNode);
                }
            }
            hmap.put(key, value);
        }

        return hmap;
    }

    /**
     * Entries are sorted by the natural order of their keys, so all keys must be mutually
     * Comparable. A null key from an entry without a Key child makes TreeMap.put throw
     * NullPointerException.
     */
    private static TreeMap readTreeMap(Node node) {
        TreeMap tMap = new TreeMap();

        for (Node entryNode : NePTools.getChildren(node)) {
            Object key = null;
            Object value = null;

            for (Node dataNode : NePTools.getChildren(entryNode)) {
                String nodeName = dataNode.getLocalName();
                if (nodeName.equals("Key")) {
                    key = toObject(dataNode);
                    continue;
                }
                if (nodeName.equals("Value")) {
                    value = toObject(dataNode);
                }
            }
            tMap.put(key, value);
        }

        return tMap;
    }

    private static ArrayList readArrayList(Node node) {
        ArrayList list = new ArrayList();

        // Element order in the document is kept; each child is converted through toObject.
        for (Node node1 : NePTools.getChildren(node)) {
            list.add(toObject(node1));
        }

        return list;
    }

    private static Color[] readColorArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        Color[] colorArray = new Color[list.size()];

        for (int i = 0; i < list.size(); i++) {
            colorArray[i] = (Color) toObject(list.get(i));
        }

        return colorArray;
    }

    /**
     * Answers the "Date[]" class with a long array of epoch milliseconds. Each child is read
     * through readDateMillis whatever its own type attribute, so unset or unparsable entries
     * become -1.
     */
    private static long[] readDateMillisArray(Node node) {
        long[] result = null;

        ArrayList<Node> dateNodes = NePTools.getChildren(node);

        ArrayList<Node> tmp = new ArrayList<Node>();

        for (Node dateNode : dateNodes) {
            tmp.add(dateNode);
        }

        result = new long[tmp.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = readDateMillis(tmp.get(i));
        }
        return result;
    }

    /**
     * Built like readArrayList, but into a LinkedList.
     */
    private static LinkedList readLinkedList(Node node) {
        LinkedList list = new LinkedList();

        for (Node node1 : NePTools.getChildren(node)) {
            list.add(toObject(node1));
        }

        return list;
    }

    private static long readLong(Node node) {
        // The text is parsed as a long; bad text throws NumberFormatException.
        return new Long(node.getTextContent());
    }

    private static SimpleDateFormat readDateFormat(Node node) {
        // The text is taken as the date pattern, and the formatter uses the default locale, unlike
        // the fixed locale in toDate.
        return new SimpleDateFormat(node.getTextContent().toString());
    }

    /**
     * Concatenated text of the node and all its descendants, as given by getTextContent.
     */
    private static String readString(Node node) {
        return node.getTextContent();
    }

    private static String[] readStringArray(Node node) {
        ArrayList<String> list = new ArrayList<String>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            // Elements are taken as raw text without going through toObject, so their type or
            // class attributes are ignored and every entry stays a String.
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i).getTextContent());
        }

        String[] stringArray = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            stringArray[i] = list.get(i);
        }

        return stringArray;
    }

    private static NeICurve[] readCurveArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        NeICurve[] curveArray = new NeICurve[list.size()];

        for (int i = 0; i < list.size(); i++) {
            // Each element must convert to an NeICurve, or the cast throws ClassCastException. The
            // curve style and label arrays below follow the same rule for their element types. An
            // element without class, written for a null entry, gives null.
            curveArray[i] = NePTools.nodeClassAttribute(list.get(i)) == null ? null : (NeICurve) toObject(list.get(i));
        }

        return curveArray;
    }

    private static NeICurveStyle[] readCurveStyleArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        NeICurveStyle[] curveStyleArray = new NeICurveStyle[list.size()];

        for (int i = 0; i < list.size(); i++) {
            curveStyleArray[i] = NePTools.nodeClassAttribute(list.get(i)) == null ? null : (NeICurveStyle) toObject(list.get(i));
        }

        return curveStyleArray;
    }

    private static NeILabel[] readLabelArray(Node node) {
        ArrayList<Node> list = new ArrayList<Node>();

        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getLocalName() != null) list.add(nl.item(i));
        }

        NeILabel[] labelArray = new NeILabel[list.size()];

        for (int i = 0; i < list.size(); i++) {
            labelArray[i] = NePTools.nodeClassAttribute(list.get(i)) == null ? null : (NeILabel) toObject(list.get(i));
        }

        return labelArray;
    }

    /**
     * Same parsing as readDimension: the text (3,4) gives the Point with x 3 and y 4.
     */
    private static Point readPoint(Node node) {
        String pointStr = node.getTextContent();

        StringTokenizer ds = new StringTokenizer(pointStr, "(,)");

        int x = NePTools.stringToInt(ds.nextToken());
        int y = NePTools.stringToInt(ds.nextToken());

        return new Point(x, y);
    }
}
