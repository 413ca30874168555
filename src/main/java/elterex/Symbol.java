/*
 * Represents a labelled symbol as two parallel arrays: feature names and one-character values.
 * Symbols are built from an input row or a comma-separated query, then compared, copied, edited
 * and rewritten. Values are plus, min, nul, or variable markers used in rules. matchByFeatures
 * tests this symbol against a rule symbol and records variable bindings in a MatchReport;
 * applyTransformation reuses those bindings to build a rewritten symbol with an unknown label.
 * Every method that changes the number of features replaces both arrays together, so they stay the
 * same length and in step.
 */
package elterex;

import communication.Reporter;

public class Symbol {

  /**
   * values[i] always belongs to features[i]; the two arrays must keep the same length.
   */
  public String[] features = new String[0]; // features

  public char[] values = new char[0]; // values for features

  public String symbol = ""; // the label

  public String soundFile = ""; // filename with audio rendition

  /**
   * fromInput resets this to empty, and headerCopy carries it into every derived symbol.
   */
  public String antecedent = "";

  // label of a symbol whose value is not known
  public static final String unknown = "?";

  // These are INTERNAL values
  public static final char plus = '+';

  public static final char min = '-';

  public static final char nul = '0'; // unspecified feature value

  // for transformations: variables over feature values
  public static final char alpha = 'a';

  /**
   * Negated variable that stands for the opposite of whatever alpha is bound to.
   */
  public static final char nonalpha = 'A';

  public static final char beta = 'b';

  public static final char nonbeta = 'B';

  /**
   * Variables, nonVariables and displayVariables are index-aligned: index 0 is alpha and index 1
   * is beta. MatchReport.variableSettings uses the same slots, so alpha and nonalpha share one
   * binding.
   */
  public static final char[] Variables = { alpha, beta };

  public static final char[] nonVariables = { nonalpha, nonbeta };

  public static final char[] displayVariables = { '\u03b1', '\u03b2' };

  public static final char displayMin = '\u2212'; // minus sign

  public static final char displayNon = '-';

  public static final char displayNul = ' ';

  /**
   * inputLine[0] is the label and inputLine[1] the sound file; each later cell gives one value, of
   * which only the first character after trimming is kept. So inputLine needs at least fs.length +
   * 2 non-blank cells. fs is stored by reference, not copied.
   */
  void fromInput(String[] inputLine, String[] fs) {

    this.features = fs;

    this.symbol = inputLine[0].trim();

    this.soundFile = inputLine[1].trim();

    this.antecedent = "";

    this.values = new char[this.features.length];

    for (int i = 0; i < this.features.length; i++)
      this.values[i] = inputLine[i + 2].trim().charAt(0);

  }

  /**
   * An exact feature name passes as it is. Otherwise a case-insensitive prefix that matches
   * exactly one chart feature is replaced in place by the full name. Example: "son" against chart
   * features sonorant and syllabic becomes "sonorant", but against sonorant and sonority it is
   * ambiguous. The method reports and returns false at the first unresolved name, keeping earlier
   * replacements.
   */
  public boolean checkAgainst(FeatureList chart, Reporter rep) {
    for (int i = 0; i < this.features.length; i++)
      if (Misc.indexOf(this.features[i], chart.features) == -1) {
        // maybe it's a shorthand
        int unique = -1;
        for (int j = 0; j < chart.features.length; j++)
          if (chart.features[j].trim().toLowerCase().startsWith(
              this.features[i].trim().toLowerCase())) {
            // unique is -1 before any match, a chart index after one match, and -2 from the second
            // match onward.
            if (unique == -1)
              unique = j;
            else
              // there are two matches => not ok
              unique = -2;
          }
        if (unique <= -1) {
          rep.report("I don't know the feature '" + this.features[i] + "'");
          return false;
        } else
          // a unique shorthand
          this.features[i] = chart.features[unique];
      }
    return true;
  }

