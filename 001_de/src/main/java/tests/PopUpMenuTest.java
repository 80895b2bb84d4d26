/*
 * Opens a 600x400 window whose content panel listens to its own mouse clicks and movements. Each
 * click builds a fresh popup menu and shows it at the click point. The menu holds two items, a
 * separator and a submenu with two items. The next mouse movement over the panel hides that menu
 * and clears the field, so only the menu now shown is kept between events.
 */
package tests;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class PopUpMenuTest extends JPanel implements MouseListener, MouseMotionListener{
	
	private JPopupMenu jpm;
	private JFrame frame;
	
	public PopUpMenuTest(){
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		
    	JFrame.setDefaultLookAndFeelDecorated( true );
		frame = new JFrame("Testing PopUpMenuTest");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(this);
		frame.setSize(600,400);
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		new PopUpMenuTest();
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		System.out.println("Mouse clicked...");
		jpm = new JPopupMenu();
		// Asks for a heavyweight window for this menu rather than drawing it inside the frame.
		jpm.setLightWeightPopupEnabled(false);
		JMenuItem test1 = new JMenuItem("Testing 1");
		jpm.add(test1);
		JMenuItem test2 = new JMenuItem("Testing 2");
		jpm.add(test2);
		jpm.addSeparator();
		JMenu submenu = new JMenu("A submenu");
		JMenuItem test21 = new JMenuItem("An item in the submenu");
		submenu.add(test21);
		JMenuItem test22 = new JMenuItem("Another item");
		submenu.add(test22);
		jpm.add(submenu);
		jpm.show(this,me.getX(),me.getY());
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
		// The null check makes later moves, after the menu is hidden, do nothing.
		if(jpm != null) {
			jpm.setVisible(false);
			jpm = null;
		}
	}

	public void mouseEntered(MouseEvent arg0) {}
	public void mouseExited(MouseEvent arg0) {}
	public void mousePressed(MouseEvent arg0) {}
	public void mouseReleased(MouseEvent arg0) {}
	public void mouseDragged(MouseEvent arg0) {}
}
