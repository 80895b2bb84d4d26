/*
 * Drives the running program in one JVM: copyWorkingFolder copies the PViewer folder and a
 * launcher into a temporary folder and points user.dir there, a1 starts the program in service
 * mode, and each later test clicks an action, answers the dialogs it opens and checks menus,
 * configuration and files. JUnit's name order puts digits before the underscore, so b1 to b4 run
 * before b_, and c0 and c2 before c_; the admin login of c_ precedes d to f. The helpers find
 * windows, dialogs, option panes and buttons by texts from Application.getText, and waitFor polls
 * a condition until it gives a non-null result.
 */
package de.belreto.pow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.action.LanguageAction;
import de.belreto.pow.action.SelectMppAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.starter.Starter;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.language.LanguageUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static de.belreto.pow.test.Components.find;
import static de.belreto.pow.test.Components.showingPart;
import static de.belreto.pow.project.projectview.ProjectViewJobsTest.copy;
import static de.belreto.pow.project.projectview.ProjectViewJobsTest.onEdt;

/**
 * The jobs of the program's start and settings, run as the window joins them: through Starter,
 * the service port, the menu bar and the actions of CentralAction. Needs a display (xvfb-run).
 * The tests build on each other (one program per JVM), so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramStartJobsTest {

	/**
	 * Temporary folder holding the copied PViewer folder and launcher; user.dir points at it, and
	 * the tests write their own files there.
	 */
	private static File base;

	@BeforeClass
	public static void copyWorkingFolder() throws Exception {
		// Finds the module both when the tests run in the module folder and when they run from the
		// folder above it.
		File module = new File("PViewer").isDirectory() ? new File(".") : new File("001_de");
		// A fresh folder each run, so the configuration the tests write never changes the
		// checked-in PViewer folder.
		base = Files.createTempDirectory("apv").toFile();
		copy(new File(module, "PViewer").toPath(), new File(base, "PViewer").toPath());
		// the launcher that a restart starts: the folder above the working folder
		Files.copy(new File(module, "../stubs/001_de/ProjectViewer.exe").toPath(), new File(base, "ProjectViewer.exe").toPath(),
				StandardCopyOption.COPY_ATTRIBUTES);
		// Starter appends /PViewer to the working folder.
		System.setProperty("user.dir", base.getAbsolutePath());
	}

	@Test
	public void a1_serviceModeShowsWindowOnWrapperByte() throws Exception {
		// -Cisservice starts without a window; the sleep gives the start time before the check
		// that no window shows.
		Starter.main(new String[] { "-Cisservice" });
		Thread.sleep(500);
		assertNull("no main window in service mode", showingWindow());

		// Writing the byte 's' to local port 9879 asks the running program to show its window;
		// try-with-resources closes the socket after the checks.
		try (Socket socket = new Socket("127.0.0.1", 9879); OutputStream out = socket.getOutputStream()) {
			out.write('s');
			out.flush();
			ApplicationWindow window = waitFor(ProgramStartJobsTest::startedWindow);
			ApplicationMenuBar bar = window.getJMenuBar();
			// File must be the first menu and Information the last.
			assertEquals(Application.getText("MENU_FILE"), bar.getMenu(0).getText());
			assertEquals(Application.getText("MENU_INFORMATION"), bar.getMenu(bar.getMenuCount() - 1).getText());
			// admin entries stay hidden until the admin logs in
			assertFalse(menuItem(Types.ManageMenus).isVisible());
			assertTrue(menuItem(Types.OpenAdminMenu).isVisible());
		}
	}

	@Test
	public void a2_closeWindowThenStartWithoutTray() throws Exception {
		// The empty job queued behind the close waits until the events the close posted have run.
		onEdt(() -> CentralAction.getAction(Types.CloseAPV).actionPerformed(null));
		onEdt(() -> { });
		assertNull(showingWindow());

		// Starts the program again in the same JVM, this time through ApvStarter with
		// -CnoFastStart.
		ApvStarter.main(new String[] { "-CnoFastStart" });
		assertNotNull(waitFor(ProgramStartJobsTest::startedWindow));
	}

	@Test
	public void b_changeLanguageWithoutRestart() throws Exception {
		LanguageAction english = language("en");
		// invokeLater, not onEdt: the action blocks in a modal question, and waiting for it would
		// hang the test.
		SwingUtilities.invokeLater(() -> english.actionPerformed(null));
		JOptionPane pane = waitFor(() -> optionPane(Application.getText("ChangeLanguageMessage")));
		// Declines the restart; the language must still be switched and saved.
		onEdt(() -> pane.setValue(Integer.valueOf(JOptionPane.NO_OPTION)));

		// Returns null until the switch is done, so waitFor keeps polling.
		waitFor(() -> "en".equals(ConfigManager.getInstance().getSelectedLanguage().getShortName()) ? Boolean.TRUE : null);
		String configuration = new String(Files.readAllBytes(new File(base, "PViewer/conf/configuration.xml").toPath()), StandardCharsets.UTF_8);
		// (?s) lets the dots cross line breaks, so the option may stand anywhere in the file.
		assertTrue(configuration, configuration.matches("(?s).*name=\"language\" value=\"2\".*"));
	}

	@Test
	@SuppressWarnings("removal")
	public void b1_changeLanguageWithRestartStartsTheLauncher() throws Exception {
		LanguageAction italian = language("it");
		AtomicReference<Integer> status = new AtomicReference<Integer>();
		// Catches the System.exit of the restart path, so the JVM keeps running and the exit
		// status is kept.
		System.setSecurityManager(exitCatcher(status));
		try {
			SwingUtilities.invokeLater(() -> italian.actionPerformed(null));
			JOptionPane pane = waitFor(() -> optionPane(Application.getText("ChangeLanguageMessage")));
			onEdt(() -> pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
			// Waits until the program has tried to exit.
			waitFor(() -> status.get());
		} finally {
			// Removed in finally, so later exits are no longer caught.
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), status.get());
		assertEquals("it", ConfigManager.getInstance().getSelectedLanguage().getShortName());
		File launcherLog = new File(base, "ProjectViewer.exe.log");
		// The log file next to the copied launcher shows that the restart started it.
		assertTrue(waitFor(() -> launcherLog.exists() ? Boolean.TRUE : null));
	}

	@Test
	public void b2_dateFormatOfTheTable() throws Exception {
		File plan = new File(base, "Plan.xml");
		// A minimal MS Project XML plan with one task, so a project is loaded for the date format
		// dialog.
		Files.write(plan.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>Plan</Name>"
				+ "<StartDate>2024-03-04T08:00:00</StartDate><FinishDate>2024-03-05T17:00:00</FinishDate><Tasks>"
				+ "<Task><UID>1</UID><ID>1</ID><Name>Entwurf</Name><OutlineLevel>1</OutlineLevel>"
				+ "<Start>2024-03-04T08:00:00</Start><Finish>2024-03-05T17:00:00</Finish><Duration>PT16H0M0S</Duration>"
				+ "<DurationFormat>7</DurationFormat><Summary>0</Summary><Milestone>0</Milestone><Critical>1</Critical></Task>"
				+ "</Tasks></Project>").getBytes(StandardCharsets.UTF_8));
		SwingUtilities.invokeLater(() -> ApplicationController.loadProjectFile(plan.getAbsolutePath()));
		// The date format action being enabled is taken as the sign that the plan has loaded.
		waitFor(() -> CentralAction.getAction(Types.DateFormat).isEnabled() ? Boolean.TRUE : null);

		JDialog dialog = open(Types.DateFormat, Application.getText("DialogDateFormatTitel"));
		onEdt(() -> {
			// Picks the fourth entry, index 3, which the assertions match with the MspDateFormat3
			// text.
			find(dialog, JComboBox.class).get(0).setSelectedIndex(3);
			button(dialog, Application.getText("DialogDateFormatButtonSave")).doClick();
		});
		String format = Application.getText("MspDateFormat3");
		assertEquals(format, ConfigManager.getInstance().getUserConfiguration().getTableDateFormat());
		// SimpleDateFormat.equals compares pattern and symbols, so this checks that the table now
		// uses the saved pattern.
		assertEquals(new SimpleDateFormat(format), showingWindow().getProjectView().getJGantt().getTableDateFormat());
	}

	@Test
	public void b3_recentFileEntryOpensItsFile() throws Exception {
		String missing = new File(base, "fehlt.mpp").getAbsolutePath();
		onEdt(() -> {
			// Saves a connection to a file that does not exist, then rebuilds the File menu's
			// recent list from the configuration.
			ConfigManager.getInstance().saveConnection(new ConnectionInfoMPP(-1, "", false, missing));
			showingWindow().updateRecentMPPFileList();
		});
		// one entry for the one MPP connection, named by its file
		List<JMenuItem> recent = new ArrayList<JMenuItem>();
		for (Component item : showingWindow().getJMenuBar().getMenu(0).getMenuComponents()) {
			if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof SelectMppAction) {
				recent.add((JMenuItem) item);
			}
		}
		assertEquals(1, recent.size());
		assertEquals(missing, recent.get(0).getText());
		// Clicked later on the event thread, because the not-found message is modal.
		SwingUtilities.invokeLater(recent.get(0)::doClick);
		// The message is the CANNOT_FIND_FILE text, a blank and the full path.
		JOptionPane notFound = waitFor(() -> optionPane(Application.getText("CANNOT_FIND_FILE") + " " + missing));
		onEdt(() -> notFound.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
	}

	@Test
	public void b4_unreadablePlanFileShowsAnError() throws Exception {
		String broken = new File(base, "kaputt.mpp").getAbsolutePath();
		// Plain text under an .mpp name, which the loader cannot read.
		Files.write(new File(broken).toPath(), "kein Projektplan".getBytes(StandardCharsets.UTF_8));
		SwingUtilities.invokeLater(() -> ApplicationController.loadProjectFile(broken));
		JOptionPane error = waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// The error dialog is found by its title, the file's full path, and answered
				// through its first option pane.
				if (window instanceof JDialog && window.isShowing() && broken.equals(((JDialog) window).getTitle())) {
					return find(window, JOptionPane.class).get(0);
				}
			}
			return null;
		});
		onEdt(() -> error.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
	}

	@Test
	public void c0_wrongAdminPasswordKeepsAdminMenuHidden() throws Exception {
		// Runs before c_ in name order, so the admin menu is still closed here.
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.OpenAdminMenu).actionPerformed(null));
		JOptionPane pane = waitFor(() -> optionPane(Application.getText("TIME_REPORT_LOGIN_PLEASE_ENTER_PASSWORD")));
		onEdt(() -> {
			find(pane, JPasswordField.class).get(0).setText("falsch");
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		// Waits for the wrong-password message before checking that the menus stay unchanged.
		JOptionPane wrong = waitFor(() -> optionPane(Application.getText("TIME_REPORT_LOGIN_PASSWOR_IS_WRONG")));
		onEdt(() -> wrong.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		assertFalse(menuItem(Types.ManageMenus).isVisible());
		assertTrue(menuItem(Types.OpenAdminMenu).isVisible());
	}

	@Test
	public void c_adminLoginUnhidesAdminMenu() throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.OpenAdminMenu).actionPerformed(null));
		JOptionPane pane = waitFor(() -> optionPane(Application.getText("TIME_REPORT_LOGIN_PLEASE_ENTER_PASSWORD")));
		onEdt(() -> {
			// The password the copied configuration must accept; f changes it afterwards.
			find(pane, JPasswordField.class).get(0).setText("Apv1!");
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		// Polls until the login has unhidden the admin entries.
		waitFor(() -> menuItem(Types.ManageMenus).isVisible() ? Boolean.TRUE : null);
		assertFalse(menuItem(Types.OpenAdminMenu).isVisible());
	}

	@Test
	public void c2_provideLanguagesHidesUncheckedLanguage() throws Exception {
		JDialog dialog = open(Types.ProvideLanguage, Application.getText("DialogProvideLanguagesTitel"));
		onEdt(() -> {
			// Unchecks the first language; the stored flags must then begin with 0, and the first
			// language's action and its entry in the second menu are hidden.
			find(dialog, JCheckBox.class).get(0).setSelected(false);
			button(dialog, Application.getText("DialogProvideLanguagesButtonSave")).doClick();
		});
		assertTrue(ConfigManager.getProperty(ConfigManager.PropertyType.AvailableLanguages).startsWith("0"));
		assertFalse(LanguageUtil.getLanguageActionList().get(0).isVisible());
		JMenuItem first = (JMenuItem) showingWindow().getJMenuBar().getMenu(1).getMenuComponent(0);
		assertFalse(first.isVisible());
	}

	@Test
	public void d_startPageAndLogoPaths() throws Exception {
		JDialog dialog = open(Types.ManageStartbidschimPfad, Application.getText("DialogStartbildschirmPfadTitel"));
		onEdt(() -> {
			// Each path dialog saves its text field unchanged into its configuration property.
			find(dialog, JTextField.class).get(0).setText("file:/tmp/start.html");
			button(dialog, Application.getText("DialogStartbildschirmPfadButtonSave")).doClick();
		});
		assertEquals("file:/tmp/start.html", ConfigManager.getProperty(ConfigManager.PropertyType.StartbildschirmPfad));

		JDialog logo = open(Types.ManageLogoPfad, Application.getText("DialogLogoPfadTitel"));
		onEdt(() -> {
			find(logo, JTextField.class).get(0).setText("file:/tmp/logo.gif");
			button(logo, Application.getText("DialogLogoPfadButtonSave")).doClick();
		});
		assertEquals("file:/tmp/logo.gif", ConfigManager.getProperty(ConfigManager.PropertyType.LogoPfad));
	}

	@Test
	public void e_manageMenusHidesUncheckedEntry() throws Exception {
		JDialog dialog = open(Types.ManageMenus, Application.getText("DialogDisableMenusTitel"));
		onEdt(() -> {
			// the first flag is OpenProjectFile
			find(dialog, JCheckBox.class).get(0).setSelected(false);
			button(dialog, Application.getText("DialogDisableMenusButtonSave")).doClick();
		});
		// The stored flag string begins with the cleared flag.
		assertTrue(ConfigManager.getProperty(ConfigManager.PropertyType.ManageMenues).startsWith("0"));
		assertFalse(menuItem(Types.OpenProjectFile).isVisible());
	}

	@Test
	public void f_changeAdminPassword() throws Exception {
		JDialog dialog = open(Types.ChangePasswordAdmin, Application.getText("TIME_REPORT_CHANGE_PASSWORD_Title"));
		// The whole fill and click runs later, because saving shows a modal message.
		SwingUtilities.invokeLater(() -> {
			List<JPasswordField> fields = find(dialog, JPasswordField.class);
			// Current password, then the new one twice.
			fields.get(0).setText("Apv1!");
			fields.get(1).setText("Neu1!");
			fields.get(2).setText("Neu1!");
			button(dialog, Application.getText("TIME_REPORT_CHANGE_PASSWORD_SAVE")).doClick();
		});
		JOptionPane changed = waitFor(() -> optionPane(Application.getText("TIME_REPORT_CHANGE_PASSWORD_PASSWORD_CHANGED")));
		onEdt(() -> changed.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		// checkProperty compares the stored admin password with the new one.
		assertTrue(ConfigManager.checkProperty(ConfigManager.PropertyType.AdminPassword, "Neu1!"));
	}

	@Test
	public void g_licenceDialogRefusesLicenceFile() throws Exception {
		File licence = new File(base, "licence.xml");
		// A licence file that the program must refuse.
		Files.write(licence.toPath(), "<License><Key>3C3F786D6C3F3E</Key><Signature>AAAA</Signature></License>".getBytes(StandardCharsets.UTF_8));
		JDialog dialog = open(Types.LicenseDialog, Application.getText("JGANTT_BUTTON_TOOLTIP_LISENCEAGREEMENT"));
		SwingUtilities.invokeLater(() -> button(dialog, Application.getText("LICENSE_VIEW_BUTTON_READ_LICENSE")).doClick());
		JFileChooser chooser = waitFor(() -> showingPart(JFileChooser.class));
		onEdt(() -> {
			chooser.setSelectedFile(licence);
			chooser.approveSelection();
		});
		// Matched literally, not through getText.
		JOptionPane refused = waitFor(() -> optionPane("Lizenzdatei von APV 2.5 oder früher oder ungültig!"));
		onEdt(() -> refused.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		// Gives a wrong success message time to appear before checking that none does.
		Thread.sleep(300);
		assertNull(optionPane(Application.getText("LICENSE_VIEW_MESSAGE_GOOD_FILE")));
		// A refused file must neither be copied into the working folder nor turn the licence on.
		assertFalse(new File(base, "PViewer/license.xml").exists());
		assertFalse(LicenseManager.isLicensed());
		// Closes the licence dialog so it does not stay open for later tests.
		onEdt(dialog::dispose);
	}

	@Test
	public void h_aboutShowsVersion() throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.ContactInfo).actionPerformed(null));
		// The about message must contain the code version.
		JOptionPane about = waitFor(() -> optionPane(LicenseManager.getInstance().getCodeVersion()));
		onEdt(() -> about.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
	}

	/** Exit from the tray icon's menu, opened by a right click as X11 reports it (trigger on the press). */
	@Test
	@SuppressWarnings("removal")
	public void i_exitFromTheTrayEndsTheProgram() throws Exception {
		// trayer provides a system tray on the X display; it is destroyed in finally.
		Process trayer = new ProcessBuilder("trayer").start();
		AtomicReference<Integer> status = new AtomicReference<Integer>();
		try {
			waitFor(() -> java.awt.SystemTray.isSupported() ? Boolean.TRUE : null);
			// Creating the manager adds the tray icon whose listeners are fed next.
			new TrayIconManager();
			java.awt.TrayIcon icon = java.awt.SystemTray.getSystemTray().getTrayIcons()[0];
			JLabel source = new JLabel();
			onEdt(() -> {
				for (MouseListener listener : icon.getMouseListeners()) {
					// Listeners get the events directly on the event thread; the press carries the
					// popup trigger, the release does not.
					listener.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
					listener.mouseReleased(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
				}
			});
			JPopupMenu menu = waitFor(() -> showingPart(JPopupMenu.class));
			// The exit entry is expected first in the popup.
			JMenuItem exit = (JMenuItem) menu.getComponent(0);
			assertEquals(Application.getText("CentralActionCloseApplicationName"), exit.getText());
			System.setSecurityManager(exitCatcher(status));
			// doClick runs the action on this thread, so the SecurityException from the caught
			// exit lands in the catch below; reaching fail means no exit was tried.
			exit.doClick();
			fail("exit expected");
		} catch (SecurityException expected) {
			assertEquals(Integer.valueOf(0), status.get());
		} finally {
			System.setSecurityManager(null);
			trayer.destroy();
		}
	}

	// -------------------------------------------------------------------------

	/** Lets everything but System.exit, whose status it keeps. */
	@SuppressWarnings("removal")
	private static SecurityManager exitCatcher(AtomicReference<Integer> status) {
		return new SecurityManager() {
			// Allows every permission, so only exits are stopped.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int code) {
				status.set(Integer.valueOf(code));
				// Throwing stops the exit; the caller of System.exit receives the exception.
				throw new SecurityException("exit");
			}
		};
	}

	private static ApplicationWindow showingWindow() {
		for (Frame frame : Frame.getFrames()) {
			// The first showing main window, or null when none shows.
			if (frame instanceof ApplicationWindow && frame.isShowing()) {
				return (ApplicationWindow) frame;
			}
		}
		return null;
	}

	/** The main window once the start has configured it (it closes by disposing). */
	private static ApplicationWindow startedWindow() {
		ApplicationWindow window = showingWindow();
		// Null until the start has set dispose-on-close, so waitFor keeps polling.
		return window != null && window.getDefaultCloseOperation() == JFrame.DISPOSE_ON_CLOSE ? window : null;
	}

	/** The language menu's action for the language code. */
	private static LanguageAction language(String code) {
		for (LanguageAction action : LanguageUtil.getLanguageActionList()) {
			// Matches the language's short code, e.g. en or it.
			if (action.getLanguage().getShortName().equals(code)) {
				return action;
			}
		}
		throw new AssertionError("no language " + code);
	}

	/** The item of the main window's menu bar that runs the action. */
	private static JMenuItem menuItem(Types type) {
		ApplicationMenuBar bar = showingWindow().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component item : bar.getMenu(i).getMenuComponents()) {
				// Compared by identity with the action that CentralAction.getAction returns.
				if (item instanceof JMenuItem && ((JMenuItem) item).getAction() == CentralAction.getAction(type)) {
					return (JMenuItem) item;
				}
			}
		}
		throw new AssertionError("no menu item for " + type);
	}

	private static JDialog open(Types type, String title) throws Exception {
		// invokeLater because the action opens a modal dialog; the dialog is then found among the
		// showing windows by its title.
		SwingUtilities.invokeLater(() -> CentralAction.getAction(type).actionPerformed(null));
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
					return (JDialog) window;
				}
			}
			return null;
		});
	}

	private static JOptionPane optionPane(String messagePart) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				for (JOptionPane pane : find(window, JOptionPane.class)) {
					// Substring match on the message text, so part of a longer message is enough.
					if (String.valueOf(messageText(pane.getMessage())).contains(messagePart)) {
						return pane;
					}
				}
			}
		}
		return null;
	}

	private static String messageText(Object message) {
		// A message given as an array is joined line by line.
		if (message instanceof Object[]) {
			StringBuilder text = new StringBuilder();
			for (Object part : (Object[]) message) {
				text.append(part).append('\n');
			}
			return text.toString();
		}
		return String.valueOf(message);
	}

	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		// Twenty seconds overall, with 100 ms between tries.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			AtomicReference<T> result = new AtomicReference<T>();
			// The condition runs on the event thread, so it reads Swing state there; an exception
			// or null means not ready yet.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(condition.call());
				} catch (Exception e) {
					// not there yet
				}
			});
			if (result.get() != null) {
				return result.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

}
