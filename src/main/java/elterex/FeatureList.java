package elterex;

import javax.swing.table.AbstractTableModel;

/**
 * A feature chart: sounds that all share one features array. As a table it shows the antecedent,
 * the sound file and the label, then one column per feature.
 */
public class FeatureList extends AbstractTableModel {

  public String[] features;

  public Symbol[] symbols = new Symbol[0];

  Symbol referent = null; // the sound whose values the others are compared with

  boolean transformed = false; // the sounds are the results of a transformation

  static final String[] headerNames = { "Antecedent", "Sound file", "Label" };

  public FeatureList(String[] fs) {
    this.features = fs;
  }

  /**
   * Adds the sound of one chart line: the label, the sound file, then one value per feature.
   */
  public void addFromInput(String[] inputLine) {
    Symbol symb = new Symbol();
    symb.fromInput(inputLine, this.features);
    addSymbol(symb);
  }

  public void addSymbol(Symbol symb) {
    Symbol[] newSymbols = new Symbol[this.symbols.length + 1];
    for (int i = 0; i < this.symbols.length; i++)
      newSymbols[i] = this.symbols[i];
    newSymbols[this.symbols.length] = symb;
    this.symbols = newSymbols;
  }

  public Symbol getReferent() {
    return this.referent;
  }

  public void setReferent(Symbol symb) {
    this.referent = symb;
  }

  public boolean getReferential() {
    return this.referent != null;
  }

  public boolean getTransformed() {
    return this.transformed;
  }

  public void setTransformed(boolean t) {
    this.transformed = t;
  }

  /**
   * The features that have one and the same value, other than nul, in every sound.
   */
  public Symbol getCommonFeaturesAsSymbol() {
    Symbol commons = new Symbol();
    for (int f = 0; f < this.features.length && this.symbols.length > 0; f++) {
      char val = this.symbols[0].values[f];
      boolean common = val != Symbol.nul;
      for (int i = 1; i < this.symbols.length; i++)
        if (this.symbols[i].values[f] != val)
          common = false;
      if (common)
        commons.addFeatureValue(this.features[f], val);
    }
    return commons;
  }

  /**
   * The sounds that match the query.
   */
  public QueryResult executeQuery(Symbol query) {
    QueryResult result = new QueryResult(this);
    for (int i = 0; i < this.symbols.length; i++)
      result.in[i] = this.symbols[i].matchByFeatures(query).isMatch();
    return result;
  }

  /**
   * The sounds that match the query, as a list over the same features.
   */
  public FeatureList query(Symbol query) {
    QueryResult result = executeQuery(query);
    FeatureList matches = new FeatureList(this.features);
    for (int i = 0; i < this.symbols.length; i++)
      if (result.in[i])
        matches.addSymbol(this.symbols[i]);
    return matches;
  }

  /**
   * @return the first sound with this label, or null when there is none
   */
  public Symbol symbolByLabel(String label) {
    for (int i = 0; i < this.symbols.length; i++)
      if (this.symbols[i].getLabel().equals(label))
        return this.symbols[i];
    return null;
  }

  public boolean symbolLabelExists(String label) {
    return symbolByLabel(label) != null;
  }

  public int getRowCount() {
    return this.symbols.length;
  }

  public int getColumnCount() {
    return headerNames.length + this.features.length;
  }

  @Override
  public String getColumnName(int col) {
    if (col < headerNames.length)
      return headerNames[col];
    return this.features[col - headerNames.length];
  }

  public Object getValueAt(int row, int col) {
    Symbol symb = this.symbols[row];
    if (col == 0)
      return symb.getAntecedent();
    if (col == 1)
      return symb.getSoundFile();
    if (col == 2)
      return symb.getLabel();
    return Character.valueOf(symb.getDisplayableFeatureValue(col - headerNames.length));
  }

  /**
   * The labels of the sounds.
   */
  @Override
  public String toString() {
    String[] labels = new String[this.symbols.length];
    for (int i = 0; i < this.symbols.length; i++)
      labels[i] = this.symbols[i].getLabel();
    return Misc.implode(labels, ", ");
  }
}
