/*
 * Shows one task's name, start, finish and notes in read-only fields laid out in a form grid. The
 * constructor must build the form before filling it: buildPanel creates the fields through
 * initComponents, and updateView then writes into them, so reversing the two calls would hit null
 * fields. Dates are formatted with the table date pattern from the user configuration.
 */
package de.belreto.pow.project.projectview.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.EnumMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TaskDetailsPanel extends JPanel {

	private static final long serialVersionUID = 2646821507924042744L;

	public enum TextBoxes {
		Name, Start, Finish
	}

	/**
	 * Holds one field per TextBoxes constant; it is filled in initComponents and read by both
	 * buildPanel and updateView.
	 */
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);

	JTextPane notiz;

	public TaskDetailsPanel(Task task) {
		super(new BorderLayout());
		setPreferredSize(new Dimension(650, 540));
        add(buildPanel(), BorderLayout.CENTER);
        
        updateView(task);


	}

	private void updateView(Task task) {

		// A new formatter is built from the user's configured pattern on each call.
		SimpleDateFormat df = new SimpleDateFormat(ConfigManager.getInstance()
				.getUserConfiguration().getTableDateFormat());

		
		textFields.get(TextBoxes.Name).setText(task.getStringField(Msp.TASK_NAME));
		// Moving the caret back to 0 after setText makes a long name show from its beginning.
		textFields.get(TextBoxes.Name).setCaretPosition(0);
		
		// The start and finish values go straight to format, so the task must supply both dates.
		textFields.get(TextBoxes.Start).setText(
				df.format(task.getDateField(Msp.TASK_START)));
		
		textFields.get(TextBoxes.Finish).setText(
				df.format(task.getDateField(Msp.TASK_FINISH)));
		
		notiz.setText(task.getStringField(Msp.TASK_NOTES));

	}

	public JComponent buildPanel() {
		initComponents();

		// Columns are label, 3dlu gap, field, 10dlu gap, label, 3dlu gap, field, then a growing
		// column. Rows alternate with 3dlu gaps, so components land on rows 1, 3 and 5. Start sits
		// in column 3 and Finish in column 7.
		FormLayout layout = new FormLayout(
				"l:p:n, 3dlu," + 
				"l:p:n,10dlu,"  + 
				"l:p:n,3dlu," + 
				"l:p:n," +
				"l:p:g",
				"p, 3dlu,  "  + 	// Name
				"p, 3dlu,  "  + 	// Start, Finish
				"p, 3dlu,  "  + 	// Notiz
				"p, 3dlu,  "  + 
				"p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

        builder.addLabel(getText("TaskName"), cc.xy(1, 1)); 
        // Spanning 6 columns from column 3 runs the name through column 8, the growing one, so the
        // field widens with the dialog; the notes use the same span.
        builder.add(textFields.get(TextBoxes.Name), cc.xyw(3, 1, 6));

        builder.addLabel(getText("TaskStart"), cc.xy(1, 3)); 
        builder.add(textFields.get(TextBoxes.Start), cc.xy(3, 3));

        builder.addLabel(getText("TaskFinish"), cc.xy(5, 3)); 
        builder.add(textFields.get(TextBoxes.Finish), cc.xy(7, 3));

        builder.addLabel(getText("TaskNotiz"), cc.xy(1, 5)); 
        builder.add(notiz, cc.xyw(3, 5, 6));
        
		return builder.getPanel();
	}

	private void initComponents() {
		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
			textFields.get(textBox).setEditable(false);
		}

		notiz = new JTextPane();
		notiz.setEditable(false);
		
	}



	private static String getText(String key) {
		// Keys get the "TaskDetailsPanel" prefix, so "TaskName" looks up
		// "TaskDetailsPanelTaskName".
		return Application.getText("TaskDetailsPanel" + key);

	}

	
}
