/*
 * Shows a compact drop-down made of an optional icon button or icon label, an optional read-only
 * text field and a narrow arrow toggle, with a popup menu that lists the choices. The constructor
 * only stores settings and the popup; the child widgets are built on the first doLayout, so size
 * and tooltip setters must be called before the component is first laid out. Clicking the arrow or
 * icon button opens the popup, and the popup listener keeps both toggles selected while it is
 * shown. The popupVisible and mouseOverButton flags together decide whether a button click opens
 * the popup or closes it. Picking an item is left to the caller's menu items, which update the
 * shown text or icon through the setSelected methods.
 */
package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NeIconComboBox extends JComponent implements PopupMenuListener, MouseListener {

    private JToggleButton   iconButton      = null;
    private JToggleButton   arrowButton     = null;
    private JLabel          iconLabel       = null;
    private JPanel          contentPanel    = null;
    private JPopupMenu      popupMenu       = null;
    private JTextField      textField       = null;

    /**
     * Set by createIconButton and read live by the buttons' getPreferredSize overrides; -1 until
     * the first layout.
     */
    private int             iconButtonWidth  = -1;
    private int             iconButtonHeight = -1;
    /**
     * Default button and field sizes in pixels, changed through setButtonSize and
     * setTextFieldSize.
     */
    private int             buttonHeight    = 27;
    private int             buttonWidth     = 27;
    private int             textFieldWidth  = 27;
    private int             textFieldHeight = 27;
    private int             arrowButtonWidth = 12;
    private String          toolTipText     = null;
    private String          unusedText      = null;
    private boolean         initialized     = false;
    private ImageIcon       icon            = null;
    private boolean         hasIconButton   = false;
    private boolean         hasTextField    = false;
    private int             selectedIndex   = 0;
    /**
     * True from popupMenuWillBecomeVisible until a button action or a close without the mouse over
     * a button clears it.
     */
    private boolean         popupVisible    = false;
    /**
     * Set while the mouse is over the icon or arrow button, so a popup closed by clicking that
     * button does not reset popupVisible.
     */
    private boolean         mouseOverButton = false;
    /**
     * Property name used by fireTextFieldModified; listeners must register for this name.
     */
    private String  textFieldModifiedEventName = "textfieldmodified";
    
    public NeIconComboBox( boolean hasIconButton, boolean hasTextField, ImageIcon icon ){
        super();
        setLayout( new BorderLayout() );
        contentPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setVgap( 0 );
        flowLayout.setHgap( 0 );
        flowLayout.setAlignment( FlowLayout.LEFT );
        contentPanel.setLayout( flowLayout );
        popupMenu = new JPopupMenu();
        popupMenu.addPopupMenuListener( this );
        if ( hasTextField ){
            // The field's preferred height follows buttonHeight minus one, not textFieldHeight,
            // and is read on every layout.
            textField = new JTextField(){
                                public Dimension getPreferredSize(){
                                    return ( new Dimension( textFieldWidth, buttonHeight - 1 ) );
                                } // getPreferredSize
                            };
            textField.setEditable( false );
        }
        this.icon = icon;
        this.hasIconButton = hasIconButton;
        this.hasTextField  = hasTextField;
    }

    /**
     * Width is the arrow plus either the text field or one button, plus a further button width
     * minus 3 when a text field and an icon are both present. With the defaults, text field and
     * icon give 12 + 27 + 27 - 3 = 63 by 27; no text field gives 12 + 27 = 39 by 27.
     */
    public Dimension getPreferredSize(){
        int size = 0;
        if ( hasTextField ){
            size = arrowButtonWidth + textFieldWidth;
        } else{
            size = arrowButtonWidth + buttonWidth;
        }
        if ( ( hasTextField ) && ( icon != null ) ){
            size += buttonWidth - 3;
        }
        return ( new Dimension( size, buttonHeight ) );
    } // getPreferredSize


    public void doLayout() {
        // Built once, on first layout, so that sizes and tooltip text set after construction are
        // used; the flag stops children and listeners from being added again on later layouts.
        if ( !initialized ){
            if ( hasIconButton ){
                iconButton = createIconButton( buttonWidth, buttonHeight,
                                               icon, icon, icon.getDescription() );
                iconButton.addMouseListener( this );
                iconButton.setToolTipText( icon.getDescription() );
            }
            if ( icon != null ){
                iconLabel = new JLabel( icon );
                iconLabel.setToolTipText( toolTipText );
            }
            ImageIcon arrowDownIcon =
                    NeGraphicalComponent.loadIconFromResource(
                                   de.telrivan.bean.printmanager.NeIconComboBox.class, "selectarrowdown.gif" );
            ImageIcon arrowDownPressedIcon =
                    NeGraphicalComponent.loadIconFromResource(
                                   de.telrivan.bean.printmanager.NeIconComboBox.class, "selectarrowdownpressed.gif" ) ;

            arrowButton = createArrowButton( arrowButtonWidth, buttonHeight,
                                             arrowDownIcon, arrowDownPressedIcon, toolTipText );
            arrowButton.addMouseListener( this );
            arrowButton.setToolTipText( toolTipText );
            arrowButton.setFocusPainted( false );
            // Children go into the flow panel left to right: icon button or icon label, then text
            // field, then arrow.
            if ( hasIconButton ){
                contentPanel.add( iconButton );
            } else {
                if ( iconLabel != null ){
                    contentPanel.add( iconLabel );
                }
            }
            if ( hasTextField ){
                contentPanel.add( textField );
            }
            contentPanel.add( arrowButton );
            contentPanel.validate();
            add( contentPanel, BorderLayout.CENTER );
            if ( arrowButton != null ){
                arrowButton.addActionListener( new ActionListener(){

                    public void actionPerformed( ActionEvent e ) {
                        onArrowButtonAction( e );
                    }

                } );
            }
            if ( iconButton != null ){
                iconButton.addActionListener( new ActionListener(){

                    public void actionPerformed( ActionEvent e ) {
                        onIconButtonAction( e );
                    }

                } );
            }

            if ( textField != null ){
                textField.addActionListener( new ActionListener(){

                    public void actionPerformed( ActionEvent e ) {
                        fireTextFieldModified( e );
                    }

                } );
            }

            initialized = true;
        }

        super.doLayout();
    } // doLayout


    /**
     * Stores the size in fields instead of capturing it, so the anonymous button's
     * getPreferredSize reads the current values.
     */
    private JToggleButton createIconButton(  int width, int height, ImageIcon icon,
                                             ImageIcon pressedIcon, String toolTipText ){
        iconButtonWidth  = width;
        iconButtonHeight = height;
        JToggleButton button = new JToggleButton(){

                    public Dimension getPreferredSize(){
                        return ( new Dimension( iconButtonWidth, iconButtonHeight ) );
                    } // getPreferredSize

                }; // end iconbutton
        
        button.setToolTipText( toolTipText );
        if ( icon != null ){
            button.setIcon( icon );
        }
        if ( pressedIcon != null ){
            button.setPressedIcon( pressedIcon );
        }
        return ( button );
    } // createIconButton


    private JToggleButton createArrowButton( int width, int height,
                                            ImageIcon icon, ImageIcon pressedIcon,
                                            String toolTipText ){
        // Overwrites the height shared with the icon button; both use the same height here, so the
        // two stay level.
        iconButtonHeight = height;
        JToggleButton button = new JToggleButton(){

                    public Dimension getPreferredSize(){
                        return ( new Dimension( arrowButtonWidth, iconButtonHeight ) );
                    } // getPreferredSize

                }; // end arrowbutton
        
        button.setToolTipText( toolTipText );
        if ( icon != null ){
            button.setIcon( icon );
        }
        if ( pressedIcon != null ){
            button.setPressedIcon( pressedIcon );
        }
        return ( button );
    } // createArrowButton


    /**
     * The toggle flips its own selection before this runs. If it is now selected and no popup is
     * open, the popup is shown. Otherwise the click is a close: when the popup was open, the mouse
     * was over the button, so popupMenuWillBecomeInvisible left popupVisible true and this branch
     * resets both toggles and the flag instead of reopening.
     */
    private void onArrowButtonAction( ActionEvent e ){
        Point location = null;
        if ( hasIconButton ){
            if ( iconButton != null ){
                location = iconButton.getLocationOnScreen();
            }
        } else {
            if ( iconLabel != null ){
                location = iconLabel.getLocationOnScreen();
            } else {
                location = textField.getLocationOnScreen();
            }
        }
        if ( ( arrowButton.isSelected() ) && ( !popupVisible ) ){
            showPopup();
            return;
        }
        arrowButton.setSelected( false );
        if ( iconButton != null ){
            iconButton.setSelected( false );
        }
        popupVisible = false;
    } // onArrowButtonAction


    private void onIconButtonAction( java.awt.event.ActionEvent e ){
        Point location = null;
        if ( hasIconButton ){
            if ( iconButton != null ){
                location = iconButton.getLocationOnScreen();
            }
        } else {
            location = iconLabel.getLocationOnScreen();
        }
        // Opening through the icon button also selects the arrow so both toggles show the pressed
        // state.
        if ( ( iconButton != null ) && ( iconButton.isSelected() ) && ( !popupVisible ) ){
            arrowButton.setSelected( true );
            showPopup();
            return;
        }
        if ( iconButton != null ){
            iconButton.setSelected( false );
        }
        arrowButton.setSelected( false );
        popupVisible = false;
    } // onIconButtonAction


    private void fireTextFieldModified( java.awt.event.ActionEvent e ){
        // Old value null means the event fires whenever the new value is non-null; the action
        // command of a JTextField defaults to its text when Enter is pressed.
        firePropertyChange( textFieldModifiedEventName, null, e.getActionCommand() );
    } // fireTextFieldModified


    public void add( String menuItem ){
        popupMenu.add( menuItem );
    } // add


    public void addItem( JMenuItem menuItem ){
        popupMenu.add( menuItem );
    } // addItem


    /**
     * An index above the item count is clamped to the count, which is still out of range; that
     * case, a negative index, and a separator that cannot be cast to JMenuItem all end in the
     * catch and return null.
     */
    public JMenuItem getItem( int index ){
        JMenuItem menuItem = null;
        try{
            if ( index > popupMenu.getComponentCount() ){
                index = popupMenu.getComponentCount();
            }
            menuItem = (JMenuItem)popupMenu.getComponent( index );
        } catch ( Exception e ){
            menuItem = null;
        }
        return ( menuItem );
    } // getItem


    public void removeAllItems(){
        if ( popupMenu != null ){
            popupMenu.removeAll();
        }
    } // removeAllItems


    public void addSeparator(){
        popupMenu.addSeparator();
    } // addSeparator


    public void setToolTipText( String newText ){
        // Only stored; doLayout reads it when building the icon label and the arrow button, so
        // later changes do not reach existing children.
        toolTipText = new String( newText );
    } // setToolTipText


    public String getToolTipText(){
        return ( toolTipText );
    } // getToolTipText


    /**
     * The text field and getPreferredSize read these values live, but the buttons keep the size
     * captured at first layout.
     */
    public void setButtonSize( int width, int height ){
        buttonWidth = width;
        buttonHeight = height;
    } // setButtonSize

    public void setTextFieldSize( int width, int height ){
        textFieldWidth = width;
        textFieldHeight = height;
    } // setTextFieldSize


    public void setSelectedIndex( int index ){
        selectedIndex = index;
    } // setSelectedIndex


    public void setSelectedText( String text ){
        if ( hasTextField ){
            textField.setText( text );
        }
    } // setSelectedText


 
    /**
     * Returns null when the component was built without a text field.
     */
    public String getSelectedText(){
        String text = null;
        if ( hasTextField ){
            text = textField.getText();
        }
        return ( text );
    } // getSelectedText


    public void setSelectedTooltip( String tooltip ){
        if ( iconButton != null ){
            iconButton.setToolTipText( tooltip );
        }
        if ( textField != null ){
            textField.setToolTipText( tooltip );
        }
    } // setSelectedTooltip


    public void setSelectedIcon( ImageIcon icon ){
        this.icon = icon;
        if ( iconButton != null ){
            iconButton.setIcon( icon );
            iconButton.setPressedIcon( icon );
            // Throws if icon is null while an icon button exists, since its description becomes
            // the tooltip.
            iconButton.setToolTipText( icon.getDescription() );
        }
        if ( iconLabel != null ){
            iconLabel.setIcon( icon );
        }
        // Assumes the arrow button exists, so this must not be called before the first layout.
        arrowButton.setSelected( false );
    } // setSelectedIcon


    public void showPopup(){
        // Shifts the popup left so its edge lines up under the wider left part: with buttonWidth
        // 27 the x offset is -54 for a text field without an icon button, otherwise -27; y =
        // buttonHeight puts it just below the buttons.
        if ( ( !hasIconButton ) && ( hasTextField ) ){
            popupMenu.show( arrowButton, -2 * buttonWidth, buttonHeight );
            return;
        }
        popupMenu.show( arrowButton, -1 * buttonWidth, buttonHeight );
    } // showPopup

    public void setTextFieldEditable( boolean editable ){
        if ( textField != null ){
            textField.setEditable( editable );
        }
    } // setTextFieldEditable


    public void setTextFieldModifiedEventName( String eventName ){
        textFieldModifiedEventName = eventName;
    } // setTextFieldModifiedEventName


    public String getTextFieldModifiedEventName( String eventName ){
        return ( textFieldModifiedEventName );
    } // getTextFieldModifiedEventName 



    /**
     * Keeps both toggles pressed for as long as the popup is open, whichever way it was opened.
     */
    public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
        popupVisible = true;
        arrowButton.setSelected( true );
        if ( iconButton != null ){
            iconButton.setSelected( true );
        }
    }


    /**
     * When the mouse is over a button, the flag is kept true so the button's own action handler
     * sees the popup as open and treats the click as a close.
     */
    public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
        if ( !mouseOverButton ){
            popupVisible = false;
        }
        arrowButton.setSelected( false );
        if ( iconButton != null ){
            iconButton.setSelected( false );
        }
    }


    public void popupMenuCanceled( PopupMenuEvent e ) {
        if ( !mouseOverButton ){
            popupVisible = false;
        }
    }

    public void mouseClicked( MouseEvent e ) {
    }


    public void mouseEntered( MouseEvent e ) {
        mouseOverButton = true;
    }


    public void mouseExited( MouseEvent e ) {
        mouseOverButton = false;
    }


    public void mousePressed( MouseEvent e ) {
    }


    public void mouseReleased( MouseEvent e ) {
    }


    /**
     * Forwards to each child that exists; before the first layout only the text field can be
     * affected.
     */
    public void setEnabled( boolean enabled ){
        if ( arrowButton != null ){
            arrowButton.setEnabled( enabled );
        }
        if ( iconButton != null ){
            iconButton.setEnabled( enabled );
        }
        if ( textField != null ){
            textField.setEnabled( enabled );
        }
        if ( iconLabel != null ){
            iconLabel.setEnabled( enabled );
        }
    } // setEnabled

}
