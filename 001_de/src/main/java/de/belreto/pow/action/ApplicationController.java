/*
 * Static entry points for the viewer's menu actions. Each public method either opens a dialog,
 * forwards to the controller of the current project view, or changes a setting in ConfigManager.
 * Most dialogs are gated by a LicenseManager check, and the SPS server dialogs also need a good
 * database connection and a server login. Opening a file runs openProjectFile, then
 * loadProjectFile, which finds or creates a file connection and saves it. It then calls
 * loadProject, which marks the connection, loads its versions and projects, and hands the first
 * project to showProject. All shared state lives in the singletons ApplicationWindow,
 * ConfigManager, LoginManager and SPSManager.
 */
package de.belreto.pow.action;

import de.belreto.dialog.DateFormatDialog;
import de.belreto.dialog.DateRangeDialog;
import de.belreto.dialog.LogoPfadDialog;
import de.belreto.dialog.ManageLanguageMenuDialog;
import de.belreto.dialog.ManageMenusDialog;
import de.belreto.dialog.StartbildschirmPfadDialog;
import de.belreto.dialog.TimeReportingAdminDialog;
import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.ApvStarter;
import de.belreto.pow.LoadProjectThread;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoFile;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.dialog.verbindungsmanager.DBConnectionUI;
import de.belreto.pow.install.CopyMspAddinDialog;
import de.belreto.pow.install.InstallController;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.password.LoginManager;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.dialog.SpaltenzuordnungDialog;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.LisenceAgreement;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.ProjectViewController;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.dialog.ChangePasswordDAOAdmin;
import de.belreto.pow.sps.dialog.ChangePasswordDAOServer;
import de.belreto.pow.sps.dialog.ChangePasswordDialog;
import de.belreto.pow.sps.dialog.LocationsDialog;
import de.belreto.pow.sps.dialog.OpenProjectDialog;
import de.belreto.pow.sps.dialog.ad.ConfigADDialog;
import de.belreto.pow.sps.dialog.project.ProjectGroupsDialog;
import de.belreto.pow.sps.dialog.project.ProjectsDialog;
import de.belreto.pow.sps.dialog.user.UserGroupsDialog;
import de.belreto.pow.sps.dialog.user.UsersDialog;
import de.belreto.pow.util.ConnectionUtil;
import de.belreto.pow.util.FileFilterUtil;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.language.LanguageUtil;
import de.belreto.util.language.model.Language;
import de.belreto.util.model.StringElement;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

public class ApplicationController {

	private static final long serialVersionUID = 3546354351L;
	/**
	 * Single log4j Category shared by every static method for debug and error output.
	 */
	static Category log = Category.getInstance(ApplicationController.class.getName());

	/**
	 * Private so the class is never instantiated; all behaviour is reached through static calls.
	 */
	private ApplicationController() {
	}

