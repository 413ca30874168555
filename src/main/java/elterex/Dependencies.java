package elterex;

import gui.Pheatures;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
 * This function finds dependencies between feature values, and acts upon them.
 * 
 */
public class Dependencies {
	/**
	 * from[i] and to[i] form one rule; add keeps both arrays the same length.
	 */
	Symbol[] from = new Symbol[0];
	Symbol[] to = new Symbol[0];
	static final String filename = "dependencies.rules";
	
	public Dependencies() {
		readFromFile();
	}
	
	/**
	 * The dependencies can be found in a file called 'dependencies.rules'.
	 * The file is loaded as a resource relative to the Pheatures class.
	 */
	void readFromFile() {
		try {
            InputStream is = Pheatures.class.getResourceAsStream(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null)  {
				parseFromLine(line);
			}
			// The stream is closed only when the whole file was read without error.
			is.close();
		} catch (Exception e)  {
			System.err.println("dependencies.rules read Error: "+e.getMessage());
		}	
	}

	/**
	 * Parse from line; add one symbol if possible.
	 * @param regel
	 */
	void parseFromLine(String regel) {
		// Exactly one '>' is required; a blank line splits to one part and is rejected with a
		// message.
		String[] inAndOut = regel.split(">");
		if (inAndOut.length!=2) {
			System.err.println("dependencies.rule readline error, line "+regel);
		} else {
			this.add(Symbol.parseFrom(inAndOut[0]), Symbol.parseFrom(inAndOut[1]));
		}	
	}

	/**
	 * Add two symbols, from and to.
	 * @param in
	 * @param out
	 */
	void add(Symbol in, Symbol out) {
        Symbol[] newFrom = new Symbol[from.length+1];
        Symbol[] newTo = new Symbol[to.length+1];
        for (int i=0; i<from.length; i++) {
        	newFrom[i] = from[i];
        	newTo[i] = to[i];
        }
        newFrom[from.length] = in;
        newTo[from.length] = out;
        from = newFrom;
        to = newTo;
	}

	/**
	 * This sets feature values that follow from whichever feature values.
	 * In a first pass only rules that the antecedent does not already match
	 * are applied; in a second pass all matching rules are applied.
	 * @param input
	 * @param antecedent
	 * @return
	 */
	public Symbol applyTo(Symbol input, Symbol antecedent) {
		// Rules apply in file order, each seeing the output of the earlier ones, because input is
		// reassigned.
		for (int i=0; i<from.length; i++) {
			MatchReport report = input.matchByFeatures(from[i]);
			MatchReport original = antecedent.matchByFeatures(from[i]);
			if (report.hasAllFeatures() && report.isMatch() && !original.isMatch()) {
				input = input.applyTransformation(to[i], report);
			}
		}
		// Second pass applies every matching rule, including those skipped above because the
		// antecedent already matched.
		for (int i=0; i<from.length; i++) {
			MatchReport report = input.matchByFeatures(from[i]);
			if (report.hasAllFeatures() && report.isMatch() ) {
				input = input.applyTransformation(to[i], report);
			}
		}
		return input;
	}
}
