package de.telrivan.jgantt.persistence;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * JGPropertyHelp class : dialog showing the section of the html documentation file for a property
 * <code>JGPropertyHelp</code>
 */
public class JGPropertyHelp extends JDialog {

	String name;
	String docBase = null;
	String docDir = null;
	String docFile = null;
	private JScrollPane scroll;
	private JTextPane textPane;

	/**
	 * Constructor to set base path and relative path to html file with
	 * documentation.
	 *
	 * @param aDocBase - base URL of the documentation
	 * @param html - directory of the html document relative to docBase
	 * @param file - file name of the html document
	 * @param s - name of the property whose section is shown
	 */
	public JGPropertyHelp(String aDocBase, String html, String file, String s) {
		super();
		// The dialog is modal, so the caller is blocked until the help is closed.
		setModal(true);
		setTitle("VARCHART JGantt Property Help");
		docBase = aDocBase;
		docDir = html;
		docFile = file;
		name = s;
		initLayout();
		BufferedReader data = null;
		String fileURL = null;
		try {
			// The three parts are joined as given, so docBase and docDir must end with a
			// separator. getFile keeps only the path part of the URL, so the file is read from
			// local disk.
			fileURL = docBase + docDir + docFile;
			fileURL = new URL(fileURL).getFile();
			data = new BufferedReader(new FileReader(fileURL));
		} catch (MalformedURLException ex) {
			Logger.getLogger(JGPropertyHelp.class.getName()).log(Level.SEVERE, null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(JGPropertyHelp.class.getName()).log(Level.SEVERE, null, ex);
		}

		String line;
		String text = "";
		String html1 = "";
		boolean inSection = false;
		html1 = "";
		html1 = html1 + "<HTML>";
		html1 = html1 + "<BODY BGCOLOR=\"white\">";
		try {
			// data is null when the URL was malformed or the file was not found, and the dialog
			// then shows an empty page.
			line = data == null ? null : data.readLine();
			while (line != null) {
				// The match is on a prefix, so a property name that starts another name's anchor
				// also matches that anchor.
				if (line.contains("NAME=\"" + name)) {
					inSection = true;
				}
				// The section ends at the first line that is exactly "<HR>", and that line is
				// included.
				if (inSection && line.equals("<HR>")) {
					html1 = html1 + line;
					break;
				}
				if (inSection) {
					// make image references absolute
					if (line.indexOf("src=doc-files") != -1) {
						// Only the first reference on a line is rewritten. For example,
						// "src=doc-files/a.png>" becomes "src=" followed by a quote, docBase,
						// docDir, "doc-files/a.png" and a closing quote, with the ">" kept after
						// it.
						int i = line.indexOf("src=doc-files");
						int j = line.substring(i).indexOf(">");
						line = line.substring(0, i) + "src=\"" + docBase + docDir + line.substring(i + 4, i + j) + "\""
								+ line.substring(i + j);
					}
					html1 = html1 + line;
				}
				line = data.readLine(); // read next line
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		html1 = html1 + "</BODY>";
		html1 = html1 + "</HTML>";
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		textPane.setText(html1);
	}

	private void initLayout() {
		scroll = new JScrollPane();
		textPane = new JTextPane();
		scroll.setViewportView(textPane);
		add(scroll);
		setPreferredSize(new Dimension(600, 800));
		pack();
	}
}
