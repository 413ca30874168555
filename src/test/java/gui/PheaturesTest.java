/*
 * Tests the Pheatures window by driving its Swing components as a user would: filling query rows,
 * selecting chart rows, clicking buttons, and reading the message areas and any windows the clicks
 * open. The helpers share one Pheatures per test. opened finds new windows through
 * Window.getWindows, and closeWindows disposes them all after each test so none carries over.
 * search starts a natural-class search in a ShowReport and polls its runningThing field until the
 * worker thread is gone.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elterex.Symbol;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PheaturesTest {

  /**
   * JUnit Jupiter makes a new test-class instance for every test method by default, so each test
   * starts from a fresh Pheatures.
   */
  Pheatures pheatures = new Pheatures();

  @AfterEach
  void closeWindows() {
    // A disposed window can still be listed by getWindows, which is why opened also requires
    // isDisplayable.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      windows[i].dispose();
  }

  /** Fills in the blank row of the query as the user does: the value, then the feature. */
  void addToQuery(String value, String feature) {
    // The next call targets the new last row, so consecutive calls build up a query of several
    // features, as +syllabic then +high does below.
    int row = pheatures.queryModel.getRowCount() - 1;
    pheatures.queryModel.setValueAt(value, row, 0);
    pheatures.queryModel.setValueAt(feature, row, 1);
  }

  /**
   * Returns -1 when no chart symbol has the label, and select would pass that on unchanged.
   */
  int rowOf(String label) {
    for (int i = 0; i < pheatures.chart.symbols.length; i++)
      if (pheatures.chart.symbols[i].getLabel().equals(label))
        return i;
    return -1;
  }

  /**
   * Adds to the current selection instead of replacing it, so the tests call clearSelection before
   * choosing another set.
   */
  void select(String[] labels) {
    for (int i = 0; i < labels.length; i++)
      pheatures.chartTable.addRowSelectionInterval(rowOf(labels[i]), rowOf(labels[i]));
  }

  Window opened(Class type) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      if (type.isInstance(windows[i]) && windows[i].isDisplayable())
        return windows[i];
    return null;
  }

  @Test
  void theQueryListsTheMatchingSoundsAndItsFaults() throws Exception {
    addToQuery("+", "syllabic");
    addToQuery("+", "high");
    assertEquals("Query [+syllabic, +high] matches: i, u, iː, uː\n", pheatures.messageTA.getText());

    pheatures.showB.doClick();
    FrameFeatureList matches = (FrameFeatureList) opened(FrameFeatureList.class);
    assertEquals("i, u, iː, uː", matches.features.toString());
    assertEquals(pheatures.messageTA.getText(), matches.messageTA.getText());
    // The main frame stays disabled while the match list is open; the empty invokeAndWait lets the
    // events queued by Quit run before the frame is checked again.
    assertFalse(pheatures.isEnabled());
    matches.quitB.doClick();
    EventQueue.invokeAndWait(() -> {});
    assertTrue(pheatures.isEnabled());

    // Adding +low next to +high yields a contradiction message, while an unknown feature name
    // replaces the whole message.
    addToQuery("+", "low");
    assertTrue(pheatures.messageTA.getText().contains("cannot occur together: =[+high, +low]"));
    addToQuery("+", "tone");
    assertEquals("I don't know the feature 'tone'\n", pheatures.messageTA.getText());
  }

  @Test
  void theRowLastClickedIsTheReferent() {
    select(new String[] { "i" });
    assertEquals("i", pheatures.chart.getReferent().getLabel());
    // With i as referent, a cell of u is shaded where u has the same value as i (high) and black
    // where it differs (front).
    int high = 3 + 12, front = 3 + 14;
    Component same = pheatures.chartTable.prepareRenderer(
        pheatures.chartTable.getCellRenderer(rowOf("u"), high), rowOf("u"), high);
    assertEquals(JTableFeatures.shaded, same.getForeground());
    Component other = pheatures.chartTable.prepareRenderer(
        pheatures.chartTable.getCellRenderer(rowOf("u"), front), rowOf("u"), front);
    assertEquals(JTableFeatures.black, other.getForeground());
  }

  /** Presses Start in the report window and waits until the search has ended. */
  String search(ShowReport report, boolean shortestOnly) throws Exception {
    report.shortestOnlyCB.setSelected(shortestOnly);
    report.startB.doClick();
    // Polls every 20 ms for at most 500 rounds, about ten seconds; the Start label check then
    // shows the search really ended and the wait did not simply run out.
    for (int i = 0; i < 500 && report.runningThing != null; i++)
      Thread.sleep(20);
    assertEquals("Start", report.startB.getText());
    return report.outTA.getText();
  }

  @Test
  void theNaturalClassOfTheSelectedSounds() throws Exception {
    // With nothing selected, Natural only writes a prompt and opens no report.
    pheatures.naturalB.doClick();
    assertTrue(pheatures.messageTA.getText().contains("Please select some sounds"));
    assertNull(opened(ShowReport.class));

    select(new String[] { "i", "u" });
    pheatures.naturalB.doClick();
    ShowReport report = (ShowReport) opened(ShowReport.class);
    String text = search(report, true);
    assertTrue(text.contains("Common features =[-boundary, -consonantal, +syllabic"), text);
    assertTrue(text.endsWith("=[+high, -long]\n\n\nDone."), text);
    // one press searches again once a search has ended
    text = search(report, false);
    assertFalse(text.contains("absolute minimal"), text);
    assertTrue(text.contains("=[+syllabic, +high, -long]") && text.endsWith("Done."), text);
    report.quitB.doClick();

    // Cleared first because select only adds rows to the existing selection.
    pheatures.chartTable.clearSelection();
    select(new String[] { "a", "k" });
    pheatures.naturalB.doClick();
    text = search((ShowReport) opened(ShowReport.class), true);
    assertTrue(text.contains("Not definable in features"), text);
    ((ShowReport) opened(ShowReport.class)).quitB.doClick();

    // Stop ends a long search at once
    pheatures.chartTable.clearSelection();
    select(new String[] { "t" });
    pheatures.naturalB.doClick();
    report = (ShowReport) opened(ShowReport.class);
    // A full search for the single sound t is still running when Start is pressed again 300 ms
    // later, and that second press stops it, so the output never gets its closing Done.
    report.shortestOnlyCB.setSelected(false);
    report.startB.doClick();
    // Kept before stopping because the same field is what search polls until the worker is gone.
    Thread worker = report.runningThing;
    Thread.sleep(300);
    report.startB.doClick();
    worker.join(5000);
    assertFalse(worker.isAlive());
    assertEquals("Start", report.startB.getText());
    assertFalse(report.outTA.getText().endsWith("Done."), report.outTA.getText());
  }

  @Test
  void theTransformChangesTheSelectedSounds() {
    addToQuery("+", "syllabic");
    addToQuery("+", "high");
    select(new String[] { "a", "e", "k" });
    pheatures.transformB.doClick();
    FrameFeatureList results = (FrameFeatureList) opened(FrameFeatureList.class);
    assertTrue(results.features.getTransformed());
    // the rule +high > -low makes a into u; k becomes no sound of the chart
    assertEquals("u, i, ?", results.features.toString());
    assertEquals("a", results.features.symbols[0].getAntecedent());
    assertEquals("k", results.features.symbols[2].getAntecedent());
    assertEquals(Symbol.min, results.features.symbols[2].getFeatureValue(13));
    assertTrue(results.message.contains("k > ?: This symbol contains 1 contradiction(s)."), results.message);
    assertTrue(results.message.contains("=[+consonantal, +syllabic]"), results.message);
  }

  @Test
  void protoSymbolsTranslateValuesBothWays() {
    // The arrays pair up by index, so each internal character is checked against its display
    // string in both directions.
    char[] internal = { '0', '+', '-', 'a', 'A', 'b', 'B' };
    String[] display = { " ", "+", "\u2212", "\u03b1", "-\u03b1", "\u03b2", "-\u03b2" };
    for (int i = 0; i < internal.length; i++) {
      assertEquals(display[i], ProtoSymbol.translateToProto(internal[i]));
      assertEquals(internal[i], ProtoSymbol.translateFromProto(display[i]));
    }

    ProtoSymbol proto = new ProtoSymbol(new Symbol());
    proto.check();
    proto.values[0] = "\u03b1";
    proto.features[0] = "back";
    proto.check();
    proto.features[1] = "high";
    proto.check();
    // As asserted, each check leaves one blank row after the filled ones, and a row whose feature
    // is set back to blank is dropped.
    assertEquals(3, proto.features.length);
    // a row without a value yet is left out of the symbol
    assertEquals("=[aback]", proto.toSymbol().toString());
    proto.features[0] = " ";
    proto.check();
    assertEquals(2, proto.features.length);
    // After back is blanked, only the valueless high row is left, and nonVoid reports false.
    assertFalse(proto.nonVoid());
  }
}
