package statistics;

import elterex.Misc;
import elterex.Symbol;

/**
 * Collects the statistics for one n-gram over a corpus: how many segments were read, which windows
 * matched, and how often each single query element matched.
 */
public class MatchesNGram
{
	int
		total = 0,	// how many segments did we have?
		count = 0;	// number of matches
	String[]
		matches = new String[0];
	public NGram
		nGram;		// Overall NGram-specification
	public int[]
		countByItem;	// how often did this SINGLE feature occur?
	
    // you get the filter we check against.
	public MatchesNGram(NGram ng)
	{
		nGram = ng;
		// There is one counter for each position of the n-gram.
		countByItem = new int[nGram.getLength()];
		for (int i = 0; i < countByItem.length; i++)
			countByItem[i] = 0;
			
	}
	
	public boolean confront(Symbol[] buffer)
	{
		return nGram.confront(buffer);
	}
	
	/**
	 * Called once for each segment read, including the preloaded ones, so total is the number of
	 * segments and not the number of windows.
	 */
	public void register(Symbol symb)
	{
		total++;
		
		for (int i = 0; i < nGram.query.length; i++)
		{
            if (symb.matchByFeatures(nGram.query[i]).isMatch())
                countByItem[i]++;
		}			
	}
	
	/**
	 * count always equals matches.length, since both grow only here.
	 */
	public void add(String match)
	{
		matches = Misc.suffixStringList(matches, match);
		count++;
	}
	
	// observed number over expected number: how relatively frequent
	public double observedOverExpected()
	{
		return ((double)count/total)/expected();
	}
	
	/** expected number of normal occurrences. The algorithm works as follows:
	 * 1. count the distribution of all features of the query, by itself (thus
	 *    concerning each SINGLE property);
	 * 2. estimate the probability that a situation satisfying all features will
	 *    occur.
	 */		
	public double expected()
	{
		double
			expect = 1;
		
		/*** 
		    This is only true if the items in the sequence are not correlated with
			each other. For n>1, this is NOT TRUE! There is probably an algorithmic
                        way to look at the positive correlation of <+, -> with <-, +>.
		***/
		
		/***
		  Algorithm 1: simply count how frequently all separate features occur, and multiply them.
		 ***/
		
		for (int i = 0; i < countByItem.length; i++)
		{
			expect *= (double)countByItem[i]/total;
		}

		return expect;
		
	}
	
	/** count how many standard deviations above expected we are: is this significantly
	    above expectation?
	 **/
	public double zScore()
	{
		int
			observed = count;
        // Formula 1: count how many ways we can arrange the item in the string, and
        // count how often we can look at it. If there are n items in the query,
		// make sure to take into account that the last item may start n-1 segments
		// before the end.
		int
		   n = 1 + total - countByItem.length;
		double
            p = expected();

        // the expected number of occurrences.
		double
			mu = (n*p);
		// the expected spread.
		double
			sd = Math.sqrt(n*p*(1-p));
		// Formula 2: now how far are these above expectation?
		return (observed - mu)/sd;
	}
	
	/** Meant as a more accurate measure than the z-score: the binomial distribution
	    is used to estimate the probability that the number of observed occurrences
		will be as extreme as it is, given the expected count as calculated in 
		the 'expected()'-method.
	**/
	public double pValue()
	{
		double
			expected = expected();
		int
			observed = count;
		/* The number of trials is the number of positions at which the n-gram
		   can start (total - length + 1). */
		int
			trekkingen = 1 + total - countByItem.length;
		// Formula 3: how many "positives" would we expect if there were no effect of interest?
		int
			mu = Math.round((float)expected*total);
		
		// Formula 4: what is the chance of observing some number on a binomial distribution with n possible events and expected p?
		
		return binomCdf(trekkingen, mu, observed, expected);
	}
	
	// a two-sided cumulative binomial probability for all values
	// AS EXTREME AS the observed number of successes, given a number of trials
	// and probability p.
	public static double binomCdf(int trekkingen, int mu, int observed, double p)
	{
		// The range is symmetric around mu. For example, mu = 10 and 14 observed give a range of 6
		// to 14.
		int
			min = mu - Math.abs(mu - observed),
			max = mu + Math.abs(mu - observed);
		// Formula 5: now if n and p are large, we may use the 'normal' distribution with 
		// mu=n*p and sd=sqrt(n*p*(1-p)); here the binomial terms are added up exactly,
		// each computed as a logarithm, so that large n does not overflow.
		double
			logP = Math.log(p),
			logQ = Math.log(1 - p),
			logChoose = 0,	// log of (trekkingen choose k)
			sum = 0;
		for (int k = 0; k <= trekkingen; k++)
		{
			if (k <= min || k >= max)
			{
				double
					logTerm = logChoose;
				if (k > 0) logTerm += k*logP;
				if (k < trekkingen) logTerm += (trekkingen - k)*logQ;
				sum += Math.exp(logTerm);
			}
			logChoose += Math.log(trekkingen - k) - Math.log(k + 1);
		}
		return Math.min(1.0, sum);
	}
	
	public String report(boolean giveAllExamples)
	{
		StringBuffer
			rep = new StringBuffer();
			
		rep.append("Inspected a total of " + Integer.toString(total) + " segments.\n");
		rep.append("Found " + Integer.toString(count) + " match(es).\n");
		rep.append("Observed/expected="+ Double.toString(observedOverExpected()) + "\n");
		rep.append("Approx z-score="+ Double.toString(zScore())   + "\n");
		
		for (int i = 0; i < nGram.getLength(); i++)
			rep.append(Integer.toString(countByItem[i]) + "x\t" + nGram.query[i].toStringBare()   + "\n");
		
		
		if (giveAllExamples)
		{
			rep.append("\n==================\nThe following segment sequences satisfied the nGram:\n");
			rep.append(Misc.implode(matches, "\n"));
			rep.append("\n==================\n");
		}
		else
		{
			// At most five samples are shown; chooseFromStrings may repeat entries.
			int samples = Math.min(5, count);
			rep.append("Some examples (possibly duplicate): " + Misc.implode(Misc.chooseFromStrings(matches, samples), ", ") + "\n");
		}
	
		return rep.toString();
	}
}
