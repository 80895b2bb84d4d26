package de.telrivan.common.intface;

import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.persistence.NePProperties;

import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class may only contain the field text, data assignment getting for all the type
 * depending events. It may for instance not take any form of decision about the color or
 * the alignment of the text.
 */
public interface NeIFieldDefinition extends NeIPersistence
{
    /**
     * Allows chart to specify that field is editable.<br>
     * Under hand this is only used for controlling drawing routine.
     *
     * @param Flag Boolean flag
     */
    public void setEditable(boolean Flag);

    /**
     * Allows chart to specify that field is editable.<br>
     * Under hand this is only used for controlling drawing routine.
     *
     * @return the bit flag
     */
    public boolean isEditable(); 

    /**
     * Set the field caption to the value or reference object specified.
     * This object is a copy and not referenced (like Font and so on...).
     *
     * @param Caption object to display as caption for this field
     */
    public void setCaption(Object Caption); 

    /**
     * Return the value assigned to the caption
     * (local copy or reference depending on deep clone/reference)
     *
     * @return caption Object reference
     */
    public Object getCaption(); 

    /**
     * Return a renderer for this field or null if a default renderer from java may be used.
     *
     * @param entity    entity to be rendered
     * @param fs        fieldstyle
     *
     * @return the renderer for this field or null if a default renderer from java
     * may be used.
     */
    public TableCellRenderer getRenderer(final NeIEntity entity, final NeFieldStyle fs);

    /**
     * Return the editor for the entity and fieldstyle specified or null if no editor was defined.
     *
     * @param entity entity to edit
     * @param fs     fieldstyle
     *
     * @return the editor for the entity and fieldstyle specified or null if no editor was defined.
     */
    public TableCellEditor getEditor(final NeIEntity entity, final NeFieldStyle fs);

    /**
     * Registers listener for changes in the field definition's properties.
     *
     * @param pcl    listener object
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl);

    /**
     * Removes service from list of listeners (can be used for changes in the field definition's properties).
     *
     * @param pcl    listener object
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl);

    /**
     * The properties of the field definition for the property browser; their keys start with the
     * given prefix.
     */
    public NePProperties getProperties(String prefix);

}// End NeIFieldDefinition
