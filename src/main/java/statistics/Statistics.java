/*
 * Counts how often an n-gram of feature specifications, written as elements separated by
 * semicolons, occurs in a space-separated corpus file, and reports observed against expected
 * frequency. query checks its inputs, then loads a feature chart and a conversion table, and reads
 * the corpus one token at a time. Each token is mapped through the conversions to a Symbol and
 * pushed into a sliding window the length of the n-gram, which is tested after every read. The raw
 * tokens are kept in a parallel window so that each match can be recorded as text. Progress,
 * messages and the end of the task go through the Reporter, which setReporter must supply before
 * run.
 */
package statistics;

import communication.Reporter;

import elterex.FeatureList;
import elterex.Misc;
import elterex.Symbol;

import inputoutput.FileReading;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Searches a corpus file for an n-gram of feature specifications, given as
 * a query string whose elements are separated by semicolons, and reports
 * how often it occurs compared with the expected frequency.
 */

public class Statistics implements Runnable
{

    public Statistics(String q, String f, boolean e)
    {
        search          = q;
        corpusFilename  = f;
        showAllExamples = e;
    }

    // features related to input
    FeatureList
        features;

    String 
        convertTo[], 
        convertFrom[],
        search,             // query string
        corpusFilename,     // the file to be loaded
        contents;           // raw text, loaded
        
    int
        teller;             // current index in raw string, loaded
        
    boolean
        showAllExamples;
        
    String
        literals[];
    
    Reporter
        reporter;


	// -------------- USER ACTIONS ----------------------
	    
	// runs the n-gram query over the corpus and reports the result.
	public void query()
	{ 
        clearReport();
        report("======= Pheature Statistics =======");

        if (corpusFilename.trim().length() == 0)
        {
            report("Please select a corpus file.");
            return;
        }

        if (search.trim().length() == 0)
        {
            report("Please enter a query string, \n with each element of the n-gram \n separated by semicolon (;), \n e.g. +low ; +consonantal,-syllabic ; +low");
            return;
        }

        // A query needs at least one semicolon, so a single-element query with no separator is
        // refused with the same hint as an empty one.
        if (search.indexOf(";") == -1)
        {
            report("Please enter a query string, \n with each element of the n-gram \n separated by semicolon (;), \n e.g. +low ; +consonantal,-syllabic ; +low");
            return;
        }
        
		// The feature chart is read from this fixed relative path on every query, before the
		// conversions, because unknown tokens are later filled in from its feature list.
		features = FileReading.readFeatureList("japanesefeatures.csv");		
        readConversions();
        
        report("Reading file: " + corpusFilename);
        // The trailing " # " adds one more space-separated token after the corpus text, so the
        // text ends with the same separator that is given to the reading call.
        contents = FileReading.readAsString(corpusFilename, " # ", "") + " # ";

		NGram
			nGram = new NGram(search);
			
		if (!nGram.check(features, reporter))
        {
            report("Invalid nGram specification: one of the features is unknown.");
            return;
        }
        
        report("Searching for n-gram:\n" + nGram.toString());

		MatchesNGram
			matchesNGram = new MatchesNGram(nGram);
		Symbol
			buffer[] = new Symbol[nGram.getLength()],
            next;
        // literals is sized to the n-gram, so each token read shifts it in step with buffer and
        // the two windows always cover the same segments.
        literals = new String[nGram.getLength()];
			
		teller   = 0;   // where are we reading from?

		// let's pre-load our buffer with as many segments as we need...
		for (int i = 0; i < nGram.getLength(); i++)
		{
			// Preloading reads the first n segments; with n = 3 and a corpus of only two tokens,
			// the second read returns null and the query stops here.
			next = readUpToNextSymbol();
            if (next == null)
            {
                report("Not enough segments in the corpus to even have a single match!");  
                return;
            }
			buffer[i] = next;
            // Every segment is registered exactly once, whether it was preloaded or slid in, so
            // the total in MatchesNGram equals the number of segments read.
            matchesNGram.register(next);
		}

		// ------------- handle first check, with already loaded buffer
		
		checkMatch(buffer, matchesNGram, teller);

		// --------------- read till exhausted -------------------------

		while ((next = readUpToNextSymbol()) != null)
		{
            // Stop interrupts this thread: the run ends here, with no report.
            if (Thread.currentThread().isInterrupted())
                return;
            matchesNGram.register(next);
			// The window slides by one: [a, b, c] followed by d becomes [b, c, d].
			buffer = appendAndPushBack(buffer, next);
			checkMatch(buffer, matchesNGram, teller);
            // teller always stops at a space or at the end of the text, so progress is sent only
            // when such a position falls exactly on a multiple of 300.
            if (teller % 300 == 0)
            {
                System.out.print(".");
                // The cast applies before the division, so the result is an integer percentage;
                // teller 1500 of 3000 characters gives 50.
                reporter.putProgress((int)(100.0*teller)/contents.length());
            }
		}
		// The final report is reached only if the whole corpus was read without an interrupt.
		report(matchesNGram.report(showAllExamples));
     }
     
