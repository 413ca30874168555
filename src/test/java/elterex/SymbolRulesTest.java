/*
 * Checks, against one chart read from the Japanese feature file, how queries resolve shortened
 * feature names, how variables bind while matching, how query results nest as sets of sounds, and
 * which contradiction rules fire. Messages gathers what a check reports so its text can be
 * compared.
 */
package elterex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import communication.Reporter;

import inputoutput.FileReading;

import org.junit.jupiter.api.Test;

class SymbolRulesTest {

  /**
   * Read once and shared by every test, which only read it.
   */
  static final FeatureList chart = FileReading.readFeatureList("japanesefeatures.csv");

  /**
   * Appends each report to text and ignores the other calls.
   */
  static class Messages implements Reporter {
    StringBuffer text = new StringBuffer();

    public void report(String message) {
      text.append(message);
    }

    public void clearReport() {}

    public void putProgress(int p) {}

    public void taskIsDone() {}
  }

  @Test
  void featureNamesMayBeShortenedWhileTheyStayUnique() {
    Messages messages = new Messages();
    // The assertion below shows checkAgainst rewriting the query's features to the full lowercase
    // names.
    Symbol query = Symbol.parseFrom("+cons, -HIGH");
    assertTrue(query.checkAgainst(chart, messages));
    assertArrayEquals(new String[] { "consonantal", "high" }, query.features);
    // "con" starts both consonantal and continuant
    assertFalse(Symbol.parseFrom("+con").checkAgainst(chart, messages));
    assertEquals("I don't know the feature 'con'", messages.text.toString());
  }

  @Test
  void variablesBindOnFirstUseAndNonVariablesToTheOpposite() {
    // A lowercase letter is a variable and its capital the matching non-variable, which must take
    // the opposite value.
    Symbol sameValue = Symbol.parseFrom("asyllabic, aconsonantal");
    Symbol oppositeValues = Symbol.parseFrom("asyllabic, Aconsonantal");
    Symbol k = chart.symbolByLabel("k");
    MatchReport match = k.matchByFeatures(oppositeValues);
    assertTrue(match.isMatch());
    // The variable first meets the syllabic value of k, so it binds to minus and consonantal must
    // then be plus.
    assertEquals(Symbol.min, match.variableSettings[0]);
    assertFalse(k.matchByFeatures(sameValue).isMatch());
    assertTrue(chart.symbolByLabel("a").matchByFeatures(oppositeValues).isMatch());
    assertFalse(chart.symbolByLabel("j").matchByFeatures(oppositeValues).isMatch());
    // an unspecified value binds no variable
    assertFalse(k.matchByFeatures(Symbol.parseFrom("ahigh")).isMatch());
    // The chart has no tone feature, so the match reports a missing feature.
    assertFalse(k.matchByFeatures(Symbol.parseFrom("+tone")).hasAllFeatures());
  }

  @Test
  void aQueryResultContainsTheResultsOfNarrowerQueries() {
    QueryResult vowels = chart.executeQuery(Symbol.parseFrom("+syllabic"));
    QueryResult highVowels = chart.executeQuery(Symbol.parseFrom("+syllabic, +high"));
    assertTrue(vowels.contains(highVowels));
    assertFalse(highVowels.contains(vowels));
    assertTrue(QueryResult.fullFrom(chart).contains(vowels));
    QueryResult selected = new QueryResult(chart);
    // fromSymbols compares Symbol objects by identity, and query adds the chart's own objects, so
    // only the short high vowels are marked.
    selected.fromSymbols(chart.query(Symbol.parseFrom("+syllabic, +high, -long")));
    // Fails because the high vowels include long ones that the selection lacks.
    assertFalse(selected.contains(highVowels));
    assertTrue(highVowels.contains(selected));
    assertEquals("i, u", chart.query(Symbol.parseFrom("+syllabic, +high, -long")).toString());
  }

  @Test
  void contradictionsAreTheRulesWhoseEveryFeatureMatches() {
    Contradictions contradictions = new Contradictions();
    // The indices of the rules every feature of which the symbol matches.
    assertArrayEquals(new int[] { 0, 1 },
        contradictions.findContradictions(Symbol.parseFrom("+syllabic, +consonantal, +high, +low")));
    String report = contradictions.getReport(Symbol.parseFrom("+back, +high, +low"));
    assertTrue(report.startsWith("This symbol contains 1 contradiction(s)."), report);
    assertTrue(report.contains("cannot occur together: =[+high, +low]"), report);
    // With no rule matched the report is null, which runQuery checks before reporting.
    assertNull(contradictions.getReport(Symbol.parseFrom("+high, -low")));
    assertNull(contradictions.getReport(Symbol.parseFrom("+high")));
  }
}
