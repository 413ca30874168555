package statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MatchesNGramTest {

  @Test
  void zScoreAndPValueOfAHandWorkedCase() {
    MatchesNGram matches = new MatchesNGram(new NGram("+high"));
    matches.total = 5;
    matches.countByItem[0] = 1;
    matches.count = 3;
    // 5 trials with p = 1/5: mu = 1 and sd = sqrt(5 * 0.2 * 0.8), so z = 2 / sqrt(0.8) = sqrt(5)
    assertEquals(Math.sqrt(5), matches.zScore(), 1e-9);
    // 3 is 2 above mu: P(K >= 3) = 10 * 0.2^3 * 0.8^2 + 5 * 0.2^4 * 0.8 + 0.2^5
    assertEquals(0.05792, matches.pValue(), 1e-12);
    // 0 is 1 below mu, so both tails count: P(K = 0) + P(K >= 2) = 0.32768 + 0.26272
    assertEquals(0.5904, MatchesNGram.binomCdf(5, 1, 0, 0.2), 1e-12);
    // thousands of trials don't overflow; a count at mu takes in every outcome
    assertEquals(1.0, MatchesNGram.binomCdf(5000, 2500, 2500, 0.5), 1e-9);
  }
}