	// /////////////////Configuration ////////////////////// Configuration
	// ///////////////////////// Configuration ///////////////////////////////
	// Configuration ///////////////////////// Configuration
	// ///////////////////////////////
	public static void openProjectGroupManager() {
		// The checks run in a fixed order: license, then database connection, then server login. A
		// missing license or a bad connection shows a message. A failed login returns silently,
		// because only the login step stops the dialog without a message here.
		if (LicenseManager.canUseSPS()) {
			if (SPSManager.getInstance().isDbConnectionGood()) {
				if (LoginManager.getInstance().isServerSucessfullyLoggedIn() == false) {
					return;
				}
				UiUtil.open(ProjectGroupsDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	/**
	 * Same three-step gate as openProjectGroupManager, opening the user group dialog.
	 */
	public static void openUserGroupManager() {
		if (LicenseManager.canUseSPS()) {
			if (SPSManager.getInstance().isDbConnectionGood()) {
				if (LoginManager.getInstance().isServerSucessfullyLoggedIn() == false) {
					return;
				}
				UiUtil.open(UserGroupsDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	/**
	 * Same license, connection and login gate, opening the user dialog.
	 */
	public static void openUserManager() {
		if (LicenseManager.canUseSPS()) {
			if (SPSManager.getInstance().isDbConnectionGood()) {
				if (LoginManager.getInstance().isServerSucessfullyLoggedIn() == false) {
					return;
				}
				UiUtil.open(UsersDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openDateFormatDialog() {
		// Only the date format license is checked; no server state is needed.
		if (LicenseManager.canChangeDateFormat()) {
			UiUtil.open(DateFormatDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openProjectManager() {
		// Same three-step gate as the other SPS managers, opening the projects dialog.
		if (LicenseManager.canUseSPS()) {

			if (SPSManager.getInstance().isDbConnectionGood()) {
				if (LoginManager.getInstance().isServerSucessfullyLoggedIn() == false) {
					return;
				}
				UiUtil.open(ProjectsDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openLocationManager() {
		// Checks only the SPS license, with no connection check, so this dialog still opens while
		// isDbConnectionGood is false.
		if (LicenseManager.canUseSPS()) {
			UiUtil.open(LocationsDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openOpenProjectBySpsDialog() {
		// Needs the license and a good connection, but unlike the manager dialogs it does not ask
		// for a server login.
		if (LicenseManager.canUseSPS()) {

			if (SPSManager.getInstance().isDbConnectionGood()) {
				UiUtil.open(OpenProjectDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openConfigADDialog() {
		// Same license, connection and login gate, opening the AD configuration dialog.
		if (LicenseManager.canUseSPS()) {
			if (SPSManager.getInstance().isDbConnectionGood()) {
				if (LoginManager.getInstance().isServerSucessfullyLoggedIn() == false) {
					return;
				}
				UiUtil.open(ConfigADDialog.class, ApplicationWindow.getInstance());
			} else {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("SpsPleaseDefineLocalLocaionFirst"));
			}
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openServerChangePasswordDialog() {
		if (LicenseManager.canUseTimeReporting()) {
			// Gated by the time reporting license, not the SPS one. The dialog is built here with
			// the server password DAO and passed to finishopen, instead of being opened by class.
			UiUtil.finishopen(new ChangePasswordDialog(ApplicationWindow.getInstance(), true, new ChangePasswordDAOServer()));
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openAdminChangePasswordDialog() {

		// Same dialog with the admin password DAO and no license check; the true argument is
		// passed the same way as for the server variant.
		UiUtil.finishopen(new ChangePasswordDialog(ApplicationWindow.getInstance(), true, new ChangePasswordDAOAdmin()));

	}

	public static void openTimeReportAdminDialog() {
		if (LicenseManager.canUseTimeReporting()) {
			UiUtil.open(TimeReportingAdminDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void openDynamicFeatureListDialog() {
		ConfigManager lm = ConfigManager.getInstance();
		// The option ids are the strings "true" and "false", and setFeatureList later receives
		// that string id. For example, if getFeatureList() is true the client option is
		// preselected, and choosing the server option passes "false".
		StringElement[] options = { new StringElement(Boolean.toString(true), Application.getText("DLG_FEATURE_LIST_CLIENT_VERSION")), new StringElement(Boolean.toString(false), Application.getText("DLG_FEATURE_LIST_SERVER_VERSION")) };
		StringElement selectedOption;
		if (lm.getFeatureList()) {
			selectedOption = options[0];
		} else {
			selectedOption = options[1];
		}
		selectedOption = (StringElement) JOptionPane.showInputDialog(ApplicationWindow.getInstance(), Application.getText("DLG_FEATURE_LIST_DESCRIPTION"), Application.getText("DLG_FEATURE_LIST_TITEL"), JOptionPane.QUESTION_MESSAGE, null, options, selectedOption);

		// showInputDialog returns null when the user cancels, so the stored feature list setting
		// stays unchanged.
		if (selectedOption != null) {
			lm.setFeatureList(selectedOption.getId());
		}

	}

	public static void openAdminDialog() {
		if (LicenseManager.canUseEinzelplatz_AND_Server_Version()) {
			ConfigManager configManager = ConfigManager.getInstance();
			StringElement[] options = { new StringElement("client", Application.getText("DLG_ADMIN_CLIENT_VERSION")), new StringElement("server", Application.getText("DLG_ADMIN_SERVER_VERSION")) };
			StringElement selectedOption;
			// Any stored version other than "server" preselects the client option, so an unknown
			// value still gives a valid default.
			if (configManager.getVersion().equals(options[1].getId()))
				selectedOption = options[1];
			else
				selectedOption = options[0];

			selectedOption = (StringElement) JOptionPane.showInputDialog(ApplicationWindow.getInstance(), Application.getText("DLG_ADMIN_DESCRIPTION"), Application.getText("DLG_ADMIN_TITEL"), JOptionPane.QUESTION_MESSAGE, null, options, selectedOption);

			// A cancelled dialog returns null and leaves the version setting untouched.
			if (selectedOption != null)
				configManager.setVersion(selectedOption.getId());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	// /////////////////Start ////////////////////// Start
	// ///////////////////////// Start ///////////////////////////////
	// Start ///////////////////////// Start ///////////////////////////////
	public static void openLicenseDialog() {
		UiUtil.open(LisenceAgreement.class, ApplicationWindow.getInstance());
	}

	public static void openContactInfo() {
		ProjectViewController.contactInfo();
	}

	public static void createJavaSharedArchive() {
		try {
			// The bundled runtime is started at a path relative to the working directory with
			// -Xshare:dump. The process is not waited for, and an IOException from starting it is
			// discarded.
			new ProcessBuilder("jre/bin/java", "-Xshare:dump").start();
		} catch (IOException e) {
		}
	}

	public static void showMessage() {
		JOptionPane.showMessageDialog(null, "Ich bin die Test-Action");
	}

	public static void closeApplication() {
		// Ends the JVM at once with status 0. Unlike closeApv, it resets no login state and does
		// not dispose the window.
		System.exit(0);
	}

	public static void startApv() {
		// A null or empty argument array is replaced by a fresh empty array; otherwise the
		// application arguments are passed through, and only the first one is logged.
		if (Application.getArgs() == null || Application.getArgs().length == 0) {
			log.debug(" - startAPV args");
			ApplicationWindow.main(new String[0]);
		} else {
			log.debug(new StringBuilder().append(" - startAPV args=").append(Application.getArgs()[0]).toString());
			ApplicationWindow.main(Application.getArgs());
		}
	}

	public static void install() {
		InstallController.install(ApplicationWindow.getInstance(), null);
	}

	public static void uninstall() {
		InstallController.uninstall(ApplicationWindow.getInstance());
	}

	public static void copyMSProjectAddIn() {
		// Copying the MS Project add-in is gated by the SPS license.
		if (LicenseManager.canUseSPS()) {
			UiUtil.open(CopyMspAddinDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	// /////////////////Offline ////////////////////// Offline
	// ///////////////////////// Offline ///////////////////////////////
	// Offline ///////////////////////// Offline ///////////////////////////////
	public static void openProjectFile() {
		FileFilterUtil filter;

		// The filter depends on the licenses: Excel and MSP XML gives all project types, Excel
		// alone gives MSP plus XLS, and anything else gives MSP only, even when MSP XML alone is
		// licensed.
		if (LicenseManager.canUseExcel() && LicenseManager.canUseMSP_XML()) {
			filter = new FileFilterUtil(FileFilterUtil.Extension.PROJECT_FILE_ALL);
		} else if (LicenseManager.canUseExcel()) {
			filter = new FileFilterUtil(FileFilterUtil.Extension.PROJECT_FILE_MSP_XLS);
		} else {
			filter = new FileFilterUtil(FileFilterUtil.Extension.PROJECT_FILE_ONLY_MSP);
		}
		String tFilename = filter.getFileName(ApplicationWindow.getInstance());

		// A null name means the chooser was cancelled, so nothing is loaded.
		if (tFilename != null) {
			loadProjectFile(tFilename);
		}
	}

	public static void loadProject() {
		ApplicationWindow.openProjectUI();
	}

	public static void loadProjectFile(String filename) {
		log.debug(" - loadMPPProject");
		// Quotes must be removed before the lookup and the extension check; otherwise a quoted
		// name matches no saved connection and yields no extension.
		filename = removeQuotes(filename);

		boolean connectionIsNew = false;
		ConnectionInfoFile connection = getConnectionFromConigFile(filename);
		// No saved file connection matched, so one is built from the extension, ignoring case. Id
		// -1 and an empty name are used. The mdb and mpd extensions both map to the Access
		// connection. For example, "Plan.MPP" gives a ConnectionInfoMPP.
		if (connection == null) {
			String extension = FileFilterUtil.getExtension(new File(filename));
			if (extension.equalsIgnoreCase("xls")) {
				connection = new ConnectionInfoExcel(-1, "", false, filename);
			} else if (extension.equalsIgnoreCase("mpp")) {
				connection = new ConnectionInfoMPP(-1, "", false, filename);
			} else if (extension.equalsIgnoreCase("mdb")) {
				connection = new ConnectionInfoMsAccess(-1, "", false, filename);
			} else if (extension.equalsIgnoreCase("mpd")) {
				connection = new ConnectionInfoMsAccess(-1, "", false, filename);
			} else if (extension.equalsIgnoreCase("xml")) {
				connection = new ConnectionInfoMSP_XML(-1, "", false, filename);
			}

			// Any extension not listed leaves connection null, yet it is still flagged as new.
			connectionIsNew = true;
		}
		if (ConnectionUtil.isFileExist(connection)) {
			log.debug(new StringBuilder(" - loadProject - fileExists ").append(connectionIsNew).toString());
			// New connections are saved only after the file is confirmed to exist, so a missing
			// file never lands in the stored connection list.
			if (connectionIsNew) {
				ConfigManager.getInstance().saveConnection(connection);
			}
			log.debug(" - loadProject - connection is saved");
			loadProject(connection, true);
		} else {
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), new StringBuilder().append(Application.getText("CANNOT_FIND_FILE")).append(" ").append(filename).toString(), filename, JOptionPane.ERROR_MESSAGE);
		}
	}

	private static String removeQuotes(String filename) {
		// Only a leading quote is checked, and then both the first and last character are cut off.
		// For example, "\"a.xml\"" becomes "a.xml". An empty string comes back as it is, and a
		// null filename throws at startsWith.
		if (filename.startsWith("\"")) {
			filename = filename.substring(1, filename.length() - 1);
		}
		return filename;
	}

	private static void loadProject(ConnectionInfoFile connection, boolean mark) {
		// Marking must come first: the version and project lists below are read from
		// getMarkedConnection(), not from the parameter. With mark false, whatever connection was
		// marked earlier is loaded.
		if (mark) {
			ConfigManager.getInstance().markConnection(connection);
			log.debug(" - loadMPPProject - connection marking");
		}
		log.debug(" - loadMPPProject - connection is marked");

		// The recent-file list is refreshed after marking, so it reflects the connection just
		// chosen.
		ApplicationWindow.getInstance().updateRecentMPPFileList();
		ProjectView.setResourceSelection(false);

		ProjectManager projectManager = ProjectManager.getInstance();
		ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
		Collection<Version> versionList = null;
		Collection<SimpleProject> projectList = null;
		// Any failure while loading versions or projects is logged and shown to the user, and no
		// project is shown.
		try {
			versionList = projectManager.getVersionList(markedConnection);
			projectList = projectManager.getProjectList(versionList, markedConnection);
		} catch (Exception ex) {
			log.error("VersionList, ProjectList", ex);
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), String.valueOf(ex), connection.getFileName(), JOptionPane.ERROR_MESSAGE);
		}

		// projectList stays null when loading the lists failed
		if (projectList != null && projectList.size() > 0) {
			// Only the first project of the loaded list is shown. Its Project collection is
			// fetched again through the marked connection.
			showProject(projectManager.getProject(projectList.iterator().next(), ConfigManager.getInstance().getMarkedConnection()));
		}
	}

	private static ConnectionInfoFile getConnectionFromConigFile(String filename) {
		// Only file-based connections are compared, by file name and ignoring case. The first
		// match in the order of the map's values wins, and null tells loadProjectFile to build a
		// new connection.
		for (ConnectionInfo connection : ConfigManager.getInstance().getConnections().values()) {
			if (connection instanceof ConnectionInfoFile) {
				ConnectionInfoFile fileConnection = (ConnectionInfoFile) connection;
				if (fileConnection.getFileName().equalsIgnoreCase(filename)) {
					return fileConnection;
				}
			}
		}
		return null;
	}

	public static void openConnectionDialog() {
		if (LicenseManager.canAccessDatabase()) {
			// This dialog uses the window's frame as its owner, unlike the other dialogs, which
			// use the window itself.
			UiUtil.open(DBConnectionUI.class, ApplicationWindow.getInstance().getFrame());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void closeApv() {
		// Both login states are reset before the window is disposed; the window's windowClosed
		// listener then releases its instance.
		LoginManager.getInstance().resetAdminLoggedIn();
		LoginManager.getInstance().resetServerLoggedIn();
		ApplicationWindow.getInstance().dispose();
	}

	// /////////////////Export ////////////////////// Export
	// ///////////////////////// Export ///////////////////////////////
	// Export ///////////////////////// Export ///////////////////////////////
	public static void exportToOutlook() {
		if (LicenseManager.canUseOutlook()) {
			getProjectViewController().exportToOutLook();
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	// /////////////////View ////////////////////// View
	// ///////////////////////// View ///////////////////////////////
	// View ///////////////////////// View ///////////////////////////////

	public static ProjectViewController getProjectViewController() {
		// showProject treats getProjectView() as possibly null, but this chain dereferences it
		// without a check. The view actions below therefore assume a project view is loaded.
		return ApplicationWindow.getInstance().getProjectView().getController();
	}

	public static void print() {
		// The false argument prints the full view; printTableOnly passes true.
		getProjectViewController().print(false);
	}

	public static void printTableOnly() {
		getProjectViewController().print(true);
	}

	public static void timeScaleFeiner() {
		// The two time scale methods change only the time axis, while groesser and kleiner call
		// the controller's general zoomIn and zoomOut.
		getProjectViewController().zoomInTimeScale();
	}

	public static void timeScaleGröber() {
		getProjectViewController().zoomOutTimeScale();
	}

	public static void groesser() {
		getProjectViewController().zoomIn();
	}

	public static void kleiner() {
		getProjectViewController().zoomOut();
	}

	public static void showAllLevels() {
		// Expands every level of the project tree; showTopLevel collapses it again.
		getProjectViewController().expandAll();
	}

	public static void showTopLevel() {
		getProjectViewController().collapseAll();
	}

	public static void fitIntoWindow() {
		// Fitting goes through the controller's date calculation object, not the controller
		// itself.
		getProjectViewController().getDateCalculation().fitInWindow();
	}

	public static void enableLinks() {
		// The link actions only switch the controller between enabledLinks and disabledLinks.
		getProjectViewController().enabledLinks();
	}

	public static void disableLinks() {
		getProjectViewController().disabledLinks();
	}

	// /////////////////Help ////////////////////// Help ///////////////////////// Help
	// ///////////////////////////////
	// Help ///////////////////////// Help ///////////////////////////////
	public static void changeLanguage(Language language) {
		// A restart happens only when LanguageUtil reports that the language change cannot be
		// applied in place.
		if (LanguageUtil.haveToResetAfterChangeLanguage(language, ApplicationWindow.getInstance())) {
			restartApv();
		}
	}

	public static void restartApv() throws HeadlessException {
		log.debug(new StringBuilder("ApplicationController - restartApv starterpath: ").append(ResourceNames.PROJECT_VIEWER_EXE).toString());
		System.out.println(new StringBuilder("ApplicationController - restartApv starterpath: ").append(ResourceNames.PROJECT_VIEWER_EXE).toString());
		// The new process is started from ResourceNames.PROJECT_VIEWER_EXE. The path is both
		// logged and printed to standard output.
		ProcessBuilder processBuilder = new ProcessBuilder(ResourceNames.PROJECT_VIEWER_EXE);
		processBuilder.directory();
		try {
			// The wrapper action server is stopped before the new instance starts, and this
			// process exits only once start() has succeeded. If start fails, the error message is
			// shown and this instance keeps running, with the wrapper server already stopped.
			ApvStarter.stopWrapperActionServer();
			processBuilder.start();
			closeApplication();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), new StringBuilder().append(Application.getText("RESTART_ACTION_COULD_NOT-RESTART")).append(" ").append(e.getMessage()).toString());
		}
	}

	public static void showProject(Collection<Project> projects) {

		// The current project view is removed from the content pane first, so the next one is not
		// added next to it.
		if (ApplicationWindow.getInstance().getProjectView() != null) {
			ApplicationWindow.getInstance().getContentPane().remove(ApplicationWindow.getInstance().getProjectView());
		}

		// The projects are handed to a new LoadProjectThread, and the reference to it is not kept.
		new LoadProjectThread(projects);
	}

	public static void manageExcelTemplates() {
		// Opening the column mapping dialog is gated by the Excel license.
		if (LicenseManager.canUseExcel()) {
			UiUtil.open(SpaltenzuordnungDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void createExcelTemplate() {
		UiUtil.open(LisenceAgreement.class, ApplicationWindow.getInstance());
	}

	public static void setExcelColumnToAnfang() {
		// The column setters all pass one Spalte.Type constant to the controller's setExcelColumn
		// and have no checks of their own.
		getProjectViewController().setExcelColumn(Spalte.Type.START);
	}

	public static void setExcelColumnToEbene() {
		getProjectViewController().setExcelColumn(Spalte.Type.LEVEL);
	}

	public static void setExcelColumnToEingerücktesTextfeld() {
		getProjectViewController().setExcelColumn(Spalte.Type.INDENDED_TEXT);
	}

	public static void setExcelColumnToEnde() {
		getProjectViewController().setExcelColumn(Spalte.Type.FINISH);
	}

	public static void setExcelColumnToHierarchie() {
		getProjectViewController().setExcelColumn(Spalte.Type.HIRARCHY);
	}

	public static void setExcelSpaltenzuordnungSpeichern() {
		// Forwards to the controller's createSpaltenzuordnung with no license check.
		getProjectViewController().createSpaltenzuordnung();
	}

	public static void setExcelColumnToTextFeld() {
		getProjectViewController().setExcelColumn(Spalte.Type.TEXT);
	}

	public static void setExcelColumnToVorgänger() {
		getProjectViewController().setExcelColumn(Spalte.Type.PREDECESSORS);
	}

	public static void schreibeExcelAnsicht() {
		// Forwards to the controller's schreibeSpaltenzuordnung.
		getProjectViewController().schreibeSpaltenzuordnung();
	}

	public static void test1() {
		// Hides the second entry of the language action list; test2 shows it again. The list needs
		// at least two entries.
		LanguageUtil.getLanguageActionList().get(1).setVisible(false);
	}

	public static void test2() {
		LanguageUtil.getLanguageActionList().get(1).setVisible(true);
	}

	public static void openDateFilterDialog(String attribute) {
		// Opens a modal range dialog for the given attribute name.
		UiUtil.finishopen(new DateRangeDialog(ApplicationWindow.getInstance(), true, attribute));
	}

	public static void filterByValue(String attribute, String value) {
		// The filter methods pass the attribute and the value or date range straight to the
		// controller; removeFilter clears them.
		getProjectViewController().filterByValue(attribute, value);
	}

	public static void removeFilter() {
		getProjectViewController().removeFilter();
	}

	public static void filterByRange(String attribute, Date fromDate, Date toDate) {
		getProjectViewController().filterByRange(attribute, fromDate, toDate);
	}

	public static void manageStartbidschimPfad() {
		// Each of the three path and menu dialogs below is gated by its own license check.
		if (LicenseManager.canUseStartScreen()) {
			UiUtil.open(StartbildschirmPfadDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void manageLogoPfad() {
		if (LicenseManager.canUseConfigureLogo()) {
			UiUtil.open(LogoPfadDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}

	public static void manageMenus() {
		if (LicenseManager.canUseManageMenues()) {
			UiUtil.open(ManageMenusDialog.class, ApplicationWindow.getInstance());
		} else {
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	};

	public static void setMenuToNormal() {
		// The menu type is stored as "Normal" before hideHiddenMenues runs; setMenuToProfi does
		// the same with "Expert".
		ConfigManager.setProperty(ConfigManager.PropertyType.MenuType, "Normal");
		ManageMenusDialog.hideHiddenMenues();
	}

	public static void setMenuToProfi() {
		ConfigManager.setProperty(ConfigManager.PropertyType.MenuType, "Expert");
		ManageMenusDialog.hideHiddenMenues();
	}

	public static void openAdminMenu() {
		// The login result is discarded, so enableDisableMenu runs whether or not the admin login
		// succeeded; openServerMenu does the same for the server login.
		LoginManager.getInstance().isAdminSucessfullyLoggedIn();
		ManageMenusDialog.enableDisableMenu();
	}

	public static void openServerMenu() {
		LoginManager.getInstance().isServerSucessfullyLoggedIn();
		ManageMenusDialog.enableDisableMenu();
	}

	public static void provideLanguage() {
		// Opens the language menu dialog modally, with no license check.
		UiUtil.finishopen(new ManageLanguageMenuDialog(ApplicationWindow.getInstance(), true));
	}
}
