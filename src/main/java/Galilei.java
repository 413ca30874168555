import communication.Reporter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import statistics.Statistics;

/**
 * This class is doing almost all of the Graphical User Interface
 *
 */
public final class Galilei extends JFrame implements ActionListener, Reporter {
    /**
     * statistics and runner are replaced on every Start; running is true from just before runner
     * starts until taskIsDone resets it.
     */
    Statistics statistics;
    boolean running;
    Thread runner;

    /**
     * Galilei has a single window, which contains
     * everything the user might want at any one moment.
     */
    public Galilei() {
        super("Galilei - Exploring corpus features");
        // Closing the window disposes the frame without stopping runner; only Quit and Stop
        // interrupt it.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        buildComponents(getContentPane());
        running = false;
        pack();
        // setSize overrides the packed size, and centring comes last so it uses the final 500 by
        // 500 size.
        setSize(500, 500);
        setLocationRelativeTo(null);
    }

    // VARIABLES
    JButton quitB = new JButton("Quit");
    JButton browseB = new JButton("Browse");
    JButton startB = new JButton("Start");
    JTextArea reportTA = new JTextArea();
    JTextField filenameT = new JTextField();
    JTextField queryT = new JTextField();
    JProgressBar progressBar = new JProgressBar(0, 100);
    JCheckBox showExamplesCB = new JCheckBox("List all examples satisfying the nGram.");

/**
 * This method builds the interface. 
 */
    public void buildComponents(Container cp) {
        JPanel topP = new JPanel();
        topP.setLayout(new BoxLayout(topP, BoxLayout.PAGE_AXIS));
        topP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel corpusP = new JPanel();
        corpusP.setLayout(new BorderLayout());
        corpusP.add(new JLabel("Corpus file:  "), BorderLayout.WEST);
        corpusP.add(filenameT, BorderLayout.CENTER);
        corpusP.add(browseB, BorderLayout.EAST);
        JPanel queryP = new JPanel();
        queryP.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        queryP.setLayout(new BorderLayout());
        queryP.add(new JLabel("NGram query:  "), BorderLayout.WEST);
        queryP.add(queryT, BorderLayout.CENTER);
        queryP.add(startB, BorderLayout.EAST);
        JPanel examplesP = new JPanel();
        examplesP.add(showExamplesCB);
        topP.add(corpusP);
        topP.add(queryP);
        topP.add(examplesP);
        JPanel outP = new JPanel(new BorderLayout());
        outP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JScrollPane scrollingArea = new JScrollPane(reportTA);
        scrollingArea.setAutoscrolls(false);
        outP.add(scrollingArea, BorderLayout.CENTER);
        JPanel bottomP = new JPanel();
        bottomP.setLayout(new BorderLayout());
        JPanel bottomLeftP = new JPanel();
        bottomLeftP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bottomLeftP.add(progressBar);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(400, 20));
        bottomP.add(bottomLeftP, BorderLayout.CENTER);
        JPanel bottomRightP = new JPanel();
        bottomRightP.add(quitB);
        bottomP.add(bottomRightP, BorderLayout.EAST);
        JPanel mainP = new JPanel();
        mainP.setLayout(new BorderLayout());
        mainP.add(topP, BorderLayout.NORTH);
        mainP.add(outP, BorderLayout.CENTER);
        mainP.add(bottomP, BorderLayout.SOUTH);
        cp.add(mainP);

        quitB.addActionListener(this);
        browseB.addActionListener(this);
        startB.addActionListener(this);
        // Defaults shown at startup; the query text is passed to Statistics unparsed.
        filenameT.setText("stat-input/JapaneseWords.txt");
        queryT.setText("  +boundary ; +consonantal; +syllabic, -long ; +boundary ");
    }

//Below are the minimal methods required to interface Statistics with Galilei.
    /* (non-Javadoc)
	 * @see communication.Reporter#report(java.lang.String)
	 */
	public void report(String message) {
        // Each message is preceded by a newline, so after clearReport the first line is empty; the
        // whole text is copied on every call.
        reportTA.setText(reportTA.getText()+"\n"+message);
        drawAgain();
    }

	/* (non-Javadoc)
	 * @see communication.Reporter#clearReport()
	 */
	public void clearReport() {
        reportTA.setText("");
    }

	/* (non-Javadoc)
	 * @see communication.Reporter#putProgress(int)
	 */
	public void putProgress(int p) {
        progressBar.setValue(p);
        drawAgain();
    }

	/* (non-Javadoc)
	 * @see communication.Reporter#taskIsDone()
	 */
	public void taskIsDone() {
        running = false;
        // The bar reads 100 on every finish, including a user Stop.
        progressBar.setValue(100);
        startB.setText("Start");
    }

	/**
	 * Repaints the report area and progress bar, then yields briefly.
	 */
	public void drawAgain() {
		// repaint only queues a paint request; the 1 ms sleep gives the event thread a chance to
		// paint while a long-running caller keeps working.
		reportTA.repaint();
		progressBar.repaint();
		try { Thread.sleep(1); }
		// Stop interrupts the worker, also while it sleeps here; the interrupt is kept for its loop.
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /**
     * Handles the buttons; the running thread is switched off when the user quits or stops it.
     */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == quitB) {
			// runner is assigned before running becomes true, so it is non-null here.
			if (running) { runner.interrupt(); }
			dispose();
        }
		if (e.getSource()==startB) {
			if (!running) {
		    	// Query, file name and checkbox are read once here; editing them during a run does
		    	// not affect that run.
		    	statistics = new Statistics(this.queryT.getText(), this.filenameT.getText(), showExamplesCB.isSelected());
				statistics.setReporter(this);
				putProgress(0);
				startB.setText("Stop");
            	runner = new Thread(statistics);
            	running = true;
            	runner.start();
	        }
			else {
            	// The interrupted run ends at its next segment and calls taskIsDone itself.
            	runner.interrupt();
	        }
        }
		if(e.getSource() == browseB) {
            // The chooser opens in the working directory; approving only changes the text field.
            JFileChooser fc = new JFileChooser(".");
            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                System.out.println("Opening: " + file.toString() + ".");
                filenameT.setText(file.toString());
            } else {
                System.out.println("Open command cancelled by user.");
            }
        }
    }

/**
 * Tries to use the system look and feel.
 */
	public static final void prepareCreation() 
	{
		try {
			// Must run before any component is created, since components take the look and feel
			// current at creation; on failure the default stays.
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
	}
	
/**
 * This is to get the show on the road.	This is called from the command line.
 * @param args
 */
	public static void main(String[] args) {
		Galilei.prepareCreation();
		Galilei guiStats = new Galilei();
        guiStats.show();
	}
	
}
