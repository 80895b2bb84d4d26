/*
 * Wraps one property of a bean object so it can be read, written and turned into an XML element
 * through reflection. Callers first mark the property's kind with the chained add methods, then
 * call build(), which resolves the getter, the property type and, where allowed, the setter.
 * getValue and setValue then pick a path from those flags: keyed lookups, direct field access,
 * bulk replacement of layer or link definitions, or the resolved getter and setter. createElement
 * reads the value and picks an element builder by the declared property type, using tag names
 * taken from the dotted path parsed in the constructor.
 */
package de.telrivan.common.persistence;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.bean.ganttgraph.NeLinkDefinition;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdater;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.jgantt.JGGanttGraphWrapper;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NePProperty {
    /**
     * Set by build(); null for field properties and whenever the lookup in build() fails, in which
     * case getValue's generic branch cannot be used.
     */
    Method getterMethod;
    /**
     * Null when hasSetMethod was cleared; setValue then skips the generic setter branch.
     */
    Method setterMethod;
    private Class propertyClass;
    private Class beanClass;
    private Object bean;
    private String propertyName;
    /**
     * Dotted path such as "Table.Header.Font"; the constructor parses it into path, which supplies
     * the XML tag names.
     */
    private String nameFromJGantt;
    NePPropertyPath path = null;

    /**
     * Joined with propertyName for the plain getter, so "get" and "Title" give getTitle();
     * addGetPreFix can change it, for example to "is".
     */
    private String getPreFix = "get";
    /**
     * Cleared by the keyed add methods and addNoSetMethod; build() reads it to decide whether to
     * look up a setter at all.
     */
    private boolean hasSetMethod = true;
    public boolean myHasProperties = false;
    boolean isEntitySet = false;

    /**
     * Only addIsDate sets it, to "Date"; createElement then writes long and long[] values as dates
     * instead of plain numbers.
     */
    String typeHint = null;
    /**
     * Name of a property that has to be set before this one, recorded by
     * addCanOnlyBeSetAfterProperty.
     */
    String canOnlyBeSetAfterProperty = null;
    /**
     * Names of properties that have to wait for this one; appended in call order, and duplicates
     * are kept.
     */
    ArrayList<String> propertiesSetAfterMe = new ArrayList<String>();
    boolean hasPropertiesSetAfterMe = false;

    boolean isGroupValueUpdaterReference = false;
    boolean isAllGroupValueUpdaterReferences = false;
    boolean isLayerDefinition = false;
    boolean isLayerDefinitionLabel;
    boolean isAllLayerDefinitions = false;
    boolean isLinkDefinition = false;
    boolean isAllLinkDefinitions = false;
    boolean isColorExtendsColor = false;
    boolean isCurve = false;
    boolean isCurveStyle = false;
    boolean isEntity = false;
    boolean isRowDefinition = false;
    boolean isReadOnlyInDialogFlag = false;
    boolean isField = false;
    /**
     * Found by addIsField on the bean's runtime class through getDeclaredField, so only fields
     * declared directly on that class are found, not inherited ones.
     */
    Field field = null;
    boolean isFieldDefinition = false;
    boolean isProfile = false;
    boolean isTimeSpan = false;
    boolean isSetBySetPropertiesFrom = false;
    boolean setAutomatically = true;
    boolean isTimeScaleSectionSeparationDate = false;

    HashMap propertiesMap = new HashMap();
    
    public NePProperty(Object bean, String propertyName, String nameFromJGantt){
        this.bean = bean;
        this.beanClass = bean.getClass();
        this.propertyName = propertyName;
        this.nameFromJGantt = nameFromJGantt;
        // The path is built from nameFromJGantt, not from propertyName, so tag names follow the
        // dotted name.
        path = new NePPropertyPath(this.nameFromJGantt);
    }
    
    /**
     * Must run after every add call, because the flags and field it reads are set there. The first
     * matching flag wins, and keyed kinds resolve a getter that takes an int or String argument.
     * getMethod finds only public methods. A lookup failure is logged, and the fields assigned
     * before it keep their values.
     */
    public void build(){
        try {
            if(isFieldDefinition){
                getterMethod = bean.getClass().getMethod("getFieldDefinition",int.class);
            }else if (isCurve){
                getterMethod = bean.getClass().getMethod("getCurves",int.class);
            }else if (isCurveStyle){
                getterMethod = bean.getClass().getMethod("getCurveStyles",int.class);
            }else if (isGroupValueUpdaterReference){
                getterMethod = bean.getClass().getMethod("getReference",String.class);
            }else if (isLayerDefinition){
                getterMethod = bean.getClass().getMethod("getLayerDefinition",String.class);
            }else if (isLayerDefinitionLabel){
                getterMethod = bean.getClass().getMethod("getLabel",int.class);
            }else if (isLinkDefinition){
                getterMethod = bean.getClass().getMethod("getLinkDefinition",String.class);
            }else if (isEntity){
                getterMethod = bean.getClass().getMethod("getEntityViaSystemID",int.class);
            }else if (isProfile){
                getterMethod = bean.getClass().getMethod("getProfile",String.class);
            }else if (isTimeSpan){
                getterMethod = bean.getClass().getMethod("getTimeSpanByDOMId",String.class);
            }else if (isRowDefinition){
                getterMethod = bean.getClass().getMethod("getRowDefinition",int.class);
            }else if (isField){
                // Field properties have no getter; the property type comes from the field's
                // declared type below.
                getterMethod  = null;
            }else if (isEntitySet){
                getterMethod = bean.getClass().getMethod("getEntitySet",String.class);
            } else if (!isEntitySet){
                getterMethod = bean.getClass().getMethod(getPreFix + propertyName);
            }
            if(isField){
                propertyClass = field.getType();
            }else{
                propertyClass = getterMethod.getReturnType();
            }
            // The setter must take exactly the getter's return type. A getter returning String
            // makes "Title" resolve setTitle(String); a setter declared with a supertype or a
            // wrapper instead of a primitive is not found.
            if (hasSetMethod){
                setterMethod = bean.getClass().getMethod("set" + propertyName,propertyClass);
            }else {
                setterMethod = null;
            }
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Keyed kinds pass propertyName as the key to the bean's lookup method instead of using the
     * getter resolved by build().
     */
    public Object getValue(){
       if (isGroupValueUpdaterReference){
            return ((NeGroupValueUpdater)bean).getReference(propertyName);
        }else if (isLayerDefinition){
             return ((JGGanttGraphWrapper)bean).getLayerDefinition(propertyName);
        }else if (isLayerDefinitionLabel){
            // der Index folgt auf ein fuenf Zeichen langes Praefix
            int number = new Integer(propertyName.substring(5)).intValue();
            // For propertyName "Label3", substring(5) gives "3", so getLabel(3) is called; a
            // remainder that is not a number throws NumberFormatException out of getValue.
            return ((NeLayerDefinition)bean).getLabel(number);
        }else if (isEntitySet){
            return ((NeAppData) bean).getEntitySet(propertyName);
        }else if (isField){
            try {
                // Access errors are logged and this branch then returns null.
                return field.get(bean);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
       }
       // The generic path calls the resolved getter with no arguments. Reflection errors are
       // logged and end in null, so a null result can mean either a null value or a failed read.
       try {
           return getterMethod.invoke(bean);
       } catch (IllegalAccessException ex) {
           Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
       } catch (IllegalArgumentException ex) {
           Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
       } catch (InvocationTargetException ex) {
           Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
       }
       return null;
    }
    /**
     *
     * @param value Unterstützt sind:
     * 1. angehaengte Layer definitionen
     * 2. angehaengte Link definitionen
     * 3. Felder
     * 4. Trennungsdaten der Zeitskala-Abschnitte
     * 5. boolean, int, double, float, long, int[] und sonstige Typen des Setters
     */
    public void setValue(Object value){
        // The bulk branches replace instead of merge: every existing definition is removed, then
        // each element from the Iterator passed as value is added in order.
        if (isAllLayerDefinitions){
            JGGanttGraphWrapper graph = (JGGanttGraphWrapper)bean;
            graph.removeAllLayerDefinitions();
            Iterator iter = (Iterator)value;
            while(iter.hasNext()){
                graph.addLayerDefinition((NeLayerDefinition)iter.next());
            }
        }else if (isAllLinkDefinitions){
            JGGanttGraphWrapper graph = (JGGanttGraphWrapper)bean;
            graph.removeAllLinkDefinitions();
            Iterator iter = (Iterator)value;
            // With a null iterator the graph is left with no link definitions at all, because
            // removal already happened.
            if (iter == null)
                return;
            while(iter.hasNext()){
                graph.addLinkDefinition((NeLinkDefinition)iter.next());
            }
        }else if (isAllGroupValueUpdaterReferences){
            // GroupValueUpdaterReferences werden hier nicht gesetzt
        }else if (isField){
            try {
                field.set(bean, value);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            }
        }else if (isTimeScaleSectionSeparationDate){
            // Only a long[] on a JGantt bean has an effect; each date adds one time scale section,
            // and sections already present are not removed here.
            if (value != null){
               if (bean instanceof JGantt && value instanceof long[]){
                   JGantt gantt = (JGantt)bean;
                   for (long date : (long[])value){
                       gantt.addTimeScaleSection(date);
                   }
               }
            }
       }else if (setterMethod == null){
            // Setzen nicht noetig
        }else {
            try {
                // The branch is chosen by the declared type's name. Primitive setters need the
                // matching wrapper unboxed, so an int property given Integer 5 calls the setter
                // with 5. A null value for a primitive returns without calling the setter, and a
                // wrapper of another type throws ClassCastException, which is not caught here.
                String className = getPropertyClass().getName();
                if (className.equals("boolean")){
                    if (value == null)
                        return;
                    setterMethod.invoke(bean, ((Boolean)value).booleanValue());
                }else  if (className.equals("double")){
                   if (value == null)
                       return;
                   setterMethod.invoke(bean, ((Double)value).doubleValue());
               }else  if (className.equals("float")){
                   if (value == null)
                       return;
                   setterMethod.invoke(bean, ((Float)value).floatValue());
               }else  if (className.equals("int")){
                   if (value == null)
                       return;
                   setterMethod.invoke(bean,((Integer)value).intValue());
               }else if (value instanceof int[]){
                   setterMethod.invoke(bean,value);    
               }else  if (className.equals("long")){
                   if (value == null)
                       return;
                   setterMethod.invoke(bean,((Long)value).longValue());
               }else {
                   // Class.cast lets null through, so null reaches object-typed setters unchanged.
                   setterMethod.invoke(bean, getPropertyClass().cast(value));
               }
            } catch (IllegalAccessException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    // benutzt die Elemente mit dem kurzen Namen
    public Element getElementWithShortPath(Document doc){
        // Uses only the last token, so "Table.Header.Font" gives the tag "Font".
        return createElement(doc,path.getPropertyName());
    }
    // benutzt die Elemente mit vollem Namen
    public Element getElementWithFullPath(Document doc){
        // Row definition names get "Table.ContentsDefinition." prepended when the path is built,
        // and it is stripped again here, so the tag matches the name given to the constructor.
        return createElement(doc,path.getFullPathForXMLTag());
    }
    /**
     * getValue is called again for each check and conversion, so the bean is read several times
     * per element. A null value comes first, then persistable objects by their runtime type, then
     * the declared type by its simple name, which matches any class of that name whatever its
     * package.
     */
    private Element createElement(Document doc, String tagName){
        if (getValue() == null)
            return NePObjectToElement.nullEl(tagName,doc);
        if (NeIPersistence.class.isAssignableFrom(getValue().getClass())){
            return NePObjectToElement.toElement(tagName,getValue(),doc);
        }else if (! (propertyClass.getSimpleName().equals("Boolean") || propertyClass.getSimpleName().equals("boolean"))){
            if (propertyClass.getSimpleName().equals("Color")){
                 Color colour = (Color)getValue();
                 return NePObjectToElement.colorEl(tagName,colour,doc);
            }else if (propertyClass.getSimpleName().equals("DateFormat")){
                DateFormat dateFormat = (DateFormat)getValue();
                return NePObjectToElement.dateFormatEl(tagName,dateFormat,doc);
            }else if (propertyClass.getSimpleName().equals("Double") || propertyClass.getSimpleName().equals("double")){
                return NePObjectToElement.doubleEl(tagName,(Double)getValue(),doc);
            }else if (propertyClass.getSimpleName().equals("double[]")){
                    double[] array = (double[])getValue();
                    return NePObjectToElement.doubleArrayEl(tagName,(tagName),array,doc);
            }else if (propertyClass.getSimpleName().equals("Font")){
                    Font font = (Font)getValue();
                    return NePObjectToElement.fontEl(tagName,font,doc);
            }else if (propertyClass.getSimpleName().equals("HashMap")){
                    HashMap map = (HashMap)getValue();
                    // The item tag is the collection tag without its last character, so "Colors"
                    // gives items tagged "Color".
                    return NePObjectToElement.hashMapEl(tagName,(tagName.substring(0,tagName.length()-1)),map,doc);
            }else if (propertyClass.getSimpleName().equals("Integer") || propertyClass.getSimpleName().equals("int")){
                // Whether an integer is written as an enum depends only on propertyName, through
                // NePEnumTypes.
                if (NePEnumTypes.isEnumProperty(propertyName)){
                    return NePObjectToElement.enumEl(tagName,(Integer)getValue(),NePEnumTypes.getEnumType(propertyName), doc);
                }else {
                    return NePObjectToElement.intEl(tagName,(Integer)getValue(),doc);
                }
            }else if (propertyClass.getSimpleName().equals("int[]")){
                    int[] array = (int[])getValue();
                    return NePObjectToElement.intArrayEl(tagName,tagName,array,doc);
            }else if (propertyClass.getSimpleName().equals("long[]")){
                if(getValue() == null){
                    return null;
                }
                long[] array = (long[])getValue();
                // Same trimming as for maps and iterators: "Dates" gives items tagged "Dates"
                // minus "s", that is "Date".
                String arrayItemTag =tagName.substring(0,tagName.length()-1);
                if ("Date".equals(typeHint)){
                    return NePObjectToElement.dateArrayEl(tagName,arrayItemTag,array,doc);
                }else{
                    return NePObjectToElement.longArrayEl(tagName,arrayItemTag,array,doc);
                }
            }else if (propertyClass.getSimpleName().equals("Iterator")){
                Iterator iter = (Iterator)getValue();
                return NePObjectToElement.iterEl(tagName,(tagName.substring(0,tagName.length()-1)),iter,doc);
            }else if (propertyClass.getSimpleName().equals("Long") || propertyClass.getSimpleName().equals("long")){
                if ("Date".equals(typeHint)){
                    return NePObjectToElement.dateEl(tagName,(Long)getValue(),doc);
                }else{
                    return NePObjectToElement.longEl(tagName,(Long)getValue(),doc);
                }
            }else if (propertyClass.getSimpleName().equals("NeICurveStyle[]")){
                NeICurveStyle[] array = (NeICurveStyle[])getValue(); 
                // Array items are tagged with the interface's simple name, here "NeICurveStyle",
                // while the outer tag is tagName.
                return NePObjectToElement.arrayElement(tagName,tagName,NeICurveStyle.class.getSimpleName(),array,doc);
             }else if (propertyClass.getSimpleName().equals("NeILabel[]")){
                NeILabel[] array = (NeILabel[])getValue(); 
                return NePObjectToElement.arrayElement(tagName,tagName,NeILabel.class.getSimpleName(),array,doc);
            }else if (propertyClass.getSimpleName().equals("String")){
             String str =(String) getValue();
             return NePObjectToElement.stringEl(tagName,str,doc);
            }else if (propertyClass.getSimpleName().equals("String[]")){
                    String[] array = (String[])getValue();
                    return NePObjectToElement.stringArrayEl(tagName,(tagName),array,doc);
            }else {
                // Types not listed above go to the general converter.
                return NePObjectToElement.toElement(tagName,getValue(),doc);
            }
        }else{
             return NePObjectToElement.booleanEl(tagName,(Boolean)getValue(),doc);
        }
    }
    public Method getGetMethod(){
        return getterMethod;
    }
    public String getName(){
        return propertyName;
    }
    public String getNameFromJGantt(){
        return nameFromJGantt;
    }
    public Class getPropertyClass(){
        return propertyClass;
    }

    /**
     * Only records the predecessor name; returns this so the add calls can be chained.
     */
    public NePProperty addCanOnlyBeSetAfterProperty(String afterProperty) {
        this.canOnlyBeSetAfterProperty = afterProperty;
        return this;
    }

    /**
     * build() then resolves getEntitySet(String), and getValue passes propertyName as the key.
     */
    public NePProperty addEntitySet(){
        isEntitySet = true;
        return this;
    }

    public NePProperty addGetPreFix(String prefix){
        getPreFix = prefix;
        return this;
    }
    public NePProperty addHasProperties(){
        myHasProperties = true;
        return this;
    }
    /**
     * Keyed kinds like this one clear hasSetMethod, so build() looks for no setter and setValue
     * never writes them through one.
     */
    public NePProperty addIsALayerDefinition(){
        isLayerDefinition = true;
        hasSetMethod = false;
        return this;
    }

     public NePProperty addIsALinkDefinition(){
        isLinkDefinition = true;
        hasSetMethod = false;
        return this;
    }
     public NePProperty addIsAGroupValueUpdaterReference(){
        isGroupValueUpdaterReference = true;
        hasSetMethod = false;
        return this;
    }
    public NePProperty addIsALayerDefinitionLabel(){
        isLayerDefinitionLabel = true;
        hasSetMethod = false;
        return this;
    }
    /**
     * Affects only setValue; reading still goes through the plain prefixed getter, so
     * createElement writes it by that getter's return type.
     */
    public NePProperty addIsAllLayerDefinitions(){
        isAllLayerDefinitions = true;
        return this;
    }
    public NePProperty addIsAllLinkDefinitions(){
        isAllLinkDefinitions = true;
        return this;
    }
    public NePProperty addIsAllGroupValueUpdaterReferences(){
        isAllGroupValueUpdaterReferences = true;
        return this;
    }
    public NePProperty addIsColorExtendsColor(){
        isColorExtendsColor = true;
        return this;
    }
    public NePProperty addIsCurve(){
        isCurve = true;
        hasSetMethod = false;
        return this;
    }
    public NePProperty addIsCurveStyle(){
        isCurveStyle = true;
        hasSetMethod = false;
        return this;
    }
    /**
     * Sets the type hint that makes createElement write long and long[] values as dates.
     */
    public NePProperty addIsDate(){
        typeHint = "Date";
        return this;
    }
    /**
     * Unlike the other keyed kinds, the setter stays enabled, so build() looks for "set" plus the
     * name, taking the return type of getEntityViaSystemID.
     */
    public NePProperty addIsEntity(){
        isEntity = true;
        return this;
    }
    public NePProperty addIsRowDefinition(){
        isRowDefinition = true;
        hasSetMethod = false;
        return this;
    }
    /**
     * Has to be called before build(), which reads field's type. setAccessible is not called here,
     * so reads and writes work only where the field is accessible from this class; otherwise the
     * failure is logged.
     */
    public NePProperty addIsField(){
        isField = true;
        try {
            field = bean.getClass().getDeclaredField(propertyName);
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(NePProperty.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }
    public NePProperty addIsFieldDefinition(){
        isFieldDefinition = true;
        hasSetMethod = false;
        return this;
    }
    public NePProperty addIsProfile(){
        isProfile = true;
        return this;
    }
    public NePProperty addIsTimeSpan(){
        isTimeSpan = true;
        return this;
    }
    /**
     * Keeps the normal getter but turns off setter lookup in build().
     */
    public NePProperty addNoSetMethod(){
        hasSetMethod = false;
        return this;
    }
    
    public NePProperty addIsReadOnlyInDialog(){
        isReadOnlyInDialogFlag = true;
        return this;
    }
    /**
     * Only reports the flag; setValue does not check it.
     */
    public boolean isReadOnlyInDialog(){
        return isReadOnlyInDialogFlag;
    }

    public NePProperty addIsSetBySetPropertiesFrom() {
        isSetBySetPropertiesFrom = true;
        return this;
    }

    /**
     * Only clears setAutomatically, which no method of this class reads.
     */
    public NePProperty addIsNotSetAutomatically() {
        setAutomatically = false;
        return this;
    }

    /**
     * Makes setValue treat a long[] value as time scale section dates on a JGantt bean.
     */
    public NePProperty addIsTimeScaleSectionSeparationDate() {
        isTimeScaleSectionSeparationDate= true;
        return this;
    }

    /**
     * Sets the flag on first use; every call appends, even for a name that is already listed.
     */
    public void addPropertyWhichCanBeOnlyBeSetAfterMe(String property) {
        hasPropertiesSetAfterMe = true;
        propertiesSetAfterMe.add(property);
    }
}
