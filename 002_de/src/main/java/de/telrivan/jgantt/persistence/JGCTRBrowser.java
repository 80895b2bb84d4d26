/*
 * Shows a dialog with a fixed tree beside a text pane. Selecting a node turns its path into a
 * dotted key, and showSelection fills the pane for that key. Two keys show strings fetched from
 * the JGantt via getCTR. The key "JGantt" writes the chart through the persistence wrapper to
 * Dialog.xml and reads it back line by line. appendLine splits each read line into plain and bold
 * pieces, and insertText adds every piece to the shared StyledDocument.
 */
package de.telrivan.jgantt.persistence;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.jgantt.JGPersistenceManagerWrapper;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CTR browser <code>JGCTRBrowser</code>.
 */
public class JGCTRBrowser extends JDialog {

	private JGantt gantt;

	private JPanel topPanel = new JPanel();
	private JPanel contentPanel = new JPanel();
	JLabel infoLabel = new JLabel();
	JLabel statusLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	JScrollPane textScroll = new JScrollPane();

	JTree tree;
	DefaultMutableTreeNode rootNode;
	DefaultMutableTreeNode hierarchyNode;
	private JScrollPane treeScroll;
	private StyledDocument document;
	JTextPane textPane;
	MutableAttributeSet attributes;

	String lastText = null;
	String lastPath = null;
	/**
	 * Index of the character being scanned in the current line, shared by appendLine's loop and
	 * matchAttribute, which moves it past a matched attribute value.
	 */
	int position = 0;
	private JGPersistenceManagerWrapper persistence = null;

	public JGCTRBrowser(JGantt gantt) {
		super();
		this.gantt = gantt;
		// The cast requires the chart's persistence manager to be a JGPersistenceManagerWrapper,
		// otherwise construction throws ClassCastException.
		persistence = (JGPersistenceManagerWrapper) gantt.getPersistenceManager();
		setLayout(new BorderLayout(5, 5));

		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		contentPanel.setLayout(new BorderLayout(5, 0));
		add(topPanel, BorderLayout.NORTH);
		topPanel.add(contentPanel);

		setTitle("VARCHART JGantt CTR Browser - Only for internal use");

		initTree();

		textPane = new JTextPane();
		textPane.setBackground(new Color(180, 202, 255));
		textPane.setPreferredSize(new Dimension(910, 550));
		Font font0 = textPane.getFont();
		Font font1 = font0.deriveFont((float) 14);
		textPane.setFont(font1);
		textPane.setText("");
		document = textPane.getStyledDocument();
		// Bold attributes used by appendStyled; plain pieces are inserted with null attributes.
		attributes = new SimpleAttributeSet();
		StyleConstants.setBold(attributes, true);
		textScroll.setViewportView(textPane);
		contentPanel.add(textScroll, BorderLayout.CENTER);

		setSize(new Dimension(1280, 840));
	}

	private void initTree() {
		rootNode = new DefaultMutableTreeNode("CTR Region");
		hierarchyNode = new DefaultMutableTreeNode("NeNodeHierarchyPreserver");
		rootNode.add(hierarchyNode);
		hierarchyNode.add(new DefaultMutableTreeNode("myHierarchyNodesAsArray"));
		hierarchyNode.add(new DefaultMutableTreeNode("myHierarchyNodesAsHashMap"));
		tree = new JTree(rootNode);
		treeScroll = new JScrollPane();
		treeScroll.setPreferredSize(new Dimension(330, 550));
		treeScroll.setViewportView(tree);
		contentPanel.add(treeScroll, BorderLayout.WEST);

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (tree.getSelectionPath() == null) {
					textPane.setText("");
					return;
				}
				// Index 0 is skipped so the root "CTR Region" never enters the key: selecting
				// myHierarchyNodesAsArray gives
				// "NeNodeHierarchyPreserver.myHierarchyNodesAsArray", and selecting the root gives
				// an empty key.
				Object[] path = tree.getSelectionPath().getPath();
				final int len = path.length;
				StringBuffer sb = new StringBuffer();
				for (int i = 1; i < len; i++) {
					sb.append(path[i]);
					if (i < len - 1) {
						sb.append(".");
					}
				}
				final String key = sb.toString();
				showSelection(key);
			}
		});
	}

	final void showSelection(String key) {
		// An empty key, or one matching no branch such as "NeNodeHierarchyPreserver" alone, leaves
		// the pane's current text.
		if (key.length() == 0) {
			return;
		}
		if (key.equals("JGantt")) {
			saveAndReload(gantt, key);
			return;
		}
		if (key.equals("NeNodeHierarchyPreserver.myHierarchyNodesAsArray")) {
			textPane.setText(gantt.getCTR("2506184" + "NodeHierarchyPreserver.Array"));
			return;
		}
		if (key.equals("NeNodeHierarchyPreserver.myHierarchyNodesAsHashMap")) {
			textPane.setText(gantt.getCTR("2506184" + "NodeHierarchyPreserver.HashMap"));
		}
	}

	private void saveAndReload(NeIPersistence p, String id) {
		// Cleared first because loadDialogFile only appends to the document.
		textPane.setText("");
		persistence.writeToFile("Dialog.xml", p, id);
		loadDialogFile();
	}

	private void loadDialogFile() {
		BufferedReader data;
		try {
			data = new BufferedReader(new FileReader("Dialog.xml"));
			String line;
			line = data.readLine();
			while (line != null) {
				appendLine(line);
				line = data.readLine(); // read next line
			}
			data.close();
		} catch (IOException ex) {
			Logger.getLogger(JGCTRBrowser.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Scrolls the view back to the top after the appends, also when reading failed.
		textPane.setCaretPosition(0);
	}

	private boolean matchAttribute(String line, String key) {
		// On a match the key is appended plain and the text up to the next quote bold. position is
		// then set one before that quote so the caller's position++ lands on it. For `Class="A"`,
		// j is 1, "A" is bolded, and the next step appends the closing quote.
		int i = position;
		if (line.substring(i).startsWith(key)) {
			appendPlain(key);
			i += key.length();
			int j = line.substring(i).indexOf("\"");
			appendStyled(line.substring(i, i + j));
			position = i + j - 1;
			return true;
		}
		return false;
	}

	private void appendLine(String line) {
		try {
			// The added newline keeps line breaks in the document. The per-character branch runs
			// when the first > sits just before it; an empty line also lands there, since both
			// sides are -1.
			line = line + "\n";
			int openTag = line.indexOf(">");
			if (openTag == line.length() - 2) {
				final int l = line.length();
				for (position = 0; position < l; position++) {
					if (!(matchAttribute(line, "Class=\"") || matchAttribute(line, "Name=\""))) {
						appendPlain(line.substring(position, position + 1));
					}
				}
				return;
			}
			// Otherwise the text between the first > and the last < is bolded: <Name>Foo</Name>
			// gives plain "<Name>", bold "Foo" and plain "</Name>" with the newline. A line
			// without < goes in unchanged.
			int closeTag = line.lastIndexOf("<");
			if (closeTag < 0) {
				appendPlain(line);
				return;
			}
			appendPlain(line.substring(0, openTag + 1));
			appendStyled(line.substring(openTag + 1, closeTag));
			appendPlain(line.substring(closeTag));
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private void appendPlain(String s) {
		insertText(s, null);
	}

	private void appendStyled(String s) {
		insertText(s, attributes);
	}

	private void insertText(String s, MutableAttributeSet as) {
		try {
			// The limit is checked before each insert, so the last accepted piece can push the
			// length past 1,000,000 characters.
			if (document.getLength() < 1000000) {
				document.insertString(document.getLength(), s, as);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
