package statistics;

import communication.Reporter;

import elterex.FeatureList;
import elterex.Misc;
import elterex.Symbol;

/**
 * A sequence of feature specifications, one for each position of the n-gram.
 */
public class NGram
{
	public Symbol[]
		query;
	
	// the elements are separated by ';', the features of one element by ','
	public NGram(String q)
	{
		String[]
			elements = q.split(";");
		query = new Symbol[elements.length];
		for (int i = 0; i < elements.length; i++)
			query[i] = Symbol.parseFrom(elements[i]);
	}
	
	public int getLength()
	{
		return query.length;
	}
	
	// resolves shorthands against the chart; false, with a report, at the first unknown feature
	public boolean check(FeatureList chart, Reporter reporter)
	{
		for (int i = 0; i < query.length; i++)
			if (!query[i].checkAgainst(chart, reporter))
				return false;
		return true;
	}
	
	// true when every segment of the buffer matches the element at its position
	public boolean confront(Symbol[] buffer)
	{
		for (int i = 0; i < query.length; i++)
			if (!buffer[i].matchByFeatures(query[i]).isMatch())
				return false;
		return true;
	}
	
	public String toString()
	{
		String[]
			elements = new String[query.length];
		for (int i = 0; i < query.length; i++)
			elements[i] = query[i].toStringBare();
		return Misc.implode(elements, " ; ");
	}
}
