/*
 * Shows a FeatureList in a table styled by Pheatures.pimpFeatureTable, with an optional message
 * area above it and a Back button below. While the window is open, the parent Pheatures window is
 * disabled, which makes this window behave like a modal dialog. Disposing the window, through Back
 * or the close button, fires windowClosed, which re-enables the parent. Whenever the window is
 * deactivated it pulls itself back to the front.
 */
package gui;

import elterex.FeatureList;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class FrameFeatureList extends JFrame implements ActionListener, WindowListener {

  FeatureList features;

  Pheatures parentForm; // provides fonts and contradictions

  String message;

  /**
   * m may be null, which leaves out the message area. The parent must be assigned before
   * buildComponents, which reads its contradictions and ipafont.
   */
  public FrameFeatureList(FeatureList f, Pheatures p, String m) {
    super("Feature List");

    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    features = f;
    this.parentForm = p;
    this.message = m;

    buildComponents(getContentPane());

    pack();

    // Runs after pack, so the fixed size replaces the packed size.
    setSize(1100, 700);

    setLocationRelativeTo(null);
    addWindowListener(this);
    // Paired with windowClosed, which re-enables the parent.
    parentForm.setEnabled(false);

    show();
  }

  // Layout components:

  JButton quitB = new JButton("Back");

  JTable featureTable;

  JScrollPane scrollingArea;

  JTextArea messageTA;

  void buildComponents(Container container) {

    //get the feature pane
    JPanel featureP = new JPanel();
    featureP.setLayout(new BorderLayout());
    featureP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    featureTable = new JTable(this.features);
    Pheatures.pimpFeatureTable(featureTable, this.features, this.parentForm.contradictions);
    featureP.add(new JScrollPane(featureTable), "Center");

    //get the button pane
    JPanel buttonP = new JPanel();
    FlowLayout flowlay = new FlowLayout();
    flowlay.setAlignment(FlowLayout.TRAILING);
    buttonP.setLayout(flowlay);

    buttonP.add(quitB);
    quitB.addActionListener(this);

    JPanel mainP = new JPanel();
    mainP.setLayout(new BorderLayout());

    //get the message
    if (this.message != null) {
      this.messageTA = new JTextArea(5, 20);
      this.messageTA.setText(message);
      this.messageTA.setFont(this.parentForm.ipafont);

      // Putting the caret at the start makes the area open on the beginning of the message.
      this.messageTA.setSelectionStart(0);
      this.messageTA.setSelectionEnd(0); // nothing selected

      scrollingArea = new JScrollPane(messageTA);
      scrollingArea.setAutoscrolls(false);

      mainP.add(this.scrollingArea, "North");
    }

    mainP.add(featureP, "Center");
    mainP.add(buttonP, "South");

    container.add(mainP);

  }

  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == quitB) {
      this.dispose();
    }

  }

  public void windowActivated(WindowEvent e) {

  }

  /**
   * Fires after dispose, from Back or from the close button under DISPOSE_ON_CLOSE.
   */
  public void windowClosed(WindowEvent e) {
    this.parentForm.setEnabled(true);

  }

  public void windowClosing(WindowEvent e) {

    // doesn't do anything

  }

  public void windowDeactivated(WindowEvent e) {

    requestFocus(); // keep this window in front

    toFront();

  }

  public void windowDeiconified(WindowEvent e) {

  }

  public void windowIconified(WindowEvent e) {

  }

  public void windowOpened(WindowEvent e) {

  }

}
