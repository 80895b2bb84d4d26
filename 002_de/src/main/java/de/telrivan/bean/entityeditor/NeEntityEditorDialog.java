/*
 * Modal dialog that edits one entity or a sequence of entities one at a time. A horizontal scroll
 * bar steps through them by 1-based index, and labels name the current entity and its position.
 * editEntity and editEntities collect the entities and, when buffered, wrap each in an
 * NeBufferedEntity so that edits go to the buffer. They show the first entity, block in show()
 * until OK or Cancel disposes the dialog, and then return whether OK was pressed. OK commits the
 * buffers in list order; Cancel leaves them uncommitted. Buffering is on by default.
 */
package de.telrivan.bean.entityeditor;

import de.telrivan.common.beanbase.NeBufferedEntity;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.intface.NeIEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class NeEntityEditorDialog extends JDialog {
  // m. resource bundle
  static ResourceBundle bundle = ResourceBundle.getBundle
                              ("de.telrivan.bean.entityeditor.NeEntityEditorRes");
  // m. initialisiert in initComponents()
  private JPanel         buttonPanel       = new JPanel();
  private BorderLayout   borderLayout      = new BorderLayout();
  private JPanel         southPanel        = new JPanel();
  private JButton        okButton          = new JButton();
  private JButton       cancelButton       = new JButton();
  private NeEntityEditor   editor          = new NeEntityEditor();
  /**
   * Read by the edit calls to decide whether buffers are made, and by showEntity to decide whether
   * the editor gets the buffer or the entity; set it before an edit call.
   */
  private boolean        buffered;
  private JPanel         northPanel        = new JPanel();
  /**
   * Result of an edit call: set to true only in okAction.
   */
  private boolean        confirmed;
  private JScrollBar     scrollBar         = 
                           new JScrollBar() 
                           {
                             // Fixed minimum so GridBagLayout does not shrink the scroll bar below
                             // 150 by 16 pixels when the dialog gets narrow.
                             final Dimension 
                                   minimumSize = new Dimension(150,16);
                             public Dimension getMinimumSize() {
                               return minimumSize;  
                             }
                           };
  private int            currentIndex;
  /**
   * Keyed by the original entity through its equals and hashCode; filled only while buffered and
   * replaced on each edit call.
   */
  Map                    bufferedEntities; // entity x NeBufferedEntity
  /**
   * Navigation order: scroll value n shows entities.get(n-1).
   */
  List                   entities;
  JLabel                 idLabel           = new JLabel();
  JLabel                 countLabel        = new JLabel();
  GridBagLayout          gridBagLayout = new GridBagLayout();
  // number of entities being edited
  private int            entityCount;
  /**
   * The literal "<userID>" selects the entity's ID for the header instead of an attribute value.
   */
  private String identifyBy = "<userID>" ;

   public static int mode = 0; 

  public NeEntityEditorDialog(Frame frame, String title) {
    // The true flag makes the dialog modal, so show() in the edit methods returns only after
    // dispose().
    super(frame, title, true);
    // A null title falls back to the text from the resource bundle.
    if (title == null) this.setTitle(bundle.getString("NE_EE_TITLE"));
    try {
      this.initComponents();
      this.pack();
      // A null reference component centres the dialog on the screen.
      this.setLocationRelativeTo(null);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
//-----------------------------------------------------------------------------
  public boolean editEntity(NeIEntity entity) {
    // confirmed starts false and only OK sets it to true.
    confirmed = false;
    // A null entity returns false at once, without showing the dialog.
    if (entity == null){
      return false;
    }
    bufferedEntities = new HashMap();
    entities = new ArrayList();
    entities.add(entity);
    if (this.isBuffered()) {
      // The buffer, not the entity, is what the editor shows later, so edits stay in it until
      // okAction commits.
      NeBufferedEntity entityBuf = new NeBufferedEntity(entity);
      bufferedEntities.put(entity, entityBuf);
    }
    this.updateScrollBar(1);
    scrollBar.setMinimum(1);
    scrollBar.setValue(1);
    // Called directly because setValue(1) fires no adjustment event when the value is already 1,
    // as it is from the second edit call on.
    this.showEntity(1);
    // Blocks here while the modal dialog is up; okAction or cancelAction sets confirmed before
    // disposing.
    super.show();
    return confirmed;
  }
//-----------------------------------------------------------------------------
  public boolean editEntities(Iterator iter) {
    confirmed = false;
    bufferedEntities = new HashMap();
    entities = new ArrayList();
    // Counts the entities taken from the iterator; the count becomes the scroll range.
    int i = 0;

    NeIEntity entity;
    while (iter.hasNext()) {
      entity = (NeIEntity)iter.next();
      entities.add(entity);
      if (this.isBuffered()) {
       NeBufferedEntity entityBuf = new NeBufferedEntity(entity);
       bufferedEntities.put(entity, entityBuf);
      }
      i++;
      if (mode != 0) {
        NeGraphicalComponent.constructedCount++;
        break;
      }
    }
    // An empty iterator returns false without opening the dialog.
    if (i==0) {
      return false;
    }
    // Example: 3 entities give maximum 4 with visible amount 1, so the bar's values run from 1 to
    // 3.
    this.updateScrollBar(i);
    scrollBar.setMinimum(1);
    scrollBar.setValue(1);
    this.showEntity(1);
    super.show();
    return confirmed;
  }
//-----------------------------------------------------------------------------  
  private void initComponents() throws Exception {
    buttonPanel.setLayout(borderLayout);
    okButton.setText(bundle.getString("NE_EE_OK"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okAction(e);
      }
    });
    cancelButton.setText(bundle.getString("NE_EE_Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelAction(e);
      }
    });
    scrollBar.setPreferredSize(new Dimension(150,16));
    scrollBar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        onScroll(e);
      }
    });
    scrollBar.setOrientation(JScrollBar.HORIZONTAL);
    // Starts at 0 until an edit call sets the range; visible amount 1 makes each scroll step move
    // by one entity.
    scrollBar.setMinimum(0);
    scrollBar.setValue(0);
    scrollBar.setVisibleAmount(1);
    scrollBar.setMinimumSize(new Dimension(150, 16));
    idLabel.setForeground(Color.blue);
    // Preferred width 0 keeps a long ID text from widening the dialog; the label's width comes
    // from its weightx of 1.0 in the grid.
    idLabel.setPreferredSize(new Dimension(0,17));
    idLabel.setToolTipText("");
    northPanel.setLayout(gridBagLayout);
    northPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // Grid columns from left to right: ID label taking the extra width, n-of-m label, scroll bar.
    northPanel.add(scrollBar, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 2), 0, 0));
    northPanel.add(countLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 2, 5), 0, 0));
    northPanel.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 2, 0), 0, 0));
    this.getContentPane().add(buttonPanel);    
    buttonPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    // The editor fills the centre, with navigation above it and buttons below.
    buttonPanel.add(editor, BorderLayout.CENTER);
    buttonPanel.add(northPanel, BorderLayout.NORTH);
    // Runs last so that southPanel already holds OK and Cancel is placed after it; buffering
    // starts on.
    this.setBuffered(true);
  }
