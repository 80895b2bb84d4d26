/*
 * Manual entry points for trying out the time-report manager on a local MS Access project
 * database. Each method takes the TimeReportManager singleton and builds a ConnectionInfoMsAccess.
 * All but main1 first call ensureTablesExist. They then read or write the selected Windows-login
 * field, or save a sample TimeReport.
 */
package de.belreto.pow.timereport.test;

import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.timereport.TimeReportManager;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.pow.timereport.model.TimeEntry;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.MspField;

public class TestTimeReport {
	public static void main1(String[] args) {
		TimeReportManager tm = TimeReportManager.getInstance();
		ConnectionInfoMsAccess conInf = new ConnectionInfoMsAccess(1L,"Hallo",true, "c:/Projekt1.mpd");
		System.out.println(tm.getSelectedField(conInf,FieldsDAO.Type.WINDOWS_LOGIN));
	}
	public static void main2(String[] args) {
		TimeReportManager tm = TimeReportManager.getInstance();
		ConnectionInfoMsAccess conInf = new ConnectionInfoMsAccess(1L,"Hallo",true, "c:/Projekt1.mpd");
		tm.ensureTablesExist(conInf);
		System.out.println(tm.getSelectedField(conInf,FieldsDAO.Type.WINDOWS_LOGIN));
	}
	public static void main3(String[] args) {
		TimeReportManager tm = TimeReportManager.getInstance();
		ConnectionInfoMsAccess conInf = new ConnectionInfoMsAccess(1L,"Hallo",true, "c:/Projekt1.mpd");
		tm.ensureTablesExist(conInf);
		MspField field = tm.getSelectedField(conInf,FieldsDAO.Type.WINDOWS_LOGIN); 
		System.out.println("#main "+field);
		// Reading the field again after setting it shows whether the new choice was stored.
		tm.setSelectedField(conInf,FieldsDAO.Type.WINDOWS_LOGIN,new MspField(Msp.RESOURCE_WINDOWS_USER_ACCOUNT,1));
		System.out.println("#"+tm.getSelectedField(conInf,FieldsDAO.Type.WINDOWS_LOGIN));
	}
	public static void main(String[] args) {
		TimeReportManager tm = TimeReportManager.getInstance();
		ConnectionInfoMsAccess conInf = new ConnectionInfoMsAccess(1L,"Hallo",true, "c:/Projekt1.mpd");
		tm.ensureTablesExist(conInf);
		TimeReport tr = new TimeReport();
		tr.setProjectId(11);
		tr.setTaskId(121);
		tr.setResourceId(131);
		tr.setAssignmentId(141);
		tr.setProjectName("Project2");
		tr.setTaskName("Task2");
		tr.setResourceName("Resource2");
		tr.setPercentComplete(88);

		// newTimeEntryFromUI leaves the stored work at 0 and the comment empty, so getStatus
		// reports NEW for each entry. 1000000 ms shows as about 0.28 hours in the UI, and 1000000
		// / 60 = 16666 in MSP format. getSumOfWork is therefore 66664 for the four dates.
		tr.addEntry(TimeEntry.newTimeEntryFromUI("2005-04-05",1000000,"Hallo5"));
		tr.addEntry(TimeEntry.newTimeEntryFromUI("2005-04-06",1000000,"Hallo6"));
		tr.addEntry(TimeEntry.newTimeEntryFromUI("2005-04-07",1000000,"Hallo7"));
		tr.addEntry(TimeEntry.newTimeEntryFromUI("2005-04-08",1000000,"Hallo8"));
		tm.saveTimeReport(conInf,tr);
	}
}
