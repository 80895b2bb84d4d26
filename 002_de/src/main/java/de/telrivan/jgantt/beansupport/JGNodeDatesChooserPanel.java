/*
 * Shows four date attribute choosers for date positions 0 to 3, each labelled with its index,
 * inside a titled border. initialize binds the panel to a node customizer. Each chooser is filled
 * from the customizer's entity set, preselected from the bean's date for its position and mode,
 * and wired so that a selection calls customizer.updateDate with its index. setEntitySet later
 * swaps the entity set of all four choosers at once. initialize must come after the customizer's
 * bean is set, because configureChooser reads it.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.beansupport.NeEntitySetAttributeChooser;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class JGNodeDatesChooserPanel extends JPanel
{
    TitledBorder datesBorder;
    GridBagLayout layout = new GridBagLayout();
    /**
     * Holds the set that setEntitySet applies to all four choosers. configureChooser does not use
     * this field; it takes its set from the customizer.
     */
    NeIEntitySet entitySet;

    NeEntitySetAttributeChooser firstDateChooser =
            new NeEntitySetAttributeChooser()
            {
                public void addItem(Object o)
                {
                    super.addItem(o);
                }
            };

    NeEntitySetAttributeChooser secondDateChooser =
            new NeEntitySetAttributeChooser();
    NeEntitySetAttributeChooser thirdDateChooser =
            new NeEntitySetAttributeChooser();
    NeEntitySetAttributeChooser fourthDateChooser =
            new NeEntitySetAttributeChooser();
    JLabel indexLabel0 = new JLabel();
    JLabel indexLabel1 = new JLabel();
    JLabel indexLabel2 = new JLabel();
    JLabel indexLabel3 = new JLabel();
    /**
     * The parent panel, which supplies the bean, entity set and mode and receives every date edit.
     * It stays null until initialize.
     */
    JGNodeCustomizerPanel customizer;

    public JGNodeDatesChooserPanel()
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

    private void buildComponents() throws Exception
    {
        datesBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color
                .white, new Color(148, 145, 140)), "Dates");
        setBorder(datesBorder);
        setLayout(layout);
        indexLabel0.setText("0");
        indexLabel1.setText("1");
        indexLabel2.setText("2");
        indexLabel3.setText("3");
        // Only the first chooser gets a preferred width and horizontal weight 1.0. That fixes the
        // column width, which the other three then fill horizontally.
        firstDateChooser.setPreferredSize(new Dimension(155, 21));
        add(firstDateChooser, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 3), 0, 0));
        add(secondDateChooser, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 3), 0, 0));
        add(thirdDateChooser, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 3), 0, 0));
        add(fourthDateChooser, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(3, 10, 3, 3), 0, 0));
        add(indexLabel0, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(3, 5, 0, 5), 0, 0));
        add(indexLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0), 0, 0));
        add(indexLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0), 0, 0));
        add(indexLabel3, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        3, 0, 3, 0), 0, 0));
    }

    public void initialize(JGNodeCustomizerPanel parent)
    {
        customizer = parent;
        configureChooser(firstDateChooser, 0);
        configureChooser(secondDateChooser, 1);
        configureChooser(thirdDateChooser, 2);
        configureChooser(fourthDateChooser, 3);
    }

    /**
     * If the indexed date getter throws, the chooser starts with an empty string as its selection.
     * Each chooser stores its position through setPropertyIndex, and the shared listener reads it
     * back from the event source.
     */
    private void configureChooser(NeEntitySetAttributeChooser chooser,
                                  int index)
    {
        JGantt theChart = customizer.getBean();
        NeIEntitySet entitySet = customizer.getEntitySet();
        boolean forGroupNodes = customizer.isForGroupNodes();

        String currentEntry = "";

        try
        {
            currentEntry =
                    forGroupNodes ?
                            theChart.getGroupNodeDates(index) :
                            theChart.getNodeDates(index);
        }
        catch (Exception e) {}

        chooser.setEntitySet(entitySet);
        // Lists only attributes of type java.util.Date.
        chooser.setTypesToList(new Class[] { java.util.Date.class });
        chooser.setCurrentSelection(currentEntry);
        chooser.setPropertyIndex(index);
        chooser.setEditable(true);

        customizer.addPropertyChangeListener(chooser);
        chooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The position comes from the event source, so the same listener code serves all
                // four choosers. The selection is stored on the chooser before it is passed to
                // updateDate.
                NeEntitySetAttributeChooser source =
                        (NeEntitySetAttributeChooser) e.getSource();

                source.setCurrentSelection((String) source.getSelectedItem());
                int index = source.getPropertyIndex();
                customizer.updateDate(index,
                        (String) source.getSelectedItem());
            }
        });
    }

    /**
     * Compares by identity, so passing the set already held does nothing and fires nothing.
     * Otherwise all four choosers switch and an entitySet change is fired with the old and new
     * set.
     */
    public void setEntitySet(NeIEntitySet newEntitySet)
    {
        if (newEntitySet != entitySet)
        {
            NeIEntitySet oldEntitySet = entitySet;

            entitySet = newEntitySet;
            firstDateChooser.setEntitySet(entitySet);
            secondDateChooser.setEntitySet(entitySet);
            thirdDateChooser.setEntitySet(entitySet);
            fourthDateChooser.setEntitySet(entitySet);
            firePropertyChange("entitySet", oldEntitySet, newEntitySet);
        }
    }

    public NeIEntitySet getEntitySet()
    {
        return entitySet;
    }

}
