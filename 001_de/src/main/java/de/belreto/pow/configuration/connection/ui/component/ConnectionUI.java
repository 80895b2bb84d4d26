/*
 * Base panel for the connection editors: subclasses register each input widget through
 * createComponent together with the names of the matching getter and setter on their
 * ConnectionInfo type. The methods then move values between three places by reflection: the
 * connection object, the widgets and each widget's stored previous value. A typical sequence is
 * connection2previous and connection2components to load, isDirty to compare the widgets against
 * the stored values, then components2ExistingConnection or previous2connection to write back. The
 * map is a HashMap, so components are visited in no fixed order.
 */
package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

/**
 * This class is the super class of all special connection classes. To ensure
 * the connection specific values are always correctly displayed it holds the
 * connections value in a hash-map. The same applies for storing the values.
 *
 * @see ConnectionInfo
 */
@SuppressWarnings("serial")
public abstract class ConnectionUI extends JPanel {

		/** The numbers identfying the current connection type */
		public static final int MPP_CONNECTION = 1;

		/**
		 * The type codes 1 to 6 are the only values getInstance accepts.
		 */
		public static final int ACCESS_CONNECTION = 2;

		public static final int SERVER_CONNECTION = 3;

		public static final int DSN_CONNECTION = 4;

		public static final int SAP_CONNECTION = 5;

		public static final int PRODUCTION_CONNECTION = 6;

		private static final String SOME_SPACE = "   ";

		protected static final String SEPERATOR = "  ";

		protected static Color DISABLE_COLOR = new Color(212, 208, 200);

		/** The main instance for language file access */
		protected ConfigManager m_languageManager;

		/** a HashMap containing all components */
		protected HashMap componentMap;