     public void setReporter(Reporter rep)
     {
         reporter = rep;
     }
     
     public void report(String message)
     {
         // Messages go both to the Reporter and to standard output.
         reporter.report(message);
         System.out.println(message);
     }
     
     public void clearReport()
     {
         reporter.clearReport();
     }

	void checkMatch(Symbol[] buffer, MatchesNGram matchesNGram, int teller)
	{  
		 // Matches are stored as the raw tokens joined with no separator, so the tokens k, a, t
		 // are recorded as "kat".
		 if (matchesNGram.confront(buffer))			    
		     matchesNGram.add(Statistics.flatten(literals));
	}

    /**
     * Concatenates the slices from index 'from' up to (not including) index 'to'.
     */
    String sliceString(String slices[], int from, int to)
    {
        StringBuffer
            toReturn = new StringBuffer();
        for (int i = from; i < to; i++)
            toReturn.append(slices[i]);
        return toReturn.toString();
    }
    
    Symbol readUpToNextSymbol()
    {
        String
            buff    = "";
        int
            newTeller,
            indexFromConversions;
        
        // The loop skips empty pieces caused by runs of spaces, and the search starts at teller +
        // 1 so that the space at teller is not found again. In "ka ta # ", teller 0 gives piece
        // (0,2) = "ka", and then teller 2 gives (2,5) = " ta", which is trimmed to "ta".
        while (buff.length() == 0 && teller < contents.length())
        {
            newTeller = contents.indexOf(" ", teller + 1);
            // -1 means not found, which in this case simply means we've reached the end of the string
            if (newTeller == -1) newTeller = contents.length();
            buff = contents.substring(teller, newTeller).trim().toLowerCase();
            teller = newTeller;
        }
        // null is returned only when the end is reached with nothing read, so a final token that
        // ends at the end of the text is still returned.
        if ((teller >= contents.length()) && (buff.length() == 0))
            return null;
        
        String
            subject;
        
        // look for conversions
        indexFromConversions = Misc.indexOf(buff, convertFrom);
        // Conversions are matched against the trimmed, lowercased token, and the converted form is
        // only used for the chart lookup.
        if (indexFromConversions > -1)
            subject = convertTo[indexFromConversions];
        else
            subject = buff;
        
        Symbol
            symb = getSymbol(subject);
        // An unknown token is reported and read as a segment with every feature unspecified, which
        // no element of a query matches; reading goes on after it.
        if (symb == null)
        {
            report("ERROR: I could not find '" + subject + "' in my feature charts (converted from '" + buff + "')!");
            symb = new Symbol();
            symb.features = features.features;
            symb.values = new char[symb.features.length];
            for (int i = 0; i < symb.values.length; i++)
                symb.values[i] = Symbol.nul;
        }
        
        // The literal window keeps the unconverted token, so match examples show the corpus
        // spelling rather than the converted one.
        literals = appendAndPushBack(literals, buff);
        
        return symb;
    }
    
    
    Symbol getSymbol(String label)
    {
        return features.symbolByLabel(label);
    }
    
    boolean symbolExists(String label)
    {
        return symbolExists(label, features);
    }
    
    boolean symbolExists(String label, FeatureList feats)
    {
        // A missing label is reported to the user as well as returned as false.
        if (feats.symbolLabelExists(label))
            return true;
        else
            report("Could not find '" + label + "' in my feature list.");
        return false;
    }
    
    /**
     * Trims and lowercases each slice, applies any conversion, and drops slices that end up empty,
     * so the result can be shorter than the input.
     */
    String[] preprocess(String slices[])
    {
        String
            newSlices[] = new String[0],
            subject;
        int
            fromIndex;
        for (int i = 0; i < slices.length; i++)
        {
            subject=slices[i].trim().toLowerCase();
            fromIndex = Misc.indexOf(subject, convertFrom);
            if (fromIndex > -1)
                subject = convertTo[fromIndex];
            if (subject.length() > 0)
                newSlices = Misc.suffixStringList(newSlices, subject);
        }
        return newSlices;
    }
    
    /**
     * Keeps parallel token and count arrays in the order tokens were first seen; the elements
     * ["a", "b", "a"] give tokens [a, b] and counts [2, 1].
     */
    class FrequencyCounts
    {
        String
            tokens[] = new String[0];
        int[]
            counts   = new int[0];
        