  /**
   * Example: alternative [+voice, a nasal, A lateral] against this [+voice, -nasal, +lateral].
   * voice matches; a binds slot 0 to '-'; A reads slot 0 and expects opposite('-') = '+' for
   * lateral, which matches. A feature this symbol lacks is flagged with declareDoesntHaveFeature,
   * and it also counts as a mismatch only when the pattern value is a variable.
   */
  public MatchReport matchByFeatures(Symbol alternative) {
    MatchReport match = new MatchReport();
    for (int i = 0; i < alternative.features.length; i++) {
      String feature = alternative.features[i];
      char val = alternative.values[i];
      if (!this.hasFeature(feature))
        match.declareDoesntHaveFeature();
      if (isVariable(val)) {
        // get variable value or set it;
        if (this.hasFeature(feature) && !this.featureMatchValue(feature, nul)) {
          int varval = getVariableIndex(val);
          if (varval > -1) { // a plus variable 
            // A slot still holding nul counts as unbound, so the first occurrence binds it and
            // later occurrences must agree with it.
            if (match.variableSettings[varval] == nul)
              match.variableSettings[varval] = this.getValueForFeature(feature);
            else if (!this.featureMatchValue(feature,
                match.variableSettings[varval]))
              match.declareMisMatch();
          }
          varval = getNonVariableIndex(val);
          if (varval > -1) // a min variable
            if (match.variableSettings[varval] == nul)
              match.variableSettings[varval] = opposite(this.getValueForFeature(feature));
            else if (!this.featureMatchValue(feature,
                opposite(match.variableSettings[varval])))
              match.declareMisMatch();
        } else
          match.declareMisMatch();
      } else if (!this.featureMatchValue(feature, val))
        match.declareMisMatch();
    }
    return match;
  }

  public boolean isUnknown() {
    return this.symbol.equals(unknown);
  }

  /**
   * Returns true when feat is absent. If a name appears more than once, every occurrence must
   * equal val.
   */
  public boolean featureMatchValue(String feat, char val) {
    boolean mismatch = false;
    for (int i = 0; i < this.features.length; i++)
      if (this.features[i].equals(feat) && this.values[i] != val)
        mismatch = true;
    return !mismatch;
  }

  /**
   * Compares by position, not by name, so both symbols must list features in the same order, and
   * this symbol needs at least as many as referent.
   */
  public int getDistanceTo(Symbol referent) {
    int distance = 0;
    for (int i = 0; i < referent.features.length; i++)
      if (referent.values[i] != this.values[i])
        distance++;
    return distance;
  }

  /**
   * Deep copy: fresh arrays and strings, so edits to the copy never reach this symbol.
   */
  public Symbol getCopy() {
    Symbol symb = this.headerCopy();
    symb.copyFeatureValuesFrom(this);
    return symb;
  }

  /**
   * Copies only the label, sound file and antecedent; features and values keep their empty initial
   * arrays.
   */
  public Symbol headerCopy() {
    Symbol symb = new Symbol();
    symb.symbol = this.symbol;
    symb.soundFile = this.soundFile;
    symb.antecedent = this.antecedent;
    return symb;
  }

  public void copyFeatureValuesFrom(Symbol symb) {
    int len = symb.features.length;
    this.features = new String[len];
    this.values = new char[len];
    for (int i = 0; i < len; i++) {
      this.features[i] = new String(symb.features[i]);
      this.values[i] = symb.values[i];
    }
  }

  public String getLabel() {
    return this.symbol;
  }

  public void setLabel(String l) {
    this.symbol = l;
  }

  public String getAntecedent() {
    return this.antecedent;
  }

  public void setAntecedent(String antec) {
    this.antecedent = antec;
  }

  public String getSoundFile() {
    return this.soundFile;
  }

  public char getFeatureValue(int f) {
    return this.values[f];
  }

  /**
   * nul shows as blank and min as a true minus sign; any other value is returned unchanged.
   */
  public char getDisplayableFeatureValue(int f) {
    char val = getFeatureValue(f);
    if (val == nul)
      return displayNul;
    if (val == min)
      return displayMin;
    return val; // usually p;
  }

  /**
   * Same as getDisplayableFeatureValue, except that nul stays visible as its internal character.
   */
  public char getDisplayableFeatureValueWithNull(int f) {
    char val = getFeatureValue(f);
    if (val == min)
      return displayMin;
    return val; // usually p;
  }

