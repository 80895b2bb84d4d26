/*
 * Builds the Swing panel that edits either the node or the group-node settings of a JGantt bean:
 * its entity set, date and annotation attributes, the attribute to profile by, and a default
 * profile. The constructor only lays out the components. initialize then stores the mode flag, app
 * data and bean, and calls populateControls, which fills the controls from the bean and attaches
 * listeners. Those listeners, and the dates subpanel through updateDate, route user edits into the
 * update methods. Each update method reads the current bean value for the active mode, and writes
 * and fires a named change only when valuesDiffer reports a difference. initialize must run before
 * any edit, because every update method dereferences getBean().
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beansupport.NeEntitySetAttributeChooser;
import de.telrivan.common.beansupport.NeEntitySetChooser;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A graphical customizer for modifying node related properties.
 */
public class JGNodeCustomizerPanel extends JGCustomizerPanelBase
{
    /**
     * Selects which bean properties the getters and update methods read and write: the group-node
     * ones when true, the node ones when false. Only initialize sets it.
     */
    private boolean forGroupNodes;
    TitledBorder datesBorder, annotationsBorder;
    JPanel mainPanel = new JPanel();

    GridBagLayout mainLayout = new GridBagLayout();

    GridBagLayout mainPanelLayout = new GridBagLayout();

    JPanel spacerPanel = new JPanel();

    JGNodeDatesChooserPanel datesChooserPanel = new JGNodeDatesChooserPanel();

    NeEntitySetChooser entitySetChooser = new NeEntitySetChooser();

    JPanel leftPanel = new JPanel();

    GridBagLayout leftLayout = new GridBagLayout();

    JLabel entitySetLabel = new JLabel();

    JPanel rightPanel = new JPanel();

    JPanel gapPanel = new JPanel();

    BorderLayout borderLayout = new BorderLayout();

    JLabel titleLabel = new JLabel();

    GridBagLayout rightLayout = new GridBagLayout();

    JGNodeAnnotationsChooserPanel annotationsChooserPanel = new JGNodeAnnotationsChooserPanel();

    JPanel rightFillPanel = new JPanel();
    TitledBorder profileBorder;
    JPanel profilePanel = new JPanel();
    GridBagLayout profileLayout = new GridBagLayout();
    JLabel byLabel = new JLabel();
    NeEntitySetAttributeChooser profileChooser =
            new NeEntitySetAttributeChooser();
    JLabel defaultLabel = new JLabel();
    JTextField defaultProfileField = new JTextField();
    JPanel bottomPanel = new JPanel();

