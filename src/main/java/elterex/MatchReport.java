package elterex;

/**
 * The outcome of matching a symbol against a pattern (Symbol.matchByFeatures): whether every value
 * agreed, whether the symbol carried every feature of the pattern, and what the variables bound to.
 */
public class MatchReport {

  // one entry per entry of Symbol.Variables; nul means the variable is still unbound
  public char[] variableSettings = new char[Symbol.Variables.length];

  boolean match = true;

  boolean allFeatures = true;

  public MatchReport() {
    for (int i = 0; i < this.variableSettings.length; i++)
      this.variableSettings[i] = Symbol.nul;
  }

  public boolean isMatch() {
    return this.match;
  }

  public void declareMisMatch() {
    this.match = false;
  }

  public boolean hasAllFeatures() {
    return this.allFeatures;
  }

  public void declareDoesntHaveFeature() {
    this.allFeatures = false;
  }
}
