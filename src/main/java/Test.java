/*
 * Builds an antecedent symbol and an input symbol with four features all set to plus, runs them
 * through the dependency rules and prints both the input and the result.
 */
import elterex.Dependencies;
import elterex.Symbol;

class Test { 
	public static void main(String args[]) {		
		Symbol alt = new Symbol();
		String[] ffs = {"back", "front", "high"};
		char[] vvs = {Symbol.alpha,Symbol.nonalpha,Symbol.nonalpha};
		alt.features = ffs;
		alt.values = vvs;

		// The constructor reads dependencies.rules next to the Pheatures class; a read error only
		// prints a message, keeping the rules read before it.
		Dependencies deps = new Dependencies();
		
		Symbol mysymb = new Symbol();
		String[] fs = {"back", "front", "high", "low"};
		char[] vs = {Symbol.plus,Symbol.plus,Symbol.plus,Symbol.plus};
		mysymb.features = fs;
		mysymb.values = vs;

		Symbol out = deps.applyTo(mysymb,alt);
		System.out.println("In:  "+mysymb.toString());
		System.out.println("Out: "+out.toString());

	}
}
