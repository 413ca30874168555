package elterex;

import gui.Pheatures;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This function finds combinations of features that cannot occur together
 * in a sound. 
 */
public class Contradictions {
	/**
	 * Indices are zero-based and count only non-blank lines, because blank lines are skipped when
	 * reading.
	 */
	Symbol[] matches = new Symbol[0];
	static final String filename = "contradictions.rules";
	
	/**
	 * The rules can be found in a file called 'contradictions.rules'.
	 * Each line contains a combination of features that cannot 
	 * occur together.
	 * The file is loaded as a resource relative to the Pheatures class.
	 */
	public Contradictions() {
		readFromFile();
	}
	
	/**
	 * Read from the file.
	 */
	void readFromFile() {
		try {
            // getResourceAsStream returns null for a missing file; the resulting exception is
            // caught below, leaving matches empty or holding the rules read so far.
            InputStream is = Pheatures.class.getResourceAsStream(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null)  {				
				if (line.trim().length()>0) {
	                Symbol newContradiction = Symbol.parseFrom(line);
	                add(newContradiction);
				}
			}
			br.close();
		} catch (Exception e)  {
			System.err.println("contradictions.rules read Error: "+e.getMessage());
		}	
	}
	
	/**
	 * Add one contradiction.
	 * @param symb
	 */
	void add(Symbol symb) {	
        // The array grows by one per rule, so loading n rules copies about n*n/2 references.
        Symbol[] newmatches = new Symbol[matches.length+1];
        for (int i=0; i<matches.length; i++) { newmatches[i] = matches[i]; }
        newmatches[matches.length] = symb;
        matches = newmatches;
    }
	
	/**
	 * Find contradictions: list all contradicting combinations of features
	 * in some symbol.
	 * @param symbol
	 * @return The numbers of the matches which are contradictory (in a line-numbers-from-file way)
	 */
	public int[] findContradictions(Symbol symbol) {
		boolean[] violations = new boolean[matches.length];
		int nViolations = 0;
		for (int i=0; i<matches.length; i++) {
			MatchReport test = symbol.matchByFeatures(matches[i]);
			// A rule counts only if the symbol carries every feature of the rule with matching
			// values.
			if (test.isMatch() && test.hasAllFeatures()) { 
				violations[i] = true; 
				nViolations++; 
			}
		}
		int j=0;
		int[] contradictions = new int[nViolations];
		// Second pass fills the array in ascending rule order, sized exactly by the first pass.
		for (int i=0; i<matches.length; i++) {
			if (violations[i]) {
				contradictions[j] = i;
				j++;
			}
		}		
		return contradictions;
	}

	/**
	 * Get a message
	 * @param symbol
	 * @return either a message with a list of violations, or null if the symbol is OK.
	 */
	public String getReport(Symbol symbol) {
		int[] violations = this.findContradictions(symbol);
		// null, not an empty string, means no contradictions.
		if (violations.length == 0) { return null; }
		else {
			StringBuffer toreturn = new StringBuffer();
			toreturn.append("This symbol contains "+Integer.toString(violations.length)+" contradiction(s).\n");
			for (int i=0; i<violations.length; i++) {
				toreturn.append("The following features cannot occur together: " + matches[violations[i]].toString() + "\n");
			}
			return toreturn.toString();
		}
	}	
}