        FrequencyCounts(String[] elements)
        {
            int
                tokenIndex;
            for (int i = 0; i < elements.length; i++)
            {
                tokenIndex = getTokenIndex(elements[i]);
                if (tokenIndex > -1)
                    counts[tokenIndex]++;
                else
                    add(elements[i], 1);
            }
        }
     
        int getTokenIndex(String token)
        {
            return Misc.indexOf(token, tokens);
        }
            
        void add(String token, int count)
        {
            // Both arrays grow by copying into new arrays one element longer, which keeps index i
            // of tokens paired with index i of counts.
            String[]
                newTokens = new String[tokens.length + 1];
            int[]
                newCounts = new int[counts.length + 1];
            for (int i = 0; i < tokens.length; i++)
            {
                newTokens[i] = tokens[i];
                newCounts[i] = counts[i];
            }
            newTokens[tokens.length] = token;
            newCounts[tokens.length] = count;
            tokens = newTokens;
            counts = newCounts;
        }
        
        public String toString()
        {
            StringBuffer
                report = new StringBuffer("Frequency counts:\n\n");
            for (int i = 0; i < tokens.length; i++)
                report.append(tokens[i] + "\t" + counts[i] + "x\n");
            return report.toString();
        }
        
        void check(FeatureList feats)
        {
            // Each unknown token is reported once through symbolExists, and the boolean results
            // are not used.
            for (int i = 0; i < tokens.length; i++)
                symbolExists(tokens[i], feats);
        }
    }
    
	// --------------- FILE INPUT --------------------
    
    // read phoneme equivalence/synonymy file into lists.
    void readConversions()
    {
        // The lists are reset on each call, so repeated queries do not keep adding the same
        // conversions.
        convertTo = new String[0];
        convertFrom = new String[0];
        
        String
            filename = "stat-input/conversions.txt.csv";
        try (FileInputStream fstream = new FileInputStream(filename))
        {
            // The file is decoded as UTF-8, so non-ASCII phoneme symbols are read correctly.
            InputStreamReader inread = new InputStreamReader(fstream, "UTF8");
            BufferedReader in = new BufferedReader(inread);
            String line;
            while ((line = in.readLine()) != null)
            {
                String[] segments = line.split(";");
                // Each line must be "from;to". A line without a semicolon throws here, which ends
                // the reading, but the conversions already added are kept.
                addConversion(segments[0].trim(), segments[1].trim());
            }
            in.close();
        }
        catch (Exception e)
        {
            // Any failure, including a missing file, is only printed, and the query goes on with
            // whatever conversions were loaded.
            System.err.println("Conversions file input error: " + e.toString());
        }
    }

    // add a conversion to the list
    void addConversion(String from, String to)
    {
        String[]
            newFrom = new String[convertFrom.length + 1],
            newTo   = new String[convertTo.length + 1];
        for (int i = 0; i < convertFrom.length; i++)
        {
            newFrom[i] = convertFrom[i];
            newTo[i]   = convertTo[i]; 
        }
        newFrom[convertFrom.length] = from;
        newTo[convertFrom.length]   = to;
        convertFrom = newFrom;
        convertTo   = newTo;
    }
    
    // ----------------- THREADING INTERFACE --------------------------
    
    public void start()
    {
        // Runs the query on the calling thread, unlike Thread.start, and then signals completion
        // exactly as run does.
        query();
        reporter.taskIsDone();
    }
    
    public void run()
    {
        query();
        // taskIsDone follows every return from query, including validation failures and the early
        // return after an interrupt.
        reporter.taskIsDone();
    }
    
    public void putProgress(int p)
    {
        reporter.putProgress(p);
    }
    // --------------- UTILITIES -----------------
    
    // drops the first element, shifts the rest forward and puts the suffix last
    public static final Symbol[] appendAndPushBack(Symbol[] base, Symbol suffix)
    {
        // base must hold at least one element, because the suffix is written at index base.length
        // - 1.
        Symbol[]
            newList = new Symbol[base.length];
        for (int i = 0; i < base.length - 1; i++)
            newList[i] = base[i + 1];
        newList[base.length - 1] = suffix;
        return newList;
    }
    
    public static final String[] appendAndPushBack(String[] base, String suffix)
    {
        String[]
            newList = new String[base.length];
        for (int i = 0; i < base.length - 1; i++)
            newList[i] = base[i + 1];
        newList[base.length - 1] = suffix;
        return newList;
    }
    
    // joins all strings of a list into a single string
    public static final String flatten(String[] lijst)
    {
        StringBuffer
            toReturn = new StringBuffer();
        // The strings are joined with no separator, which is why match examples appear as one
        // continuous string.
        for (int i = 0; i < lijst.length; i++)
            toReturn.append(lijst[i]);
        return toReturn.toString();
    }
    
}
