package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.xls.ExcelConnectionUI;
import de.belreto.pow.loader.xml.MSP_XML_ConnectionUI;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class defines all types of user interafces that represent the properties
 * of a specific connection. Every connection has different properties (e.g. DSN
 * connection has following data. Name, DSN, Login, Password) The components are
 * hosed generically. I.e. swing components have a name a c lass JComponent. In
 * addition we know which get method returns the value of a property and which
 * method sets the value of a property. This is important for the automatic
 * transition of data between the three different states of a connection dialog.
 * 1) previous 2) user interface 3) live connection
 */

public abstract class ConnectionUI extends javax.swing.JPanel {

	/**
	 * Type codes accepted by getInstance.
	 */
	public final static int MPP_CONNECTION = 1;
	public final static int ACCESS_CONNECTION = 2;
	public final static int SERVER_CONNECTION = 3;
	public final static int DSN_CONNECTION = 4;
	public final static int SAP_CONNECTION = 5;
	public final static int PRODUCTION_CONNECTION = 6;
	public final static int EXCEL_CONNECTION = 7;
	public final static int MSP_XML_CONNECTION = 8;
	
	private static final String SOME_SPACE = "   ";
	protected final static String SEPERATOR = "  ";
	protected static java.awt.Color DISABLE_COLOR = new java.awt.Color(212, 208, 200);

	// the configuration manager
	protected ConfigManager m_languageManager = ConfigManager.getInstance();

	// this map stores the components
	protected HashMap componentMap = new HashMap(); // JComponent -> Component

	protected ConnectionUI() {
		super();
	}

	/**
	 * @param type
	 * @return ConnectionUI
	 * @throws IllegalArgumentException
	 */
	public static ConnectionUI getInstance(int type, java.util.EventListener myDocumentListener) {
		ConnectionUI myConnectionUI = null;
		// Each code maps to one panel class, and any other value throws IllegalArgumentException,
		// so a new type needs both a constant and a case.
		switch (type) {
			case MPP_CONNECTION:
				myConnectionUI = new MppConnectionUI(myDocumentListener);
				break;
			case ACCESS_CONNECTION:
				myConnectionUI = new AccessConnectionUI(myDocumentListener);
				break;
			case SERVER_CONNECTION:
				myConnectionUI = new ServerConnectionUI(myDocumentListener);
				break;
			case DSN_CONNECTION:
				myConnectionUI = new DSNConnectionUI(myDocumentListener);
				break;
			case SAP_CONNECTION:
				myConnectionUI = new SAPConnectionUI(myDocumentListener);
				break;
				
			case PRODUCTION_CONNECTION:
				myConnectionUI = new ProductionConnectionUI(myDocumentListener);
				break;
			case EXCEL_CONNECTION:
				myConnectionUI = new ExcelConnectionUI(myDocumentListener);
				break;
			case MSP_XML_CONNECTION:
				myConnectionUI = new MSP_XML_ConnectionUI(myDocumentListener);
				break;
			default:
				throw new IllegalArgumentException("Type " + type + " not defined");
		}
		return myConnectionUI;
	}

	/**
	 * Registers the component under itself as key, then wraps it below a caption label.
	 * Registration order is lost in the HashMap, so no loop below may rely on it.
	 */
	protected JComponent createComponent(JComponent myComponent, String caption, String nameOfGetMethod, String NameOfSetMethod) {
		componentMap.put(myComponent, new Component(myComponent, nameOfGetMethod, NameOfSetMethod));

		// This is an identity comparison. Only the shared interned "   " literal skips text
		// lookup; an equal string built at run time would still go to Application.getText.
		if (caption != SOME_SPACE) {
			caption = Application.getText(caption);
		}
		JPanel myJPanel = new JPanel(new BorderLayout());
		myJPanel.add(new JLabel(caption, JLabel.LEFT), BorderLayout.CENTER);
		myJPanel.add(myComponent, BorderLayout.SOUTH);
		return myJPanel;
	}

