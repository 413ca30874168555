package gui;

import elterex.DetectNaturalClass;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *Shows the progress and the report of the natural class detector, and lets
 *the user start and stop it. The parent form is disabled while this window is open.
 */
public final class ShowReport extends JFrame
                            implements ActionListener, WindowListener
{
	public ShowReport(DetectNaturalClass detector, Font IPAFont, Pheatures p)
	{
		super("Natural Class Report"); // set the window caption
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		dnc = detector;
		// Must happen before the thread is started, or the detector would have no window to report
		// to.
		dnc.setReportReceiver(this);
		font = IPAFont;
		
		parentForm = p;
		
		// Components are built before pack and setSize so the layout has something to measure;
		// setSize then overrides the packed size.
		buildComponents(getContentPane());
        
        pack();
		setSize(700, 600); // resize window
		setLocationRelativeTo(null); // put window at the center
		
		// The parent stays disabled until this window closes; both the Back button and
		// windowClosed enable it again.
		parentForm.setEnabled(false);
        
        addWindowListener(this);
	 	// The window listener is added before the window is shown, so no window events are missed.
	 	show();
	}

	Pheatures parentForm;
	JButton     
		quitB            = new JButton("Back"), 
		startB	   	     = new JButton("Start");
    String 
        report           = "Natural Class detector";
	Font
	    font;
	JScrollPane 
		scrollingArea;
    JTextArea
        outTA;
    JProgressBar
        progressBar;
    DetectNaturalClass
        dnc;
    JCheckBox
        shortestOnlyCB;
    Thread
        runningThing;
	
	/**
	 * Builds the progress bar, Start button and checkbox above a scrolling report area, with the
	 * Back button at the bottom right.
	 */
	public void buildComponents(Container container) 
	{
        JPanel
            progressP;

		progressP = new JPanel();
		progressP.setLayout(new BorderLayout());
        progressBar = new JProgressBar(0,100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(400, 30));
        shortestOnlyCB = new JCheckBox("Only look for specification with least features.");
        shortestOnlyCB.setSelected(true);
        progressP.add(progressBar, BorderLayout.WEST);
        progressP.add(startB, BorderLayout.EAST);
        progressP.add(shortestOnlyCB, BorderLayout.SOUTH);
        progressP.setBorder(BorderFactory.createEmptyBorder
                          (10, 10, 10, 10));

        outTA = new JTextArea(10, 50);
        // Requires outTA and progressBar to exist already, because setReport writes to both.
        setReport(report, 0);
        outTA.setFont(font);
        // Keeps the caret and selection at the top, so the start of the report is what shows
        // first.
        outTA.setSelectionStart(0);
        outTA.setSelectionEnd(0);
        
        scrollingArea = new JScrollPane(outTA);
        scrollingArea.setAutoscrolls(false);

		JPanel bottomP = new JPanel();
		bottomP.setLayout(new BorderLayout());
		JPanel bottomRightP = new JPanel();
		quitB		    .addActionListener(this);
		startB          .addActionListener(this);
	 	bottomRightP.add(quitB);
		bottomP.add(bottomRightP, BorderLayout.EAST); 
        
        JPanel mainP = new JPanel();
        mainP.setLayout(new BorderLayout());
        mainP.add(progressP, BorderLayout.NORTH);
        mainP.add(scrollingArea, BorderLayout.CENTER);
        mainP.add(bottomP, BorderLayout.SOUTH);
		mainP.setBorder(BorderFactory.createEmptyBorder (10, 10, 10, 10));
        
        container.add(mainP);
    }
   
    /**
     * Called from the detector's thread while it runs; p is a percentage within the bar's range of
     * 0 to 100.
     */
    public void setReport(String report, int p)
    {
        outTA.setText(report);
        progressBar.setValue(p);
        drawAgain();
    }
    
    public void taskIsDone()
    {
        runningThing = null;
        startB.setText("Start");
        setControlsEnabled(true);
        drawAgain();
    }
    
    /**
     * The Start button is left out on purpose, because it has to stay pressable to stop a running
     * task.
     */
    public void setControlsEnabled(boolean enab)
    {
        quitB.setEnabled(enab);
        shortestOnlyCB.setEnabled(enab);
    }
    
	public void actionPerformed(ActionEvent e)		
	{
		if (e.getSource() == quitB)
		{
			parentForm.setEnabled(true);
		    this.dispose();
		}
        
        if (e.getSource() == startB)
        {
            // A null runningThing means no task is running, so this press starts one; otherwise it
            // stops the current one.
            if (runningThing == null)
            {
                setControlsEnabled(false);
                startB.setText("Stop");
                startB.repaint();
                dnc.setShortestOnly(shortestOnlyCB.isSelected());
                runningThing = new Thread(dnc);
                runningThing.start();
            }
            else
            {
                // The interrupted worker ends its search at its next step, reports nothing more
                // and does not call taskIsDone.
                runningThing.interrupt();
                runningThing = null;
                startB.setText("Start");
                startB.repaint();
                setControlsEnabled(true);
            }
        }
	}	// end of actionPerformed
	
	public void windowActivated(WindowEvent e) {}	
	public void windowClosed(WindowEvent e) 
	{
		if (runningThing != null) runningThing.interrupt();
		parentForm.setEnabled(true);	
	}	
	public void windowClosing(WindowEvent e) {	} 
	/**
	 * Pulls this window back to the front whenever it loses focus, so it acts like a modal dialog
	 * over the disabled parent.
	 */
	public void windowDeactivated(WindowEvent e) 
	{
		this.requestFocus();
		this.toFront();
	}	
	public void windowDeiconified(WindowEvent e) {	}	
	public void windowIconified(WindowEvent e) 	{	}
	public void windowOpened(WindowEvent e) {}
 
    /**
     * Repaints the report area and the progress bar, irrespective of
     * whether they are changed, so that updates made during a running
     * task become visible.
     * Then goes to sleep for a few milliseconds to make sure the changes have been
     * registered.
     */
    public void drawAgain()
    {
        outTA.repaint();
        progressBar.repaint();
        try
        {
            // The short pause lets the Swing thread paint between updates when a worker calls this
            // in a tight loop.
            Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
            // Stop interrupts the worker, also while it sleeps here; the interrupt is kept for it.
            Thread.currentThread().interrupt();
        }
    }
}
