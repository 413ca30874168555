package elterex;

/**
 * A set of the sounds of one base FeatureList: in[i] tells whether base.symbols[i] belongs to it.
 */
public class QueryResult {

  FeatureList base;

  boolean[] in;

  public QueryResult(FeatureList b) {
    this.base = b;
    this.in = new boolean[b.symbols.length];
  }

  /**
   * Adds the sounds of the base that the list holds (the same Symbol objects).
   */
  public void fromSymbols(FeatureList list) {
    for (int i = 0; i < this.base.symbols.length; i++)
      for (int j = 0; j < list.symbols.length; j++)
        if (this.base.symbols[i] == list.symbols[j])
          this.in[i] = true;
  }

  /**
   * A result that holds every sound of the base.
   */
  public static QueryResult fullFrom(FeatureList base) {
    QueryResult all = new QueryResult(base);
    for (int i = 0; i < all.in.length; i++)
      all.in[i] = true;
    return all;
  }

  /**
   * True when every sound of other is in this result too.
   */
  public boolean contains(QueryResult other) {
    for (int i = 0; i < this.in.length; i++)
      if (other.in[i] && !this.in[i])
        return false;
    return true;
  }
}