  /**
   * 
   * @param featureName
   * @return -1 if the feature is absent
   */
  int getFeatureIndex(String featureName) {
    for (int i = 0; i < this.features.length; i++)
      if (this.features[i].equals(featureName))
        return i;
    return -1;
  }

  boolean hasFeature(String featureName) {
    return this.getFeatureIndex(featureName) > -1;
  }

  /**
   * @param featureName
   * @return the value of the feature, or a space if the feature is absent
   */
  char getValueForFeature(String featureName) {
    int i = getFeatureIndex(featureName);
    if (i > -1)
      return this.values[i];
    // A space equals no internal value, so comparisons against an absent feature always fail, as
    // whatDoINotHave relies on.
    return ' ';
  }

  @Override
  public String toString() {
    return this.symbol + "=" + this.toStringBare();

  }

  /**
   * Writes each entry as value then name, e.g. [+voice, -nasal]; the char + String concatenation
   * builds the text.
   */
  public String toStringBare() {
    StringBuffer out = new StringBuffer();
    out.append("[");
    for (int i = 0; i < this.features.length; i++) {
      if (i > 0)
        out.append(", ");
      out.append(this.values[i] + this.features[i]);
    }
    out.append("]");
    return out.toString();
  }

  /**
   * Overwrites the value of an existing feature; otherwise appends the feature by growing both
   * arrays by one.
   */
  void addFeatureValue(String feature, char value) {
    int index = getFeatureIndex(feature);
    if (index > -1)
      values[index] = value;
    else {
      String[] newFeatures = new String[this.features.length + 1];
      char[] newValues = new char[this.features.length + 1];
      for (int i = 0; i < this.features.length; i++) {
        newFeatures[i] = this.features[i];
        newValues[i] = this.values[i];
      }
      newFeatures[this.features.length] = feature;
      newValues[this.features.length] = value;
      this.features = newFeatures;
      this.values = newValues;
    }
  }

  /**
   * Keeps only the positions listed in newFeatures, in that order, on a header copy. Indexes may
   * repeat but must be in range.
   */
  Symbol restrictFeatures(int[] newFeatures) {
    Symbol symb = this.headerCopy();
    symb.features = new String[newFeatures.length];
    symb.values = new char[newFeatures.length];
    for (int i = 0; i < newFeatures.length; i++) {
      symb.features[i] = this.features[newFeatures[i]];
      symb.values[i] = this.values[newFeatures[i]];
    }
    return symb;
  }

  /**
   * Works on a deep copy, so this symbol keeps all its features.
   */
  public Symbol eliminateFeature(int index) {
    Symbol symb = this.getCopy(); // it's a copy => you can shorten the
                                  // features and values
    symb.removeFeature(index);
    return symb;
  }

  /**
   * Entries before index stay in place; later entries shift down one. Example: index 1 over [a, b,
   * c] gives [a, c]. index must be a valid position.
   */
  public void removeFeature(int index) {
    // delete feature and its value:
    String[] newFeatures = new String[features.length - 1];
    char[] newValues = new char[features.length - 1];
    for (int i = 0, t = 0; i < features.length - 1; i++) {
      if (i < index)
        t = i;
      else
        t = (i + 1);
      newFeatures[i] = this.features[t];
      newValues[i] = this.values[t];
    }
    this.features = newFeatures;
    this.values = newValues;
  }

  /**
   * Keeps this symbol's feature order. A feature named in the rule takes the rule's value; for a
   * variable it takes the binding from match, or its opposite for a negated variable. Features
   * outside the rule keep their values. Example: rule [a nasal] with alpha bound to '+' sets nasal
   * to '+'. The sound file and antecedent stay empty.
   */
  public Symbol applyTransformation(Symbol transfSymbol, MatchReport match) {
    Symbol symb = new Symbol();
    symb.symbol = Symbol.unknown; // the resulting label is not known
    symb.features = new String[this.features.length];
    symb.values = new char[this.values.length];
    for (int i = 0; i < this.features.length; i++) {
      symb.features[i] = this.features[i];
      char value = this.values[i];
      if (transfSymbol.hasFeature(this.features[i])) {
        char target = transfSymbol.getValueForFeature(this.features[i]);
        if (Symbol.isVariable(target)) {
          char toset = nul;
          int varval = Symbol.getVariableIndex(target);
          if (varval > -1) {
            toset = match.variableSettings[varval];
          }
          varval = Symbol.getNonVariableIndex(target);
          if (varval > -1) {
            toset = opposite(match.variableSettings[varval]);
          }
          value = toset;
        }
        else
          value = target;
      }
      symb.values[i] = value;
    }
    return symb;
  }

