/*
 * Shows five NeEntitySetAttributeChooser boxes in a grid, one row per annotation index, each next
 * to a label with its index. The constructor only builds the layout, and initialize then binds
 * each chooser to a customizer. Each chooser starts at the gantt's current annotation for its
 * index, for group nodes or nodes as the customizer says. It listens to the customizer's property
 * changes, and on a selection it reports its index and the chosen name to
 * customizer.updateAnnotation. Until initialize runs, customizer is null and the choosers are
 * unbound.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.beansupport.NeEntitySetAttributeChooser;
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

/**
 * Five choosers for the annotation attribute names at indexes 0 to 4 of the nodes or group nodes
 * (top, bottom, center, left and right of the bar), each labelled with its index.
 */
public class JGNodeAnnotationsChooserPanel extends JPanel
{
    TitledBorder annotationsBorder;
    GridBagLayout layout = new GridBagLayout();
    /**
     * The array length sets both the number of grid rows and the annotation indexes 0 to 4 that
     * are used.
     */
    NeEntitySetAttributeChooser[] choosers = new NeEntitySetAttributeChooser[5];
    JGNodeCustomizerPanel customizer;

    public JGNodeAnnotationsChooserPanel()
    {
        super();
        annotationsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color
                .white, new Color(148, 145, 140)), "Annotations");
        setBorder(annotationsBorder);
        setLayout(layout);
        for (int i = 0; i < choosers.length; i++)
        {
            choosers[i] = new NeEntitySetAttributeChooser();
            choosers[i].setPreferredSize(new Dimension(155, 21));
            // The chooser in column 0 takes all extra width (weightx 1.0), while the index label
            // in column 1 keeps its own size.
            add(choosers[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(3, 10, 3, 3), 0, 0));
            add(new JLabel(String.valueOf(i)), new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(3, 5, 3, 5), 0, 0));
        }
    }

    /**
     * Must run after the customizer has bean, app data and mode set, as for the dates panel.
     */
    public void initialize(JGNodeCustomizerPanel parent)
    {
        customizer = parent;
        for (int i = 0; i < choosers.length; i++)
        {
            configureChooser(choosers[i], i);
        }
    }

    private void configureChooser(NeEntitySetAttributeChooser chooser, int index)
    {
        JGantt theChart = customizer.getBean();
        String currentEntry = "";
        try
        {
            // Any exception from the getter leaves the entry as the empty string, so setup goes on
            // for the remaining choosers.
            currentEntry = customizer.isForGroupNodes() ?
                    theChart.getGroupNodeAnnotations(index) :
                    theChart.getNodeAnnotations(index);
        }
        catch (Exception e) {}

        chooser.setEntitySet(customizer.getEntitySet());
        chooser.setCurrentSelection(currentEntry);
        chooser.setPropertyIndex(index);
        chooser.setEditable(true);

        // As a listener of the customizer, the chooser follows property changes made there, for
        // example a new entity set.
        customizer.addPropertyChangeListener(chooser);
        chooser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The index comes from the source chooser itself, so the same kind of listener
                // serves every row.
                NeEntitySetAttributeChooser source =
                        (NeEntitySetAttributeChooser) e.getSource();
                source.setCurrentSelection((String) source.getSelectedItem());
                customizer.updateAnnotation(source.getPropertyIndex(),
                        (String) source.getSelectedItem());
            }
        });
    }
}