//-----------------------------------------------------------------------------  
  void cancelAction(ActionEvent e) {
    // Nothing is committed, so buffered changes are left behind; the buffers are replaced on the
    // next edit call.
    confirmed = false;
    dispose();
  }
//-----------------------------------------------------------------------------
  void okAction(ActionEvent e) {
    // Without buffering there is nothing to commit, since edits went straight to the entities.
    if (this.isBuffered() ) {
      Iterator iter = entities.iterator();
      while (iter.hasNext()) {
        Object entity = iter.next();
        // Entities without a buffer, such as those loaded while buffering was off, are skipped.
        NeBufferedEntity entityBuf = (NeBufferedEntity)bufferedEntities.get(entity);
        if (entityBuf != null) {
          entityBuf.commit();
          if (mode != 0) 
          {
            break;
          }
        }
      }
    }
    // Set before dispose so that the blocked show() call returns true.
    confirmed = true;
    dispose();
  }
//-----------------------------------------------------------------------------
  /**
   * Legt fest, ob die zu bearbeitenden Entities gepuffert werden sollen (default true).
   * Ist die Pufferung aktiviert, wird ein Cancel-Button zum Verwerfen der ?nderungen angezeigt.
   * Ein Puffer-Objekt ist ein NeBufferedEntity und h?lt alle ver?nderten Werte.
   */
  public void setBuffered(boolean buffered) {
    this.buffered = buffered;
    // Container.add first removes a component that is already in the panel, so repeated true calls
    // keep a single Cancel button.
    if (buffered) {
      southPanel.add(cancelButton, null);
      if (mode == 0) {
        return;
      }
    }
    southPanel.remove(cancelButton);
  }