  /**
   * Collects, in other's order, each of other's values that this symbol lacks or holds
   * differently; the result keeps this symbol's header. Example: this [+voice], other [+voice,
   * -nasal] gives [-nasal].
   */
  public Symbol whatDoINotHave(Symbol other) {
    Symbol symb = this.headerCopy();
    for (int i = 0; i < other.features.length; i++) {
      String feat = other.features[i];
      char val = other.values[i];
      if (this.getValueForFeature(feat) != val) {
        symb.addFeatureValue(feat, val);
      }
    }
    return symb;
  }

  /**
   * Each comma-separated item, once trimmed, is one value character followed by the feature name:
   * "+voice, -nasal" gives + for voice and - for nasal. Each item must be non-empty after
   * trimming.
   */
  public static Symbol parseFrom(String query) {
    String[] fs = query.split(",");
    String[] vals = new String[fs.length + 2]; // plus label and sound file
    String[] feats = new String[fs.length];

    for (int i = 0; i < fs.length; i++) {
      String featureval = fs[i].trim();
      vals[i + 2] = featureval.substring(0, 1);
      feats[i] = featureval.substring(1, featureval.length());
    }
    // Empty label and sound-file cells fill the two leading slots that fromInput expects.
    vals[0] = "";
    vals[1] = "";

    Symbol querySymbol = new Symbol();
    querySymbol.fromInput(vals, feats);
    return querySymbol;
  }

  static final int getIndexIn(char[] arr, char value) {
    for (int i = 0; i < arr.length; i++)
      if (arr[i] == value)
        return i;
    return -1;
  }

  static final int getVariableIndex(char value) {
    return getIndexIn(Variables, value);
  }

  static final int getNonVariableIndex(char value) {
    return getIndexIn(nonVariables, value);
  }

  public static final boolean isVariable(char value) {
    return getVariableIndex(value) > -1 || getNonVariableIndex(value) > -1;
  }

  /**
   * Returns the Greek letter for a variable, the ASCII min followed by the letter for a negated
   * variable, and "" for anything else.
   */
  public static final String getDisplayVariable(char value) {
    int var = getVariableIndex(value);
    if (var > -1)
      return Character.toString(displayVariables[var]);
    else {
      var = getNonVariableIndex(value);
      if (var > -1)
        return Character.toString(min) + Character.toString(displayVariables[var]);
      else
        return "";
    }
  }

  /**
   * Accepts a leading Greek letter, or min followed by one; any further characters are ignored.
   */
  public static final boolean isDisplayVariable(String val) {
    return (val.length() > 0 && getDisplayVariableIndex(val.charAt(0)) > -1)
        || (val.length() > 1 && val.charAt(0) == min && getDisplayVariableIndex(val.charAt(1)) > -1);
  }

  public static final int getDisplayVariableIndex(char val) {
    return getIndexIn(displayVariables, val);
  }

  /**
   * Reverses getDisplayVariable. Unless value starts with a Greek letter, it must have at least
   * two characters, because charAt(1) is read before the minus is tested.
   */
  public static final char getVariableFromDisplay(String value) {
    int var = getDisplayVariableIndex(value.charAt(0));
    if (var > -1)
      return Variables[var];
    var = getDisplayVariableIndex(value.charAt(1));
    if (value.charAt(0) == min && var > -1)
      return nonVariables[var];
    return nul;
  }

  /**
   * Swaps plus and min; nul, variable markers and any other character come back unchanged.
   */
  static final char opposite(char value) {
    if (value == plus)
      return min;
    if (value == min)
      return plus;
    return value;
  }
}
