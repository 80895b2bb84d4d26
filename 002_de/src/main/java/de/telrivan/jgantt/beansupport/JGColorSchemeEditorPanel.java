/*
 * Swing panel behind the color scheme editor: a combo of predefined scheme names sits above a
 * JColorChooser whose preview area is a JGColorSchemePreviewPanel. colorIndex picks which of the
 * scheme's colors the chooser shows and edits, and clicking a swatch in the preview changes it
 * through setColorIndex. Choosing a name replaces the editor's value with that predefined scheme.
 * Changing a color instead moves the editor to an unnamed working copy and adds a "custom" combo
 * entry. Each change ends in an unnamed property change that both the preview panel and the owning
 * editor receive.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.jgantt.JGColorScheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JGColorSchemeEditorPanel extends JPanel
{
	BorderLayout borderLayout = new BorderLayout();
	DefaultColorSelectionModel selectionModel = new DefaultColorSelectionModel();
	JColorChooser colorChooser = new JColorChooser(selectionModel);
	JPanel northPanel = new JPanel();
	/**
	 * Working copy edited by the chooser. Null means the next color change first copies the
	 * editor's current value. updateFromScheme clears it, and onSchemeSelected sets it to the
	 * chosen predefined scheme.
	 */
	JGColorScheme scheme = null;
	/**
	 * Tracks whether the "custom" entry is in the combo, so it is added once and removed again
	 * when a named scheme is shown.
	 */
	boolean customAdded = false;
	JGColorSchemePreviewPanel previewPanel;
	/**
	 * Starts at -1 so the constructor's setColorIndex(0) is not skipped as a repeat.
	 */
	private int colorIndex = -1;
	private JGColorSchemeEditor editor = null;
	JComboBox schemeCombo = new JComboBox();
	JLabel hintLabel = new JLabel();
	GridBagLayout gridBagLayout = new GridBagLayout();


	public JGColorSchemeEditorPanel(JGColorSchemeEditor editor)
	{
		super();
		this.editor = editor;
		try
		{
			jbInit();
			setColorIndex(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public JGColorSchemeEditorPanel()
	{
		try
		{
			jbInit();
			setColorIndex(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		final boolean legacy = JGCustomizerPanelBase.legacyLayout;

		this.setLayout(borderLayout);
		northPanel.setMinimumSize(new Dimension(10, 30));
		northPanel.setNextFocusableComponent(this);
		northPanel.setPreferredSize(new Dimension(10, 40));
		northPanel.setLayout(gridBagLayout);

		String[] tags = editor.getTags();
		for (int i=0; i < tags.length; i++)
		{
			schemeCombo.addItem(tags[i]);
			if (legacy)
				break;
		}
		selectionModel.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				onColorChanged(e);
			}
		});
		// The preview reads the scheme through this panel and reports swatch clicks back to
		// setColorIndex.
		previewPanel = new JGColorSchemePreviewPanel(this);
		colorChooser.setPreviewPanel(previewPanel);
		// register the preview panel as propertyChange listener of this panel,
		// so it gets informed about color scheme changes,
		// e.g. if user selects another predefined scheme
		this.addPropertyChangeListener(previewPanel);

		schemeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onSchemeSelected(e);
			}
		});

		hintLabel.setToolTipText("");
		hintLabel.setText("Select predefined color scheme");

		this.add(colorChooser,  BorderLayout.CENTER);
		this.add(northPanel,  BorderLayout.NORTH);
		// The label and the combo share grid cell (0,0); the label's right inset of 160 and the
		// combo's left inset of 201 keep them side by side.
		northPanel.add(hintLabel,                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 8, 9, 160), 58, 3));
		northPanel.add(schemeCombo,                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(9, 201, 9, 56), 18, 0));
	}

	/**
	 * Called each time the editor hands out this panel. It points the chooser at the current
	 * swatch's color and drops the working copy, so a later edit starts from this scheme.
	 */
	void updateFromScheme(JGColorScheme scheme)
	{
		if (scheme != null)
		{
			updateComboSelection(scheme);
			colorChooser.setColor(scheme.getColor(colorIndex));
			this.scheme=null;
		}
	}

	private void updateComboSelection(JGColorScheme scheme)
	{
		final String name = scheme.getName();
		if (name != null)
		{
			if (customAdded)
				schemeCombo.removeItem("custom");
			customAdded = false;
			schemeCombo.setSelectedItem(name);
			if (!JGCustomizerPanelBase.legacyLayout)
				return;
		}
		if (!customAdded)
		{
			schemeCombo.addItem("custom");
			schemeCombo.setSelectedItem("custom");
			customAdded = true;
		}
	}

	JGColorScheme getScheme() { return (JGColorScheme)editor.getValue(); }

	JGColorSchemeEditor getEditor() { return editor; }

	void onColorChanged(ChangeEvent e)
	{
		// The comparison means that setColor calls restoring the scheme's own color, as in
		// setColorIndex and updateFromScheme, create no custom scheme.
		if (getScheme() != null && !colorChooser.getColor().equals(getSchemeColor(getScheme())))
		{
			if (scheme == null)
			{
				scheme = new JGColorScheme(getScheme());
			}
			// The editor's value becomes the working copy before it is renamed and recolored, so
			// the editor holds the edited object.
			editor.setValue(scheme);
			scheme.setName(null);
			setSchemeColor(scheme, colorChooser.getColor());

			updateComboSelection(scheme);

			this.firePropertyChange("",null,null);
		}
	}

	/**
	 * @param scheme an color scheme object not equal null
	 * @return the color for current colorIndex
	 */
	private Color getSchemeColor(JGColorScheme scheme) {
		return scheme.getColor(colorIndex);
	}

	/**
	 * @param scheme an color scheme object not equal null
	 * @param c the color to be set
	 */
	private void setSchemeColor(JGColorScheme scheme, Color c) {
		scheme.setColor(colorIndex, c);
	}

	void setColorIndex(int index)
	{
		// Repeating the current index does nothing. The catch covers the case of no scheme yet,
		// where only the swatch selection moves.
		if (index != colorIndex)
		{
			colorIndex = index;
			try
			{
				colorChooser.setColor(getSchemeColor(getScheme()));
			}
			catch (Exception ignore) {}
			previewPanel.setSelectedSwatch(index);
		}
	}

	void onSchemeSelected(ActionEvent e)
	{
		// Only "comboBoxChanged" actions are handled. "custom" is skipped because getInstance is
		// only used for predefined names.
		if (e.getActionCommand().equalsIgnoreCase("comboBoxChanged"))
		{
			String name = (String)schemeCombo.getSelectedItem();

			if (!name.equals("custom"))
			{
				scheme = JGColorScheme.getInstance(name);
				editor.setValue(scheme);
				updateComboSelection(scheme);

				this.firePropertyChange("",null,null);
			}

		}
	}
}
