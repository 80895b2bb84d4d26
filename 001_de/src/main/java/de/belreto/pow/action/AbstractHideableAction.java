/*
 * Base for Swing actions that show or hide every component registered with them: setVisible stores
 * the flag and pushes it to each registered component, while isVisible reports the stored flag.
 * Subclasses supply only actionPerformed.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Simple implementation supporting visibility controlling.
 */
public abstract class AbstractHideableAction extends AbstractAction implements HideableAction
{

    /**
     * Starts false, but registering a component does not apply it; components change only when
     * setVisible is called.
     */
    private boolean visible = false;
    /**
     * A set, so registering the same component twice keeps one entry, and removing one that was
     * never registered does nothing.
     */
    private Set<JComponent> components = new HashSet<JComponent>();

    public AbstractHideableAction()
    {
        super();
    }

    public AbstractHideableAction(String name, Icon icon)
    {
        super(name, icon);
    }

    public AbstractHideableAction(String name)
    {
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    abstract public void actionPerformed(ActionEvent event);

    /**
     * {@inheritDoc}
     */
    public void addHideableControllListener(JComponent component)
    {
        components.add(component);
    }

    /**
     * {@inheritDoc}
     */
    public void removeHideableControllListener(JComponent component)
    {
        components.remove(component);
    }

    /**
     * {@inheritDoc}
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
        getValue(NAME);
        for (JComponent component : components)
        {
            component.setVisible(visible);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isVisible()
    {
        return visible;
    }

}
