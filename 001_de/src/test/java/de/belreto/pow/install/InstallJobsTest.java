package de.belreto.pow.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.beq.util.win32.registry.RegistryException;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RootKey;

import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.ApvStarter;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.util.UiUtil;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static de.belreto.pow.test.Components.find;
import static de.belreto.pow.test.Components.onEdt;
import static de.belreto.pow.test.Components.showingPart;
import static de.belreto.pow.test.Components.waitFor;

/**
 * Jobs 37-39 in a copy of the working folder: the MS Project add-in copied; install/update through
 * the -Cupdate switch, clicked through its wizard pages, writing the autostart value into the
 * registry stand-in; uninstall through -Cuninstall. Needs a display (xvfb-run).
 */
public class InstallJobsTest {

	private static final String RUN = "Software\\Microsoft\\Windows\\CurrentVersion\\Run";

	@BeforeClass
	public static void workingFolder() throws Exception {
		WorkingFolder.copy();
	}

	@Test
	public void installWritesTheAutostartValue() throws Exception {
		RegistryKey run = new RegistryKey(RootKey.HKEY_CURRENT_USER, RUN);
		try {
			run.deleteValue("APV");
		} catch (RegistryException e) {
			// not there yet
		}
		Thread starter = new Thread(() -> ApvStarter.main(new String[] { "-Cupdate" }));
		starter.setDaemon(true);
		starter.start();

		// the welcome page: another language than the program has, so the install ends in a restart
		Object language = ConfigManager.getInstance().getSelectedLanguage();
		SelectLanguageDialog welcome = waitFor(() -> showing(SelectLanguageDialog.class, null));
		SwingUtilities.invokeLater(() -> {
			for (JRadioButton option : find(welcome, JRadioButton.class)) {
				if (!option.getClientProperty("language").equals(language)) {
					option.doClick();
				}
			}
		});
		forward(waitFor(() -> showing(SelectLanguageDialog.class, welcome)));
		forward(waitFor(() -> showing(SelectVersionDialog.class, null)));
		ExecutionTypeDialog executionType = waitFor(() -> showing(ExecutionTypeDialog.class, null));
		assertEquals(Boolean.TRUE, onEdt(() -> find(executionType, JRadioButton.class).get(0).isSelected()));
		forward(executionType);
		// the restart finds no ProjectViewer.exe in this folder and says so: the value is written by then
		JOptionPane restartFailed = waitFor(() -> showingPart(JOptionPane.class));
		assertEquals(ResourceNames.PROJECT_VIEWER_EXE + " isservice", run.getValue("APV").getData());
		onEdt(() -> {
			restartFailed.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		forward(waitFor(() -> showing(FinishDialog.class, null)));
	}

	/** Job 39: -Cuninstall leads through file extension and shortcuts to the finish page. */
	@Test
	public void uninstallWalksToTheFinishPage() throws Exception {
		Thread starter = new Thread(() -> ApvStarter.main(new String[] { "-Cuninstall" }));
		starter.setDaemon(true);
		starter.start();
		forward(waitFor(() -> showing(SelectLanguageDialog.class, null)));
		forward(waitFor(() -> showing(FileExtensionDialog.class, null)));
		forward(waitFor(() -> showing(ShortcutsDialog.class, null)));
		FinishDialog finish = waitFor(() -> showing(FinishDialog.class, null));
		assertTrue(InstallController.controller.isUninstall());
		forward(finish);
	}

	/** Job 37, behind its licence check: the add-in file lands in the folder chosen in the dialog. */
	@Test
	public void addInIsCopiedIntoTheChosenFolder() throws Exception {
		File target = Files.createTempDirectory("addins").toFile();
		SwingUtilities.invokeLater(() -> UiUtil.open(CopyMspAddinDialog.class, (Frame) null));
		CopyMspAddinDialog dialog = waitFor(() -> showing(CopyMspAddinDialog.class, null));
		SwingUtilities.invokeLater(() -> button(dialog, CopyMspAddinDialog.getText("SelectAddInDirectory")).doClick());
		JDirectoryChooser chooser = waitFor(() -> showingPart(JDirectoryChooser.class));
		onEdt(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
			return null;
		});
		onEdt(() -> {
			button(dialog, CopyMspAddinDialog.getText("Copy")).doClick();
			return null;
		});
		assertTrue(new File(target, "SmartProjectServer.dll").isFile());
		assertFalse(dialog.isShowing());
	}

	private static JButton button(Container container, String text) {
		for (JButton button : find(container, JButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static void forward(InstallDialog dialog) {
		SwingUtilities.invokeLater(() -> dialog.buttons.get(InstallDialog.Buttons.forward).doClick());
	}

	private static <T extends Window> T showing(Class<T> type, T other) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing() && window != other) {
				return type.cast(window);
			}
		}
		return null;
	}
}
