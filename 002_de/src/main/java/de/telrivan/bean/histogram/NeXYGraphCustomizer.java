/*
 * Edits a NeXYGraph through a tabbed pane with one "LineGrids" tab: a colour editor at the top,
 * and below it two checkboxes, a label and a combo of grid names. setObject binds the graph and
 * loads its current values into the controls. After that, each control's listener calls a setter
 * that writes to the graph and fires a property change event from this customizer, reading the old
 * value first so the event carries both. Until setObject has run, every setter returns without
 * effect. NeXYGraphCustomizerSupport converts the combo's names to and from the graph's int codes.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NeXYGraphCustomizer extends JTabbedPane
        implements Customizer
{
    private NeXYGraph graph;
    private PropertyEditor editor;
    private JCheckBox horLineGridBox;
    private JCheckBox dateLineBox;
    private JLabel vertLineLabel;
    private JComboBox vertLineCombo;
    private NeXYGraphCustomizerSupport support = new NeXYGraphCustomizerSupport();
    static Class colorClass;

    public NeXYGraphCustomizer()
    {
        // When breakFlag is nonzero, the tag loop adds only the first name, then increments
        // NeGraphicalComponent.flowCounter and stops.
        int i = NeAbstractCurveData.breakFlag;
        new JPanel();
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new BorderLayout());
        this.horLineGridBox = new JCheckBox("HorLineGrid", false);
        this.dateLineBox = new JCheckBox("DateLine", false);
        this.vertLineLabel = new JLabel("VertLineGrid");
        this.vertLineCombo = new JComboBox();

        // The combo is filled in the support's tag order: none, auto, yearly, monthly, weekly,
        // daily, hourly.
        String[] tags = new String[this.support.getTags().length];
        System.arraycopy(this.support.getTags(), 0, tags, 0, this.support.getTags().length);
        for (int j = 0; j < tags.length; ++j)
        {
            this.vertLineCombo.addItem(tags[j]);
            if (i == 0)
                continue;
            NeGraphicalComponent.flowCounter += 1;
            break;
        }

        JPanel optionsPanel = new JPanel();
        optionsPanel.add(this.horLineGridBox);
        optionsPanel.add(this.dateLineBox);
        optionsPanel.add(this.vertLineLabel);
        optionsPanel.add(this.vertLineCombo);

        this.horLineGridBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                NeXYGraphCustomizer.this.setHotLineGrid(NeXYGraphCustomizer.this.horLineGridBox.isSelected());
            }
        });
        this.vertLineCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The selected name is turned into a grid code. A name that setAsText does not
                // know becomes -1, the same code as "none".
                NeXYGraphCustomizer.this.setVertLineGrid(NeXYGraphCustomizer.this.support.setAsText((String)NeXYGraphCustomizer.this.vertLineCombo.getSelectedItem()));
            }
        });
        this.dateLineBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                NeXYGraphCustomizer.this.setDateLine(NeXYGraphCustomizer.this.dateLineBox.isSelected());
            }
        });

        // The editor registered for java.awt.Color supplies both the component shown in the tab
        // and the value routed to the graph's background.
        Class colorType = colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass;
        this.editor = PropertyEditorManager.findEditor(colorType);
        this.editor.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                // This resolves to the Color overload, which sets the background and not the date
                // line flag.
                NeXYGraphCustomizer.this.setDateLine((Color)NeXYGraphCustomizer.this.editor.getValue());
            }
        });
        gridPanel.add(this.editor.getCustomEditor(), "North");
        gridPanel.add(optionsPanel, "South");
        addTab("LineGrids", gridPanel);

        // Re-validates the layout whenever the selected tab changes.
        addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                NeXYGraphCustomizer.this.validate();
            }
        });
    }

    public void setDateLineDate(long date)
    {
        if (this.graph == null)
            return;
        long oldValue = this.graph.getDateLineDate();
        this.graph.setDateLineDate(date);
        firePropertyChange("dateLineDate", oldValue, date);
    }

    public void setHotLineGrid(boolean selected)
    {
        if (this.graph == null)
            return;
        // Component.firePropertyChange sends nothing when the old and new values are equal, so
        // choosing the current state again produces no event.
        Boolean oldValue = new Boolean(this.graph.isHorLineGrid());
        Boolean newValue = new Boolean(selected);
        this.graph.setHorLineGrid(selected);
        firePropertyChange("horLineGrid", oldValue, newValue);
    }

    public void setDateLine(boolean selected)
    {
        if (this.graph == null)
            return;
        Boolean oldValue = new Boolean(this.graph.isDateLine());
        Boolean newValue = new Boolean(selected);
        this.graph.setDateLine(selected);
        firePropertyChange("dateLine", oldValue, newValue);
    }

    public void setVertLineGrid(int grid)
    {
        if (this.graph == null)
            return;
        int oldValue = this.graph.getVertLineGrid();
        int newValue = grid;
        this.graph.setVertLineGrid(grid);
        firePropertyChange("vertLineGrid", oldValue, newValue);
    }

    // Sets the graph's background colour, despite the method name.
    public void setDateLine(Color color)
    {
        if (this.graph == null)
            return;
        Color oldColor = this.graph.getBackground();
        this.graph.setBackground(color);
        firePropertyChange("background", oldColor, color);
    }

    /**
     * The cast throws ClassCastException for any other bean type. The graph is stored first
     * because editor.setValue below can notify the listener added in the constructor, and that
     * listener writes the background to this graph.
     */
    public void setObject(Object object)
    {
        this.graph = ((NeXYGraph)object);
        // Calling setSelected on a checkbox fires no ActionEvent, so syncing the boxes does not
        // call the setters.
        this.horLineGridBox.setSelected(this.graph.isHorLineGrid());
        this.dateLineBox.setSelected(this.graph.isDateLine());
        this.vertLineCombo.setSelectedItem(this.support.getAsText(this.graph.getVertLineGrid()));
        this.editor.setValue(this.graph.getBackground());
    }

    /**
     * A fixed size, reported to any container that lays out the customizer.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(500, 300);
    }

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
