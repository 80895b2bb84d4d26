/*
 * Shows one entity as an attribute/value table inside a scroll pane and lets the user edit its
 * values. The JTable is backed by NeEntityTableModel, which supplies the rows and a class per
 * cell. Renderer and editor are picked from that class instead of per column, because the rows of
 * the value column hold attributes of different classes. setEntity and setContentsDefinition pass
 * through to the model, and entity changes are announced through a separate PropertyChangeSupport.
 */
package de.telrivan.bean.entityeditor;

import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.intface.NeIEntity;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class NeEntityEditor extends JPanel
{
    // m. resource bundle
    static ResourceBundle bundle = ResourceBundle.getBundle
                            ("de.telrivan.bean.entityeditor.NeEntityEditorRes");
    // m. used in initComponents():
    BorderLayout layout    = new BorderLayout();
    private JScrollPane    scrollPane = new JScrollPane();
    /**
     * Supplies the rows and the per-cell class used by the renderer and editor lookups below.
     */
    private NeEntityTableModel tableModel = new NeEntityTableModel();
    private NeIEntity entity;
    /**
     * Separate from the JPanel's own support; listeners added through this class are registered in
     * both, so they get the "entity" event fired here as well as the component's own property
     * events.
     */
    private transient PropertyChangeSupport changeSupport = 
                                                    new PropertyChangeSupport( this );
    private JTable        table = 
                          new JTable( tableModel )
                          {
                              // Renderer und Editor je Zelle nach Attributklasse
                              public TableCellRenderer getCellRenderer( int row, int column )
                              {
                                  // Looks up the table's default renderer for the cell's class,
                                  // e.g. the Boolean renderer for a Boolean attribute; the name
                                  // column and Date attributes come back as String.
                                  TableCellRenderer 
                                       renderer = null;
                                  renderer = getDefaultRenderer
                                             ( tableModel.getClassAt( row, column ));
                                  if (renderer != null) 
                                  {
                                    // The default renderers belong to this table and are shared by
                                    // all cells of that class, so left alignment applies to every
                                    // such cell; numbers would otherwise render right-aligned.
                                    if (renderer instanceof DefaultTableCellRenderer) 
                                    {
                                        ((DefaultTableCellRenderer)renderer)
                                          .setHorizontalAlignment( SwingConstants.LEFT );
                                    }
                                    return renderer;  
                                  }   
                                  else
                                  {
                                      // Fallback when no default renderer is registered for the
                                      // class, giving JTable's usual column-based choice.
                                      return super.getCellRenderer( row, column );
                                  }
                              }
                              
                              public TableCellEditor getCellEditor( int row, int column )
                              {
                                  TableCellEditor 
                                       editor = null; 
                                  // Editing uses the same per-row class, so a Date attribute is
                                  // edited as its formatted string, which the model parses back in
                                  // setValueAt.
                                  editor = getDefaultEditor
                                           ( tableModel.getClassAt( row, column ));
                                  if (editor != null) 
                                       return editor;     
                                  else
                                       return super.getCellEditor( row, column );
                              }                                                                      
                          };
    // ctor
    public NeEntityEditor()
    {
        try 
        {
            // If layout setup throws, the stack trace is printed and the panel may be left partly
            // assembled.
            initComponents();
        }
        catch( Exception x )
        {
            x.printStackTrace();
        }
    }
//-----------------------------------------------------------------------------
    void initComponents() throws Exception
    {
        this.setLayout( layout );
        this.add(scrollPane, BorderLayout.CENTER);
        // Makes the table the viewport's view, so the scroll pane scrolls its rows.
        scrollPane.getViewport().add( table, null );
    }
//-----------------------------------------------------------------------------    
    /** Setzt ein neues Entity, visualisiert mittels setContentsDefinition */
    public void setEntity( NeIEntity entity )
    {
        NeIEntity oldEntity = this.entity;
         this.entity = entity;
        // The model is updated before the event fires, so listeners already see the new rows; no
        // event fires when the same non-null entity is set again.
        tableModel.setEntity(entity);
        changeSupport.firePropertyChange("entity", oldEntity, entity);
    }
//-----------------------------------------------------------------------------    
    /** @return  the entity being visualized */
    public NeIEntity getEntity()
    {
        return entity;
    }
//-----------------------------------------------------------------------------    
    /**
     * Diese ContentsDefinition wird f?r alle Entities aus der ?bergebenen EntitySet verwendet.
     */
    public void setContentsDefinition( NeContentsDefinition contentsDefinition )
    {
        // The row definition for the current entity is picked from this definition, so it decides
        // which attributes appear as rows.
        tableModel.setContentsDefinition( contentsDefinition );
    }
//-----------------------------------------------------------------------------    
    public NeContentsDefinition getContentsDefinition()
    {
        return tableModel.getContentsDefinition();
    }

//-----------------------------------------------------------------------------
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) 
    {
        // Removes from both supports, keeping them in step with addPropertyChangeListener.
        super.removePropertyChangeListener(l);
        changeSupport.removePropertyChangeListener(l);
    }
//-----------------------------------------------------------------------------
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Registers in both supports, so the listener hears the component's own properties and the
        // "entity" event.
        super.addPropertyChangeListener(l);
        changeSupport.addPropertyChangeListener(l);
    }
//-----------------------------------------------------------------------------    
} // class
