package de.belreto.pow;

import de.belreto.pow.project.projectview.ProjectView;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread to load project in. Is needed because user can view progress of
 * loading
 */
public class LoadProjectThread
    extends Thread
{

    ApplicationWindow myApplicationStartup;
    Collection projects;

    /**
     * Starting in the constructor means creating this object begins loading.
     */
    public LoadProjectThread(Collection projects)
    {
        this.projects = projects;
        myApplicationStartup = ApplicationWindow.getInstance();
        start();
    }

    /**
     * load all mpp files in background and show progress bar on screen
     */
    @Override
    public void run()
    {

        // Fortschrittsanzeiger
        final LoadProgressBarPanel myProgressBarPanel = new LoadProgressBarPanel(100);
        // The shown window is changed on the Swing event thread only; this thread does the loading.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
        // Clears the whole content pane so only the progress bar shows while loading.
        myApplicationStartup.getContentPane().removeAll();
        myApplicationStartup.getContentPane().add(myProgressBarPanel,
            BorderLayout.SOUTH);
        ApplicationWindow.getInstance().validate();
        } });

        // Lade neuen Screen
        final ProjectView projectView = new ProjectView(projects);

        SwingUtilities.invokeLater(new Runnable() { public void run() {
        // Check wether current file-format is supported in free version. if not -> no project view.
        if ( !(projectView.isFormatUnsupported()) ) // unsupported projects should leave gray background
        {
            // Registered before being added so getProjectView already returns it during layout.
            ApplicationWindow.getInstance().setProjectView(projectView);
            ApplicationWindow.getInstance().getContentPane().add(projectView);
            ApplicationWindow.getInstance().validate();
            // Hidden while finishLayout runs, then shown again.
            projectView.setVisible(false);
            projectView.finishLayout();
            projectView.setVisible(true);
            // alle unnötigen Elemente entfernen

            myProgressBarPanel.stop();
        }
        else
        {
            // An unsupported format is neither registered nor added, so the content pane stays
            // empty behind the message.
            myApplicationStartup.getContentPane().repaint();
            myProgressBarPanel.stop();
            JOptionPane.showMessageDialog(
                null,
                (Application.getText("NOT_IN_FREE_AND_LIGHT_VERSION_MESSAGE")) + " (Project 98 MPP)",
                Application.getText("VERSION_TITLE"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        } });
    }

}