	/**
	 * The listener must be a DocumentListener if any text field is registered and an
	 * ActionListener if any combo box is, or the cast throws ClassCastException. Other components
	 * get no listener.
	 */
	protected void initializeAllComponents(java.util.EventListener myEventListener) {
		JComponent myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = ((Component) componentIterator.next()).getComponent();
			if (myComponent instanceof javax.swing.JTextField)
				((javax.swing.JTextField) myComponent).getDocument().addDocumentListener((javax.swing.event.DocumentListener) myEventListener);
			else if (myComponent instanceof javax.swing.JComboBox) {
				((javax.swing.JComboBox) myComponent).addActionListener((java.awt.event.ActionListener) myEventListener);
			}
		}
	}

	public void printComponents() {
		Iterator iter = componentMap.values().iterator();
		while (iter.hasNext()) {
			Component component = (Component) iter.next();
		}
	}

	/**
	 * This method reads all the data from the IConnectionInfo and stores it in
	 * the previous value field of each component in this panel
	 */
	public void connection2previous(ConnectionInfo conInfo) {
		// Fills only the previous values; the visible fields are not touched.
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = ((Component) componentIterator.next());
			myComponent.setPreviousValue(getValue(myComponent, conInfo));
		}
	}

	/**
	 * @param myComponent
	 * @param conInfo
	 */
	private String getValue(Component myComponent, ConnectionInfo ConInfo) {
		String value = "";
		// The value stays "" when the get name is empty, the method is missing or fails, or the
		// result is not a String; such failures are only printed.
		if (myComponent.getNameOfGetMethod().length() != 0) {// sth is stored
			Method method;
			try {
				method = ConInfo.getClass().getMethod(myComponent.getNameOfGetMethod(), new Class[0]);
				value = (String) method.invoke(ConInfo, new Object[] {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * @param myComponent
	 * @param conInfo
	 */
	private void setValue(Component myComponent, ConnectionInfo ConInfo, String value) {
		// An empty set name means this component is never written, as with the browse buttons.
		if (myComponent.getNameOfSetMethod().length() != 0) {// sth is stored
			Method method;
			try {
				// Needs a public setter taking exactly one String; otherwise the value is dropped
				// after the stack trace is printed.
				method = ConInfo.getClass().getMethod(myComponent.getNameOfSetMethod(), new Class[] { String.class });
				method.invoke(ConInfo, new Object[] {value});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This method reads the previous value a and takes this value to populate
	 * the suing components of this class.
	 * 
	 */
	public void previous2component() {
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// Password fields are JTextFields too, so setText fills them as well.
			if (myComponent.getComponent() instanceof javax.swing.JTextField) {
				((javax.swing.JTextField) myComponent.getComponent()).setText(myComponent.getPreviousValue());
			} else if (myComponent.getComponent() instanceof javax.swing.JComboBox) {
				((javax.swing.JComboBox) myComponent.getComponent()).setSelectedItem(myComponent.getPreviousValue());
			}
		}
	}

	/**
	 * Upon user interaction the user can check whether data has been changed.
	 * The function iterates through all components (JTextField,JPassword) and
	 * compares the content of the UI with the previous content the UI has.
	 * 
	 * @return boolean the user just changed the content of the UI.
	 */
	public boolean isDirty() {
		boolean isDirty = false;
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// JPasswordField extends JTextField, so it must be tested first; swapping the branches
			// would read it through getText.
			if (myComponent.getComponent() instanceof javax.swing.JPasswordField) {
				if (!myComponent.getPreviousValue().equals(new String(myComponent.getJPassword().getPassword()))) {
					isDirty = true;
				}
			} else if (myComponent.getComponent() instanceof javax.swing.JTextField) {
				// The comparison is exact and case sensitive.
				if (!myComponent.getPreviousValue().equals(myComponent.getJTextField().getText())) {
					System.out.println("isDirty myComponent.getPreviousValue()=" + myComponent.getPreviousValue() + " myComponent.getJTextField().getText()="
							+ myComponent.getJTextField().getText());
					isDirty = true;
				}
			} else if (myComponent.getComponent() instanceof javax.swing.JComboBox) {
				// A null previous value together with no selection counts as unchanged.
				if (myComponent.getPreviousValue() == null && myComponent.getJComboBox().getSelectedItem() == null) {
					System.out.println("both are null");
				} else if (!myComponent.getPreviousValue().equals(myComponent.getJComboBox().getSelectedItem())) {
					isDirty = true;
				}
			}
		}
		return isDirty;
	}

	/**
	 * Clears the previous values and the text fields.
	 */
	public void reset() {
		System.out.println("reset");
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// Combo boxes keep their selection; only previous values and text fields are cleared.
			myComponent.setPreviousValue("");
			if (myComponent.getComponent() instanceof javax.swing.JTextField) {
				((javax.swing.JTextField) myComponent.getComponent()).setText("");
			} else if (myComponent.getComponent() instanceof javax.swing.JComboBox) {

			}
		}
	}

	/**
	 * This method reads the values from the component fields into a new
	 * connection info
	 * 
	 * @return IConnectionInfo contains the data the user has entered into the
	 *         components.
	 */
	public abstract ConnectionInfo components2NewConnection();

	/**
	 * This method take a connection and fills the connection info with all
	 * components that are visible in the panel
	 * 
	 * @param ConnectionInfo
	 *            that user wants to edit with the current components
	 * @return IConnectionInfo contains the data the user has entered into the
	 *         components.
	 */
	public ConnectionInfo components2ExistingConnection(ConnectionInfo p_con) {
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// Same order as in isDirty: password first. The combo box selection is cast to String,
			// so its items must be Strings.
			if (myComponent.getComponent() instanceof javax.swing.JPasswordField) {
				setValue(myComponent, p_con, new String(myComponent.getJPassword().getPassword()));
			} else if (myComponent.getComponent() instanceof javax.swing.JTextField) {
				setValue(myComponent, p_con, myComponent.getJTextField().getText());
			} else if (myComponent.getComponent() instanceof javax.swing.JComboBox) {
				setValue(myComponent, p_con, (String) myComponent.getJComboBox().getSelectedItem());
			}
		}
		return p_con;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void finishSavingConnection() {
		
	}

	/**
	 * This method writes the previous value of each component in this panel
	 * into the given IConnectionInfo
	 * 
	 */
	public void previous2connection(ConnectionInfo conInfo) {
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// Every registered component is written back; those with an empty set name are skipped
			// inside setValue.
			setValue(myComponent, conInfo, myComponent.getPreviousValue());
		}
	}

	/**
	 * @param conInfo
	 *            this method take a connection info and fills the info data
	 *            into the components existing in the current panel
	 */
	public void connection2components(ConnectionInfo conInfo) {
		Component myComponent;
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			myComponent = (Component) componentIterator.next();
			// Password fields receive the getter value as plain text through setText.
			if (myComponent.getComponent() instanceof javax.swing.JTextField) {
				myComponent.getJTextField().setText(getValue(myComponent, conInfo));
			} else if (myComponent.getComponent() instanceof javax.swing.JComboBox) {
				myComponent.getJComboBox().setSelectedItem(getValue(myComponent, conInfo));
			}
		}
	}

	public void enableUI(boolean value) {
		java.util.Iterator componentIterator = componentMap.values().iterator();
		while (componentIterator.hasNext()) {
			JComponent myJComponent = ((Component) componentIterator.next())
					.getComponent();
			// Buttons are enabled and disabled as well but keep their background.
			myJComponent.setEnabled(value);
			if (value) {
				if (!(myJComponent instanceof JButton)) {
					myJComponent.setBackground(java.awt.Color.white);
				}
			} else {
				// Disabling empties text fields, so their contents are lost; the previous values
				// stay.
				if (myJComponent instanceof JTextField) {
					myJComponent.setBackground(DISABLE_COLOR);
					((JTextField) myJComponent).setText("");
				}
			}
		}
	}

}
