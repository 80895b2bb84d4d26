/*
 * Shows a progress bar driven by time, not by real work: a thread started in the constructor
 * raises the value every 30 ms, and stop fills the bar, ends the loop and removes the panel from
 * the main window.
 */
package de.belreto.pow;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress Panel to show the user how far loading MS Project file has come
 */
public class LoadProgressBarPanel
    extends JPanel
    implements Runnable
{
    /**
     * Volatile so the worker thread sees the write in stop and leaves its loop.
     */
    volatile boolean m_running = true;
    JProgressBar m_progressBar;
    Thread m_thread;

    int m_currentValue; // current Value (Show )
    int m_taskLength; // main value showning task length

    public LoadProgressBarPanel(int taskLength)
    {
        m_taskLength = taskLength;

        m_thread = new Thread(this);
        m_progressBar = new JProgressBar(0, taskLength);
        m_currentValue = 0;
        m_progressBar.setValue(m_currentValue);
        m_progressBar.setStringPainted(true);
        add(m_progressBar);

        // The bar is 10 pixels narrower than the main window, and getInstance creates that window
        // if none exists.
        Dimension screen = ApplicationWindow.getInstance().getSize();
        m_progressBar.setPreferredSize(new Dimension(screen.width - 10, 20));

        setPreferredSize(m_progressBar.getPreferredSize());

        m_thread.start();
    }

    // ----------------------------- Thread Methoden
    // -------------------------------
    @Override
    public void run()
    {
        while (m_running)
        {
            try
            {
                Thread.sleep(30);
            }
            catch (InterruptedException e)
            {
                System.out.println(e);
            }
            m_progressBar.setValue(m_currentValue);
            // The value is capped one below the maximum, so with taskLength 100 the bar rests at
            // 99 after about 3 seconds until stop sets 100.
            if ( m_currentValue < m_taskLength - 1 )
            {
                m_currentValue++;
            }
        }
    }

    public void stop()
    {
        // Guarded by m_running, so calling stop again does nothing.
        if ( m_running )
        {
            m_progressBar.setValue(m_taskLength);
            m_running = false;
            ApplicationWindow.getInstance().getContentPane().remove(this);
            ApplicationWindow.getInstance().getContentPane().validate();
        }
    }
}
