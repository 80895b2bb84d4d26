/*
 * Bundles a Swing Action and its AbstractButton with an optional target object and the originating
 * ActionEvent. The three constructors add fields in that order, and whatever a shorter constructor
 * omits stays null. The form without target, used by NeUserActionSupport, yields null from both
 * getTarget and getActionEvent. A null source throws IllegalArgumentException from EventObject.
 */
package de.telrivan.common.event;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class NeUserActionEvent extends EventObject {
    private Action action;
    private AbstractButton button;
    private Object target;
	private ActionEvent actionEvent = null;
    
    public NeUserActionEvent(Object source, Action a, AbstractButton b) {
        super(source);
        action = a;
        button = b;
    }
    
    public NeUserActionEvent(Object source, Action a, AbstractButton b, Object target) {
        super(source);
        action = a;
        button = b;
        this.target = target;
    }

	public NeUserActionEvent(Object source, Action a, AbstractButton b, Object target, ActionEvent actionEvent) {
		super(source);
		action = a;
		button = b;
		this.target = target;
		this.actionEvent = actionEvent;
	}

    public Action getAction()
    {
        return action;
    }
    
    public AbstractButton getButton()
    {
        return button;
    }
    
    public Object getTarget()
    {
        return target;
    }
    
	public ActionEvent getActionEvent()
	{
		return actionEvent;
	}

}