    public JGNodeCustomizerPanel()
    {
        super();
        try
        {
            buildComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The left column holds the entity set label and chooser, the dates panel and the profile
     * panel. The right column holds the annotations panel, and an empty gap column and bottom row
     * take up extra space. The constructor catches and prints any exception thrown here, which
     * leaves the panel partly built.
     */
    void buildComponents() throws Exception
    {
    	boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        datesBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), "Dates");
        annotationsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), "Annotations");
        profileBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color
                .white, new Color(148, 145, 140)), "Profile");
        setLayout(borderLayout);
        mainPanel.setLayout(mainPanelLayout);
        entitySetChooser.setMaximumSize(new Dimension(200, 21));
        entitySetChooser.setEditable(true);
        leftPanel.setLayout(leftLayout);
        entitySetLabel.setToolTipText("");
        entitySetLabel.setText("EntitySet");
        rightPanel.setLayout(rightLayout);
        titleLabel.setBackground(UIManager.getColor("info"));
        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        titleLabel.setForeground(Color.blue);
        titleLabel.setOpaque(true);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("TELRIVAN JGantt");
        rightPanel.setPreferredSize(new Dimension(197, 175));
        profilePanel.setBorder(profileBorder);
        profilePanel.setLayout(profileLayout);
        byLabel.setText("By");
        profileChooser.setEditable(true);
        defaultLabel.setText("Default");
        mainPanel.setAlignmentX((float) 0.0);
        mainPanel.setAlignmentY((float) 0.0);
        setAlignmentX((float) 0.0);
        setAlignmentY((float) 0.0);
        add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        leftPanel.add(entitySetLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 8, 0, 0), 0, 0));
        leftPanel.add(entitySetChooser, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 16, 0, 0), 29, 0));
        leftPanel.add(datesChooserPanel, new GridBagConstraints(0, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 0), 0, 0));
        // Row 5 has weighty 1.0 and takes all spare height in the left column, which keeps the
        // label, chooser, dates and profile rows packed at the top. Row 3 stays empty.
        leftPanel.add(spacerPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
        leftPanel.add(profilePanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
        profilePanel.add(byLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                		10, 0, 0), 0, 0));
        profilePanel.add(profileChooser, new GridBagConstraints(0, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 16), 0, 0));
        profilePanel.add(defaultLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0), 0, 0));
        profilePanel.add(defaultProfileField, new GridBagConstraints(0, 3, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 16),
                0, 0));
        // The ipady of 166 adds that many pixels to the right column's height. Inside it,
        // rightFillPanel carries the vertical weight, so the annotations panel stays at the top.
        mainPanel.add(rightPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 166));
        rightPanel.add(annotationsChooserPanel, new GridBagConstraints(0, 0, 1,
                1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 0), 0, 0));
        rightPanel.add(rightFillPanel, new GridBagConstraints(0, 1, 1, 1, 0.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // Only this empty column has weightx 1.0, so all extra width goes here and the left and
        // right columns keep their preferred widths.
        mainPanel.add(gapPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // Spans all three columns with both weights at 1.0, so extra height below row 0 goes to
        // this empty panel.
        mainPanel.add(bottomPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        
        if(legacyLayout) NeGraphicalComponent.constructedCount++;
    }

    public boolean isForGroupNodes()
    {
        return forGroupNodes;
    }

    /**
     * Returns null when no bean is set; otherwise it looks up the named set through the app data.
     * In group mode it uses the group node set name, unless legacyLayout is set, in which case it
     * uses the node set name. The profile chooser and the dates subpanel take their attribute
     * lists from this set.
     */
    public NeIEntitySet getEntitySet()
    {
        NeIEntitySet set = null;

        if (getBean() != null)
        {
            String groupNodeSetName;
            if (isForGroupNodes())
            {
                groupNodeSetName = getBean().getGroupNodeSetName();
                if(JGCustomizerPanelBase.legacyLayout)
                {
                	groupNodeSetName = getBean().getNodeSetName();
                }
            }
            else
            {
                groupNodeSetName = getBean().getNodeSetName();
            }

            set = getAppData().getEntitySet(groupNodeSetName);
        }

        return set;
    }

    /**
     * The entity set is resolved first because the profile chooser needs it. The subpanels'
     * initialize calls read getBean, getEntitySet and isForGroupNodes back from this panel.
     * Listeners are attached only after all initial selections and the default text are set. A
     * non-null bean is required, because getBean() is dereferenced directly.
     */
    private void populateControls()
    {
        NeIEntitySet entitySet = getEntitySet();
        
        entitySetChooser.setAppData(getAppData());
        entitySetChooser.setWithEmptyEntry(true);
        entitySetChooser.setCurrentSelection(isForGroupNodes() ? 
                getBean().getGroupNodeSetName() : getBean().getNodeSetName());

        datesChooserPanel.initialize(this);
        annotationsChooserPanel.initialize(this);

        profileChooser.setEntitySet(entitySet);
        // Restricts the attributes offered for profiling to the String type.
        profileChooser.setTypesToList(new Class[] { String.class });
        profileChooser.setCurrentSelection(isForGroupNodes() ? 
                getBean().getGroupNodeProfileBy() : getBean().getNodeProfileBy());
        // Registering the chooser as a property change listener lets it receive property changes
        // fired on this panel.
        addPropertyChangeListener(profileChooser);
        defaultProfileField.setText(
                isForGroupNodes() ? 
                        getBean().getGroupNodeProfile() : getBean().getNodeProfile());

        profileChooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateProfileBy((String) profileChooser.getSelectedItem());
            }
        });

        entitySetChooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateEntitySetName((String) entitySetChooser.getSelectedItem());
            }
        });

        // Both Enter and focus loss commit the text, so one edit can reach updateDefaultProfile
        // twice. The second call compares against the value the first call already stored.
        defaultProfileField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateDefaultProfile(defaultProfileField.getText());
            }
        });

        defaultProfileField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                updateDefaultProfile(defaultProfileField.getText());
            }
        });
    }

    /**
     * The flag, app data and bean must all be set before populateControls runs, since it reads all
     * three.
     */
    public void initialize(JGantt beanToCustomize, NeIAppData appData,
                           boolean forGroupNodes)
    {
        this.forGroupNodes = forGroupNodes;
        setAppData(appData);
        setBean(beanToCustomize);
        populateControls();
    }

    /**
     * In node mode, with "owner" stored and "region" selected, only nodeProfileBy is written and
     * fired. In group mode the group property is written and fired, and the method then returns
     * unless legacyLayout is set. In that case the node property is overwritten too, and the same
     * old value is reported for it.
     */
    void updateProfileBy(String newNodeProfileBy)
    {
		boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        String oldProfileBy =
                isForGroupNodes() ?
                        getBean().getGroupNodeProfileBy() :
                        getBean().getNodeProfileBy();

        if (valuesDiffer(newNodeProfileBy, oldProfileBy))
        {
            if (isForGroupNodes())
            {
                getBean().setGroupNodeProfileBy(newNodeProfileBy);
                fireChange("groupNodeProfileBy", oldProfileBy, newNodeProfileBy);
                if(!legacyLayout) return;
            }

            getBean().setNodeProfileBy(newNodeProfileBy);
            fireChange("nodeProfileBy", oldProfileBy, newNodeProfileBy);
        }
    }
    
    /**
     * Writes one slot of the date attribute name array for the active mode. If the getter throws,
     * for instance on a null array, cnt stays 0 and oldDateNames may stay null. The test index >=
     * cnt then short-circuits, so oldDateNames[index] is never read.
     */
    void updateDate(int index, String newDateName)
    {
		boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        String[] dateNames;
        String[] oldDateNames = null;
        int cnt = 0;

        try
        {
            oldDateNames =
                    (isForGroupNodes() ?
                            getBean().getGroupNodeDates() :
                            getBean().getNodeDates());
            cnt = oldDateNames.length;
        }
        catch (Exception e) {}

        // Example with legacyLayout false: with {"start","end"} stored (cnt 2) and index 3 set to
        // "due", a length 4 array is built. Slots 0 and 1 are copied, slot 2 stays null and slot 3
        // gets "due". For index 1, a new length 2 copy has that slot replaced, so the old array
        // passed to fireChange keeps its entries.
        if (index >= cnt || valuesDiffer(newDateName, oldDateNames[index]))
        {
            if (cnt <= index)
            {    // if further dates are added...
                dateNames = new String[index + 1];
                if(legacyLayout) dateNames = new String[cnt];
            }
            else
            {
                dateNames = new String[cnt]; // or just write a replacing one
            }
            
            for (int i = 0; i < cnt; i++)
            {
                dateNames[i] = oldDateNames[i];
                if(legacyLayout) break;
            }

            dateNames[index] = newDateName;
            // Group mode writes and fires only groupNodeDates unless legacyLayout is set. Node
            // mode writes nodeDates.
            if (isForGroupNodes())
            {
                getBean().setGroupNodeDates(dateNames);
                fireChange("groupNodeDates", oldDateNames, dateNames);
                if(!legacyLayout) return;
            }

            getBean().setNodeDates(dateNames);
            fireChange("nodeDates", oldDateNames, dateNames);
        }
    }

    /**
     * Uses the same growth and copy scheme as updateDate, applied to annotation attribute names.
     * An index beyond the stored length grows the array to index + 1 with null gaps. Otherwise a
     * same-length copy has that slot replaced.
     */
    void updateAnnotation(int index, String newAttributeName)
    {
		boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        String[] annotationNames;
        String[] oldAnnotationNames = null;
        int cnt = 0;

        try
        {
            oldAnnotationNames =
                    (isForGroupNodes() ?
                            getBean().getGroupNodeAnnotations() :
                            getBean().getNodeAnnotations());
            cnt = oldAnnotationNames.length;
        }
        catch (Exception e) {}

        if (index >= cnt || valuesDiffer(newAttributeName, oldAnnotationNames[index]))
        {
            if (cnt <= index)
            {    // if further annotations are added...
                annotationNames = new String[index + 1];
                if(legacyLayout) annotationNames = new String[cnt];
            }
            else
            {
                annotationNames = new String[cnt]; // or just write a replacing one
            }
            
            for (int i = 0; i < cnt; i++)
            {
                annotationNames[i] = oldAnnotationNames[i];
                if(legacyLayout) break;
            }

            annotationNames[index] = newAttributeName;
            if (isForGroupNodes())
            {
                getBean().setGroupNodeAnnotations(annotationNames);
                fireChange("groupNodeAnnotations", oldAnnotationNames, annotationNames);
                if(!legacyLayout) return;
            }
            getBean().setNodeAnnotations(annotationNames);
            fireChange("nodeAnnotations", oldAnnotationNames, annotationNames);
        }
    }

    /**
     * Both entity sets are looked up before the name is written, so the old and new set objects
     * can be reported in a final entitySet change after the name change. In group mode with
     * legacyLayout set, the node set name is also changed and fired.
     */
    void updateEntitySetName(String newSetName)
    {
        String oldSetName =
                isForGroupNodes() ?
                        getBean().getGroupNodeSetName() : getBean().getNodeSetName();

        if (valuesDiffer(newSetName, oldSetName))
        {
            final NeIEntitySet oldEntitySet = getAppData().getEntitySet(oldSetName);
            final NeIEntitySet newEntitySet = getAppData().getEntitySet(newSetName);

            if (isForGroupNodes())
            {
                getBean().setGroupNodeSetName(newSetName);
                fireChange("groupNodeSetName", oldSetName, newSetName);
                if(JGCustomizerPanelBase.legacyLayout)
                {
                	getBean().setNodeSetName(newSetName);
                    fireChange("nodeSetName", oldSetName, newSetName);
                }
            }
            else
            {
        		getBean().setNodeSetName(newSetName);
                fireChange("nodeSetName", oldSetName, newSetName);
            }

            fireChange("entitySet", oldEntitySet, newEntitySet);
        }
    }

    /**
     * Writes the default profile text for the active mode and fires the matching change. Group
     * mode returns after writing the group property, unless legacyLayout is set, in which case
     * nodeProfile is written as well.
     */
    void updateDefaultProfile(String s)
    {
		boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        String oldDefaultProfile =
                isForGroupNodes() ?
                        getBean().getGroupNodeProfile() : getBean().getNodeProfile();

        if (valuesDiffer(s, oldDefaultProfile))
        {
            System.out.println("New default profile: " + s);

            getAppData().getEntitySet(oldDefaultProfile);
            getAppData().getEntitySet(s);
            
            if (isForGroupNodes())
            {
                getBean().setGroupNodeProfile(s);
                fireChange("groupNodeProfile", oldDefaultProfile, s);
                if(!legacyLayout) return;
            }
            getBean().setNodeProfile(s);
            fireChange("nodeProfile", oldDefaultProfile, s);
        }
    }

    /**
     * Keeps the chooser's list in step with the app data by adding the set named in the event.
     * entitySetDeleted removes it the same way.
     */
    public void entitySetCreated(NeAppDataEvent e)
    {
        entitySetChooser.addEntitySet(e.getAttributNameOfChange());
    }

    public void entitySetDeleted(NeAppDataEvent e)
    {
        entitySetChooser.removeEntitySet(e.getAttributNameOfChange());
    }

}
