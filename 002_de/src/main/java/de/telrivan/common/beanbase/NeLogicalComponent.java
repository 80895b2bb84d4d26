package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeComponentAvailableEvent;
import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeComponentAvailableSupport;
import de.telrivan.common.event.NeComponentNeededSupport;
import de.telrivan.common.infobus.NeEventBusConnector;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;
import de.telrivan.common.persistence.NePProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class of the non-visual beans (app data, calendar, layouters, axes): property and
 * vetoable change support, an id under which a management adapter is registered, a resource bundle, an action map, logging of property
 * changes, persistence through the bean properties of the subclass, and the search for other
 * components over the component bus.
 */
public abstract class NeLogicalComponent implements NeIComponent, NeIPersistence, NeIPersistenceProperties {

	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	protected transient VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

	private transient ResourceBundle resourceBundle = null;

	private transient Map actions = new HashMap();

	private String componentId;

	private transient LogicalComponentManager componentManager = null;

	private transient PropertyChangeListener loggingListener = null;

	private transient NeEventBusConnector eventBusConnector;

	private transient NeComponentNeededSupport componentNeededSupport = new NeComponentNeededSupport(this);

	/** the type asked for by findComponent while the request runs, else null */
	private transient String neededType = null;

	private transient NeComponentAvailableListener componentAvailableHandler = new NeComponentAvailableListener() {
		public void componentAvailable(NeComponentAvailableEvent e) {
			if (neededType != null && e.getNewState() && e.getSource() instanceof NeIComponent
					&& e.getSource() != NeLogicalComponent.this
					&& implementsInterface((NeIComponent) e.getSource(), neededType)) {
				attachComponent((NeIComponent) e.getSource());
			}
		}
	};

	public NeLogicalComponent() {
		eventBusConnector = new NeEventBusConnector();
		eventBusConnector.setComponentNeededSource(componentNeededSupport);
		eventBusConnector.setComponentAvailableSource(new NeComponentAvailableSupport(this));
		eventBusConnector.addNeComponentAvailableListener(componentAvailableHandler);
	}

	/**
	 * Sets the id and registers the component's management adapter under it.
	 */
	public void setId(String newId) {
		String oldId = componentId;
		componentId = newId;
		propertyChangeSupport.firePropertyChange("id", oldId, newId);
		if (componentManager == null) {
			componentManager = new LogicalComponentManager(this);
		}
		componentManager.register("JGantt:type=NeLogicalComponent,name=" + newId);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public void addVetoableChangeListener(VetoableChangeListener l) {
		vetoableChangeSupport.addVetoableChangeListener(l);
	}

	public void removeVetoableChangeListener(VetoableChangeListener l) {
		vetoableChangeSupport.removeVetoableChangeListener(l);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
	}

	protected void fireVetoableChange(String name, Object oldValue, Object newValue) throws PropertyVetoException {
		vetoableChangeSupport.fireVetoableChange(name, oldValue, newValue);
	}

	protected void loadResourceBundle(String properties) {
		if (resourceBundle == null) {
			resourceBundle = ResourceBundle.getBundle(properties);
		}
	}

	public ResourceBundle getResBundle() {
		return resourceBundle;
	}

	public void putAction(Object actionKey, Action action) {
		actions.put(actionKey, action);
	}

	public Action getAction(Object actionKey) {
		return (Action) actions.get(actionKey);
	}

	public void removeAction(Object actionKey) {
		actions.remove(actionKey);
	}

	public void setLoggingPropertyChanges(boolean enable) {
		boolean oldLogging = isLoggingPropertyChanges();
		if (enable != oldLogging) {
			if (enable) {
				loggingListener = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						NeLogger.log("PropChange:" + NeLogicalComponent.this.getClass().getName() + " " + e.getPropertyName() + " " + e.getNewValue());
					}
				};
				addPropertyChangeListener(loggingListener);
			} else {
				removePropertyChangeListener(loggingListener);
				loggingListener = null;
			}
			firePropertyChange("loggingPropertyChanges", Boolean.valueOf(oldLogging), Boolean.valueOf(enable));
		}
	}

	public boolean isLoggingPropertyChanges() {
		return loggingListener != null;
	}

	/**
	 * Asks the components on the component bus for one of the given type (a fully qualified class
	 * or interface name); each one that answers is handed to attachComponent.
	 */
	protected synchronized void findComponent(String type) {
		neededType = type;
		try {
			componentNeededSupport.fireNeComponentNeeded(type);
		} finally {
			neededType = null;
		}
	}

	/**
	 * Called for each component found by findComponent; empty here.
	 */
	protected void attachComponent(NeIComponent component) {
	}

	/**
	 * @return true if the component is an instance of the class or interface with the given name
	 */
	public static boolean implementsInterface(Object component, String interfaceName) {
		try {
			return component != null && Class.forName(interfaceName).isInstance(component);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * The bean properties of the subclass that have a getter and a setter and a type that the XML
	 * persistence writes (ints, longs, doubles, booleans, strings, colors, persistable objects),
	 * keyed by the class name without its "Ne" prefix, e.g. "AppData.".
	 */
	public NePProperties getProperties() {
		String name = getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
		NePProperties properties = new NePProperties(this, (name.startsWith("Ne") ? name.substring(2) : name) + ".");
		properties.addBeanProperties(NeLogicalComponent.class, false);
		return properties;
	}

	public Element toDOMElement(String name, Document doc) {
		return getProperties().toDOMElement(name, doc);
	}

	/**
	 * Sets the properties of this instance from the element and returns this instance.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}
}
