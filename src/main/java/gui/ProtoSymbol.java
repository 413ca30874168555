package gui;

import elterex.Misc;
import elterex.Symbol;

/**
 * The editable form of a Symbol: features and values as Strings, the values in display form. One
 * blank row at the end stands ready for a new feature.
 */
public class ProtoSymbol {

  String[] features;

  String[] values;

  public ProtoSymbol(Symbol s) {
    this.features = new String[s.features.length];
    this.values = new String[s.features.length];
    for (int i = 0; i < s.features.length; i++) {
      this.features[i] = s.features[i];
      this.values[i] = translateToProto(s.values[i]);
    }
  }

  /**
   * The display form of an internal value: '0' is a blank, '-' a true minus sign, a variable its
   * Greek letter.
   */
  public static String translateToProto(char value) {
    if (value == Symbol.nul)
      return Character.toString(Symbol.displayNul);
    if (value == Symbol.min)
      return Character.toString(Symbol.displayMin);
    if (Symbol.isVariable(value))
      return Symbol.getDisplayVariable(value);
    return Character.toString(value);
  }

  /**
   * The internal value of a display form; the reverse of translateToProto.
   */
  public static char translateFromProto(String value) {
    if (Symbol.isDisplayVariable(value))
      return Symbol.getVariableFromDisplay(value);
    if (value.charAt(0) == Symbol.displayNul)
      return Symbol.nul;
    if (value.charAt(0) == Symbol.displayMin)
      return Symbol.min;
    return value.charAt(0);
  }

  /**
   * The display forms of every variable, each followed by its non-variable.
   */
  public static String[] allVariables() {
    String[] vars = new String[2 * Symbol.Variables.length];
    for (int i = 0; i < Symbol.Variables.length; i++) {
      vars[2 * i] = Symbol.getDisplayVariable(Symbol.Variables[i]);
      vars[2 * i + 1] = Symbol.getDisplayVariable(Symbol.nonVariables[i]);
    }
    return vars;
  }

  boolean hasFeature(int row) {
    return this.features[row].trim().length() > 0;
  }

  boolean isComplete(int row) {
    return hasFeature(row) && this.values[row].length() > 0;
  }

  /**
   * Drops the rows left without a feature, but for the last, which is being filled in; when the
   * last row has a feature, a blank row is added after it.
   */
  public void check() {
    int last = this.features.length - 1;
    String[] newFeatures = new String[0];
    String[] newValues = new String[0];
    for (int i = 0; i <= last; i++)
      if (hasFeature(i) || i == last) {
        newFeatures = Misc.suffixStringList(newFeatures, this.features[i]);
        newValues = Misc.suffixStringList(newValues, this.values[i]);
      }
    this.features = newFeatures;
    this.values = newValues;
    if (this.features.length == 0 || hasFeature(this.features.length - 1)) {
      this.features = Misc.suffixStringList(this.features, "");
      this.values = Misc.suffixStringList(this.values, "");
    }
  }

  /**
   * The Symbol with internal values, leaving out the rows whose feature or value is still blank.
   */
  public Symbol toSymbol() {
    int n = 0;
    for (int i = 0; i < this.features.length; i++)
      if (isComplete(i))
        n++;
    Symbol symb = new Symbol();
    symb.features = new String[n];
    symb.values = new char[n];
    for (int i = 0, j = 0; i < this.features.length; i++)
      if (isComplete(i)) {
        symb.features[j] = this.features[i].trim();
        symb.values[j++] = translateFromProto(this.values[i]);
      }
    return symb;
  }

  public boolean nonVoid() {
    return toSymbol().features.length > 0;
  }

  @Override
  public String toString() {
    return toSymbol().toString();
  }
}
