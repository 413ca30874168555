package elterex;

/**
 * The searches that DetectNaturalClass plans before it runs them: each one extends the bottom
 * specification by one feature.
 */
public class FutureSearches {

  Search[] queries = new Search[0];

  /**
   * One planned search: the specification, the sounds it selects, the feature it added, and the
   * features it may still add.
   */
  class Search {
    Symbol featureValues;

    QueryResult results;

    String feature;

    Symbol candidates;

    void setCandidates(Symbol c) {
      this.candidates = c;
    }
  }

  void plan(Symbol featureValues, QueryResult results, String feature) {
    Search search = new Search();
    search.featureValues = featureValues;
    search.results = results;
    search.feature = feature;
    Search[] newQueries = new Search[this.queries.length + 1];
    for (int i = 0; i < this.queries.length; i++)
      newQueries[i] = this.queries[i];
    newQueries[this.queries.length] = search;
    this.queries = newQueries;
  }
}
