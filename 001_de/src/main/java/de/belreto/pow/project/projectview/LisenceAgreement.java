/*
 * Dialog, modal or not, that shows the license text with a header naming the application and, when
 * licensed, the customer, license number and licenses. Both constructors that build content
 * produce the same layout: the header panel from buildPanel, a read-only wrapping text area filled
 * by getLicenseText inside a scroll pane, and an OK button whose click reaches actionPerformed and
 * disposes the dialog. getLicenseText loads a language-specific file and puts the prefix from
 * getLicensePrefix in front when a viewer name is set. The header button lets the user check a
 * license file through LicenseManager.
 */
package de.belreto.pow.project.projectview;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

public class LisenceAgreement extends JDialog implements ActionListener {

	private static final long serialVersionUID = -6678935244700826085L;
	private JTextArea taLisence;

	/**
	 * Builds no content, so the dialog stays empty.
	 */
	public LisenceAgreement() {
	}

	public LisenceAgreement(final Frame owner, final boolean modal) {
		
		super(owner,Application.getText("JGANTT_BUTTON_TOOLTIP_LISENCEAGREEMENT"), modal);
		setSize(900, 600);
		final JPanel componentsPanel = new JPanel();
		componentsPanel.setLayout(new BoxLayout(componentsPanel, BoxLayout.Y_AXIS));
		
	
		
		setFont(new Font("SansSerif",Font.BOLD,14));
		
		
		componentsPanel.add(buildPanel());
		
		final JViewport myViewPort = new JViewport();
		JScrollPane myScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		myScrollPane.setViewport(myViewPort);
		// 30 rows by 117 columns sets the text area's preferred size; with line wrap on, long
		// lines wrap at word boundaries instead of scrolling sideways.
		taLisence = new JTextArea(30, 117);
		taLisence.setText(getLicenseText());
		taLisence.setWrapStyleWord(true);
		taLisence.setLineWrap(true);
		taLisence.setAutoscrolls(true);
		// Puts the caret at the start so the view opens at the top of the text.
		taLisence.select(0, 0);
		taLisence.setEditable(false);
		myViewPort.add(taLisence);
		componentsPanel.add(myScrollPane);

		final JPanel buttonPanel = new JPanel();
		final JButton buttonOk = new JButton("OK");
		// The dialog itself handles the click; the button's default action command is its text
		// "OK", which actionPerformed checks.
		buttonOk.addActionListener(this);

		buttonPanel.setLayout(new FlowLayout());
		
		buttonPanel.add(buttonOk);
		
		final Container c = this.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(componentsPanel, BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
		
	}
	public JComponent buildPanel() {
		// Gap columns of 3dlu surround two content columns; labels go in column 2 and the button
		// in column 4, with content rows 2, 4, 6 and 8.
		final FormLayout layout = new FormLayout(
		"3dlu,pref,3dlu,pref,3dlu",
				"3dlu,p, 3dlu, p, 3dlu, p, 3dlu, p");

		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		final CellConstraints cc = new CellConstraints();
		builder.add(getLabel(LicenseManager.getInstance().getApplicationName()+" "+LicenseManager.getInstance().getCodeVersion(),new Font("SansSerif",Font.BOLD,16)),cc.xy(2,2));
		final JButton readLicenseFile = new JButton(Application
				.getText("LICENSE_VIEW_BUTTON_READ_LICENSE"));
		readLicenseFile.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				readLicenseFile();
			}
		});

		builder.add(readLicenseFile,cc.xy(4,2));
		{
			
		LicenseManager.getInstance();
		// The three customer rows appear only when licensed; otherwise rows 4 to 8 stay empty.
		if (LicenseManager.isLicensed()) {
			builder.add(getLabel(
					(Application.getText("LICENSE_VIEW_LICENSED_FOR")+LicenseManager
					.getInstance().getCustomer()),new Font("SansSerif",Font.PLAIN,12)),cc.xy(2,4));
			builder.add(getLabel(Application.getText("LICENSE_VIEW_LICENSE_NO")
					+ LicenseManager.getInstance().getLicenseNo(),new Font("SansSerif",Font.PLAIN,12)), cc.xy(2,6));
			builder.add(getLabel(LicenseManager.getInstance().getLicenses(),new Font("SansSerif",Font.PLAIN,12)),cc.xy(2,8));
		}
	

		}
		return builder.getPanel();
	}
	private void readLicenseFile() {
		// The success message is shown only when the license file check passes.
		if (LicenseManager.isLicenseFileOk(this)) {
			JOptionPane.showMessageDialog(this, Application
					.getText("LICENSE_VIEW_MESSAGE_GOOD_FILE"));
		}
	}
	
	private JLabel getLabel(
			final String titel,final Font font){

		final JLabel label= new JLabel();
		label.setText(titel);
		label.setFont(font);
		return label;
	}
	/**
	 * Always modal and titled by the caller; the content matches the constructor taking the modal
	 * flag.
	 */
	public LisenceAgreement(final Frame frame, final String string) {
		super(frame, string, true);
		setSize(900, 600);
		final JPanel componentsPanel = new JPanel();
		componentsPanel.setLayout(new BoxLayout(componentsPanel, BoxLayout.Y_AXIS));
		setFont(new Font("SansSerif",Font.BOLD,14));
		componentsPanel.add(buildPanel());
		final JViewport myViewPort = new JViewport();
		final JScrollPane myScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		myScrollPane.setViewport(myViewPort);
		taLisence = new JTextArea(30, 117);
		taLisence.setText(getLicenseText());
		taLisence.setWrapStyleWord(true);
		taLisence.setLineWrap(true);
		taLisence.setAutoscrolls(true);
		taLisence.select(0, 0);
		taLisence.setEditable(false);
		myViewPort.add(taLisence);
		componentsPanel.add(myScrollPane);

		final JPanel buttonPanel = new JPanel();
		final JButton buttonOk = new JButton("OK");
		buttonOk.addActionListener(this);

		buttonPanel.setLayout(new FlowLayout());
		
		buttonPanel.add(buttonOk);
		final Container c = this.getContentPane();
				c.setLayout(new BorderLayout());
		c.add(componentsPanel, BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
	}

	public void init() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {

	}

	public String getAppletInfo() {
		return "";
	}

	public String[][] getParameterInfo() {
		return null;
	}

	public void actionPerformed(final ActionEvent ae) {
		// Matching on the command means only the OK button's events close the dialog.
		if (ae.getActionCommand().equals("OK")) {
			dispose();
		}
	}
	/**
	 * Returns the license text.
	 * 
	 */
	
	public static String getLicenseText(){
		// The file name comes from the selected language's short name, for example "de" gives
		// license_de.txt.
		final String language=ConfigManager.getInstance().getSelectedLanguage().getShortName();
		final String file="license_"+language+".txt";
		System.out.println("----l----"+file);
	
		String prefix=getLicensePrefix();
		// A blank line separates a non-empty prefix from the file text.
		if(prefix.length()>0){
			
			return prefix+"\n\n"+FileUtil.getTextFromFile(file);
		}
		return FileUtil.getTextFromFile(file);
	}
	public static String getLicensePrefix(){
		final LicenseManager myLicense=LicenseManager.getInstance();
		System.out.println("ViewerName=>"+myLicense.getViewerName()+"<");
		// A viewer name that is null or empty means no prefix.
		if(myLicense.getViewerName()==null||myLicense.getViewerName().length()==0){
			return "";
		}
		else
		{
			// Interleaves four localized text pieces with the original name, the customer and the
			// viewer name.
			return Application.getText("LICENSE_TEXT1")+myLicense.getOriginalName()+Application.getText("LICENSE_TEXT2")+myLicense.getCustomer()+Application.getText("LICENSE_TEXT3")+myLicense.getViewerName()+Application.getText("LICENSE_TEXT4");
		}
	}
}