		/**
		 * Maps a type code to its concrete panel, passing the listener on to be wired into the
		 * panel's text fields and combo boxes; any other code raises IllegalArgumentException.
		 */
		public static ConnectionUI getInstance(int type,
				EventListener myDocumentListener) {

			ConnectionUI myConnectionUI;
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
					myConnectionUI = new ProductionConnectionUI(
							myDocumentListener);
					break;
				default:
					throw new IllegalArgumentException("Type " + type
							+ " not defined");
			}
			return myConnectionUI;
		}

		/**
		 * Creates a new instance of ConnectionDefinition, must only be called
		 * from subclasses
		 */
		protected ConnectionUI() {
			// The map is created here, before any subclass constructor body runs, so
			// createComponent can register into it.
			m_languageManager = ConfigManager.getInstance();
			componentMap = new HashMap();
		}

		/**
		 * Registers the component and returns a panel holding it below its
		 * caption label
		 */
		protected JComponent createComponent(JComponent myComponent,
				String caption, String nameOfGetMethod, String NameOfSetMethod) {
			// The widget itself is the key, so registering the same widget twice replaces its
			// earlier method names.
			componentMap.put(myComponent, new Component(myComponent,
					nameOfGetMethod, NameOfSetMethod));
			// This compares references: callers pass the same "   " literal for browse buttons,
			// and Java interns equal literals, so that caption is shown as-is while every other
			// caption is looked up as a text key.
			if (caption != SOME_SPACE) {
				caption = Application.getText(caption);
			}
			JPanel myJPanel = new JPanel(new BorderLayout());
			myJPanel.add(new JLabel(caption, SwingConstants.LEFT),
					BorderLayout.CENTER);
			myJPanel.add(myComponent, BorderLayout.SOUTH);
			return myJPanel;
		}

		/**
		 * Covers only components already in the map, so subclasses call it after their last
		 * createComponent. The listener is cast to DocumentListener when any text field is
		 * registered and to ActionListener when any combo box is, so it must implement each
		 * interface that is needed or the cast throws ClassCastException. Buttons get neither.
		 */
		protected void initializeAllComponents(EventListener myEventListener) {
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				JComponent myComponent = ((Component) componentIterator.next())
						.getComponent();

				if (myComponent instanceof JTextField) {
					((JTextField) myComponent).getDocument()
							.addDocumentListener(
									(DocumentListener) myEventListener);
				} else if (myComponent instanceof JComboBox) {
					((JComboBox) myComponent)
							.addActionListener((ActionListener) myEventListener);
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
		 * Sets the previous info of all components
		 */
		public void connection2previous(ConnectionInfo conInfo) {
			// Snapshots the connection's current values as the baseline for later isDirty checks
			// and rollbacks.
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();
				myComponent.setPreviousValue(getValue(myComponent, conInfo));
			}
		}

		/**
		 * Widgets with an empty getter name, such as browse buttons, yield "". If the reflective
		 * call fails, the exception is printed and "" is returned instead.
		 */
		private String getValue(Component myComponent, ConnectionInfo conInfo) {
			String value = "";
			if (myComponent.getNameOfGetMethod().length() != 0) {
				try {

					// The getter is looked up on the runtime class with no parameters, and its
					// result is cast to String.
					value = (String) (conInfo.getClass().getMethod(
							myComponent.getNameOfGetMethod(), (Class[]) null))
							.invoke(conInfo, (Object[]) null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return value;
		}

		/**
		 * Does nothing for an empty setter name. It looks up a public method taking exactly one
		 * String, and failures are only printed, so an incorrect setter name silently leaves the
		 * field unchanged.
		 */
		private void setValue(Component myComponent, ConnectionInfo conInfo,
				String value) {
			if (myComponent.getNameOfSetMethod().length() != 0) {
				try{
					(conInfo.getClass().getMethod(myComponent.getNameOfSetMethod(),
						new Class[] { String.class })).invoke(conInfo,
						new Object[] { value });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Sets the Components with the previous values
		 */
		public void previous2component() {
			// Restores the widgets to the stored values, e.g. after the user cancels an edit.
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();
				if (myComponent.getComponent() instanceof JTextField) {
					((JTextField) myComponent.getComponent())
							.setText(myComponent.getPreviousValue());
				} else if (myComponent.getComponent() instanceof JComboBox) {
					((JComboBox) myComponent.getComponent())
							.setSelectedItem(myComponent.getPreviousValue());
				}
			}
		}

		/**
		 * Checks every component without stopping early. For example, a stored "db1" against a
		 * text field now holding "db2" makes the result true.
		 */
		public boolean isDirty() {
			String strComponentValue;

			boolean isDirty = false;
			Iterator componentIterator = componentMap.values().iterator();

			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();

				// JPasswordField is tested before JTextField because it is a subclass; otherwise
				// the password would be read through getText.
				if (myComponent.getComponent() instanceof JPasswordField) {

					strComponentValue = new String(myComponent.getJPassword()
							.getPassword());

					if (!myComponent.getPreviousValue().equals(
							strComponentValue))
						isDirty = true;

				} else if (myComponent.getComponent() instanceof JTextField) {
					if (!myComponent.getPreviousValue().equals(
							myComponent.getJTextField().getText())) {
						isDirty = true;
						System.out
								.println("isDirty myComponent.getPreviousValue()="
										+ myComponent.getPreviousValue()
										+ " myComponent.getJTextField().getText()="
										+ myComponent.getJTextField()
												.getText());
					}

				} else if (myComponent.getComponent() instanceof JComboBox) {
					// If both are null, the field counts as unchanged. If only the stored value is
					// null, it counts as changed. Otherwise equals decides against the selected
					// item.
					if (myComponent.getPreviousValue() == null
							&& myComponent.getJComboBox().getSelectedItem() == null) {
						System.out.println("both are null");
					} else if (myComponent.getPreviousValue() == null
							|| !myComponent.getPreviousValue().equals(
							myComponent.getJComboBox().getSelectedItem())) {
						isDirty = true;
					}

				}
			}

			return isDirty;
		}

		/**
		 * Clears the dialog
		 */
		public void reset() {
			System.out.println("reset");

			Iterator componentIterator = componentMap.values().iterator();

			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();
				// Clears the baseline too, so a cleared dialog does not report itself dirty.
				// Password fields are also emptied, being JTextFields, while combo boxes keep
				// their selection.
				myComponent.setPreviousValue("");

				if (myComponent.getComponent() instanceof JTextField) {
					((JTextField) myComponent.getComponent()).setText("");
				} else if (myComponent.getComponent() instanceof JComboBox) {
				}
			}
		}

		public abstract ConnectionInfo components2NewConnection();

		/**
		 * Transfers the data from the components to the Connection-Info.
		 *
		 * @param conInfo
		 * @return myConnection
		 */
		public ConnectionInfo components2ExistingConnection(
				ConnectionInfo conInfo) {
			// Order of the setter calls follows the HashMap and is not fixed.
			Iterator componentIterator = componentMap.values().iterator();

			while (componentIterator.hasNext()) {

				Component myComponent = (Component) componentIterator.next();
				if (myComponent.getComponent() instanceof JPasswordField) {
					setValue(myComponent, conInfo, new String(myComponent
							.getJPassword().getPassword()));
				} else if (myComponent.getComponent() instanceof JTextField) {
					setValue(myComponent, conInfo, myComponent.getJTextField()
							.getText());
				} else if (myComponent.getComponent() instanceof JComboBox) {
					// The selected item is cast to String, and with no selection null is passed to
					// the setter.
					setValue(myComponent, conInfo, (String) (myComponent)
							.getJComboBox().getSelectedItem());
				}
			}
			return conInfo;
		}

		/**
		 * Hook for connection specific actions when saving the Connection.
		 */
		public void finishSavingConnection() {

		}

		/**
		 * Updates the conInfo from the previous values.
		 *
		 * @param conInfo
		 */
		public void previous2connection(ConnectionInfo conInfo) {
			// Writes the stored values back to the connection, discarding what is in the widgets.
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();
				setValue(myComponent, conInfo, myComponent.getPreviousValue());
			}
		}

		/**
		 * Copies infos from connection to dialogs componentes
		 */
		public void connection2components(ConnectionInfo conInfo) {
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				Component myComponent = (Component) componentIterator.next();
				// This JTextField branch also covers password fields.
				if (myComponent.getComponent() instanceof JTextField) {
					myComponent.getJTextField().setText(
							getValue(myComponent, conInfo));
				} else if (myComponent.getComponent() instanceof JComboBox) {
					myComponent.getJComboBox().setSelectedItem(
							getValue(myComponent, conInfo));
				}
			}
		}

		/**
		 * Enables/disables all dialog components
		 *
		 * @param value
		 */
		public void enableUI(boolean value) {
			// Enabling paints every non-button widget white. Disabling greys out and empties only
			// text fields, and that text removal notifies any document listener added in
			// initializeAllComponents. Combo boxes and buttons are only disabled.
			Iterator componentIterator = componentMap.values().iterator();
			while (componentIterator.hasNext()) {
				JComponent myJComponent = ((Component) componentIterator.next())
						.getComponent();

				myJComponent.setEnabled(value);
				if (value) {
					if (!(myJComponent instanceof JButton)) {
						myJComponent.setBackground(Color.white);
					}
				} else {
					if (myJComponent instanceof JTextField) {
						myJComponent.setBackground(ConnectionUI.DISABLE_COLOR);
						((JTextField) myJComponent).setText("");
					}
				}
			}
		}
}