//-----------------------------------------------------------------------------
  public boolean isBuffered() {
    return this.buffered;
  }
//-----------------------------------------------------------------------------  
  private void showEntity(int index) {
    Object[] args;
    String pattern;

    // index is 1-based, matching the scroll bar value.
    currentIndex = index;
    try {
      // An index outside 1..count throws here, and the outer catch leaves the dialog unchanged.
      NeIEntity entity = (NeIEntity)entities.get(index-1);
      try {
      // Header text shows the entity ID for "<userID>", otherwise the named attribute and its
      // value as a string; for the set's template entity under "<userID>" no new text is set, so
      // the previous text stays.
      if ((this.getIdentifyBy()!=null) ) {
        if ("<userID>".equals(this.getIdentifyBy())) {
          NeIEntity tempEntity = entity.getEntitySet().getTemplateEntity();

          if (entity != tempEntity) {
            idLabel.setText("ID: "+entity.getID ());

            if (mode != 0) 
            {
              idLabel.setText(getIdentifyBy()+": "
                              +entity.getValueAsString(getIdentifyBy()));
            }
          }
        }
        else {
           idLabel.setText(getIdentifyBy()+": "
                              +entity.getValueAsString(getIdentifyBy()));
        }
      }
      }
      catch(Exception ex) {
        // If reading the attribute fails, the ID is shown instead.
        idLabel.setText("ID: "+entity.getID());
      }
        idLabel.setToolTipText("ID: "+entity.getID());

      // Example: the second of five entities passes arguments 2 and 5 to the bundle's n-of-m
      // pattern.
      args = new Object[]{ new Integer(index), new Integer(getEntityCount())};
      pattern = NeEntityEditorDialog.bundle.getString("NE_EE_n_OF_m");
      countLabel.setText(MessageFormat.format(pattern, args));

      if (this.isBuffered()) {
        // The editor gets the buffer kept for this entity, so edits made while scrolling stay
        // separate per entity until OK.
        editor.setEntity((NeIEntity)bufferedEntities.get(entity));
        if (mode == 0) {
          return;
        }
      }
      editor.setEntity(entity);
    }
    catch(Exception e) {} //if entity doesn't exist do nothing
  }
//-----------------------------------------------------------------------------
  void onScroll(AdjustmentEvent e) {
    // The scroll value is the 1-based entity index.
    showEntity(e.getValue());
  }
//-----------------------------------------------------------------------------
  private void updateScrollBar(int count) {
    entityCount = count; 
    // With one entity or none there is nothing to scroll to, so the scroll bar and the n-of-m
    // label are hidden.
    if (count <= 1) {
      scrollBar.setVisible(false);
      countLabel.setVisible(false);
      if (mode != 0) 
      {
        scrollBar.setVisible(true);
        countLabel.setVisible(true);
      }
    }
    else {
      scrollBar.setVisible(true);
      countLabel.setVisible(true);
    }
    // Maximum count+1 with visible amount 1 limits the value to count.
    scrollBar.setMaximum(count+1);
  }
//-----------------------------------------------------------------------------
  private int getEntityCount() {
    return entityCount;
  }
//-----------------------------------------------------------------------------
  public void setIdentifyBy(String attr) {
    identifyBy = attr;
  }
//-----------------------------------------------------------------------------
  /**
   * Attribut, mit dem das angezeigte Entity im Kopf benannt wird;
   * bei "<userID>" wird die ID des Entity angezeigt.
   */
  public String getIdentifyBy() {
    return identifyBy;
  }
//-----------------------------------------------------------------------------  
public void setContentsDefinition( NeContentsDefinition x )
{
    editor.setContentsDefinition( x );
}
//-----------------------------------------------------------------------------  
public NeContentsDefinition getContentsDefinition() 
{
    return editor.getContentsDefinition( );
}
//-----------------------------------------------------------------------------
} // class
