/*
 * Drives the Galilei window as a user would, by filling its corpus and query fields, clicking
 * Start and waiting on its runner thread before reading the report, and runs Test.main with
 * System.out captured. The first test checks the figures of the default query and the example
 * list; the second walks through rejected inputs, an unknown token and a stopped run; the third
 * checks one printed transformation. Runs within one test share a single window, so each run must
 * end before the next begins.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of Galilei and Test, started as their users start them.
 */
class ProgramsTest {

  static final String corpus = "stat-input/JapaneseWords.txt";

  /**
   * Four elements separated by ';', the third holding two features separated by ','.
   */
  static final String query = "+boundary ; +consonantal; +syllabic, -long ; +boundary";

  /** Presses Start as the user does and gives the report once the run has ended. */
  static String run(Galilei galilei, String corpusFile, String nGram) throws Exception {
    galilei.filenameT.setText(corpusFile);
    galilei.queryT.setText(nGram);
    galilei.startB.doClick();
    // Waiting on the runner thread keeps the report from being read while the run is still writing
    // to it.
    galilei.runner.join();
    // The button reads Start again only once the window is ready for another run.
    assertEquals("Start", galilei.startB.getText());
    return galilei.reportTA.getText();
  }

  @org.junit.jupiter.api.Test
  void galileiReportsTheStatisticsOfItsDefaultQuery() throws Exception {
    Galilei galilei = new Galilei();
    // Passing the fields' own text runs the corpus and query the window starts with.
    String report = run(galilei, galilei.filenameT.getText(), galilei.queryT.getText());
    assertTrue(report.contains("Inspected a total of 238 segments."), report);
    assertTrue(report.contains("Found 10 match(es)."), report);
    assertTrue(report.contains("Approx z-score=8.12961"), report);
    assertTrue(report.contains("47x\t[+boundary]"), report);
    assertTrue(report.contains("Some examples (possibly duplicate): #"), report);

    // With examples shown, each match is listed on its own line, bounded by '#'.
    galilei.showExamplesCB.setSelected(true);
    report = run(galilei, corpus, query);
    assertTrue(report.contains("#te#\n#ki#\n#me#\n#ko#\n#to#\n#chi#\n#ka#\n#su#\n#na#\n#cha#"), report);
    galilei.dispose();
  }

  @org.junit.jupiter.api.Test
  void galileiReportsEachMistakeAndReturnsToStart(@TempDir File dir) throws Exception {
    File unknownToken = new File(dir, "words.txt"), big = new File(dir, "big.txt");
    FileWriter writer = new FileWriter(unknownToken);
    // The middle line holds the token 'x', which the chart lacks; the run must still count the
    // other lines.
    writer.write("t e\nx\nt e\n");
    writer.close();
    writer = new FileWriter(big);
    // One hundred thousand repetitions make the run long enough that the second click lands
    // mid-run.
    for (int i = 0; i < 100000; i++)
      writer.write("k a t a n a # ");
    writer.close();
    // Each case gives the corpus path, the query and the message expected; a query of one element
    // is rejected like an empty one.
    String[][] cases = {
      { "  ", query, "Please select a corpus file." },
      { corpus, "", "Please enter a query string" },
      { corpus, "+high", "Please enter a query string" },
      { corpus, "+boundary ; +tone", "I don't know the feature 'tone'" },
      { new File(dir, "missing.txt").getPath(), query, "Not enough segments in the corpus" },
    };
    Galilei galilei = new Galilei();
    for (int i = 0; i < cases.length; i++) {
      String report = run(galilei, cases[i][0], cases[i][1]);
      assertTrue(report.contains(cases[i][2]), report);
      // A rejected input must end the run before any statistics are printed.
      assertTrue(!report.contains("Inspected a total"), report);
    }
    // an unknown token is reported, and the corpus is read on to its end
    String report = run(galilei, unknownToken.getPath(), query);
    assertTrue(report.contains("ERROR: I could not find 'x' in my feature charts"), report);
    assertTrue(report.contains("Inspected a total of 8 segments.\nFound 1 match(es)."), report);

    // Stop ends a long run at once, with no report
    galilei.filenameT.setText(big.getPath());
    galilei.startB.doClick();
    Thread.sleep(300);
    // A click while running acts as Stop.
    galilei.startB.doClick();
    // The timeout keeps a run that fails to stop from hanging the suite; isAlive then shows
    // whether it ended.
    galilei.runner.join(5000);
    assertTrue(!galilei.runner.isAlive());
    assertEquals("Start", galilei.startB.getText());
    assertTrue(!galilei.reportTA.getText().contains("Inspected a total"), galilei.reportTA.getText());
    galilei.dispose();
  }

  @org.junit.jupiter.api.Test
  void testAppliesTheDependencyRules() throws Exception {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The UTF-8 stream keeps the printed symbols intact, and finally restores the console even
    // when main throws.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      Test.main(new String[0]);
    } finally {
      System.setOut(console);
    }
    // +high > -low and +front > -back act, since the antecedent holds variables and matches none
    assertTrue(out.toString("UTF-8").contains("Out: ?=[-back, +front, +high, -low]"), out.toString());
  }
}
