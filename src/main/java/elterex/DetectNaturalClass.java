package elterex;

import gui.ShowReport;

/**
 *  Detects whether a set of sounds forms a natural class, and reports on its progress.
 */
public class DetectNaturalClass implements Runnable {
	FeatureList base;
	FeatureList target;	
	QueryResult targetQueryResult;
	/**
	 * -1 means no specification found yet; otherwise the feature count of the shortest found. Only
	 * setShortestOnly resets it.
	 */
	int shortest = -1;
	boolean shortestOnly = false;
	ShowReport reportReceiver;
	StringBuffer report;
	int progress;
	
	/**
	 * One can only find the shortest specification for the target input, or all of them.
	 * Set this parameter accordingly.
	 * @param so
	 */
	public void setShortestOnly(boolean so) {
		shortestOnly = so;
		shortest = -1;
	}
	
/**
 * isNatural returns true if the sounds in targetSounds can be precisely
 * defined in features.  One can search with and without the "shortestOnly"
 * restriction.
 * @param targetSounds
 * @return
 */
	public boolean isNatural(FeatureList targetSounds) {
		progress=0;
		report = new StringBuffer();
		targetQueryResult = new QueryResult(base);
		targetQueryResult.fromSymbols(targetSounds);
		boolean natural = false;
		Symbol commons = targetSounds.getCommonFeaturesAsSymbol();
		if (shortestOnly) {
			addToReport( "Looking for *absolute minimal* feature specification only.\n" );
			addToReport( "So look to the bottom of the list for the shortest ones.\n");
		}
		addToReport( "Common features "+commons.toString()+"\n\n" );
		// If even all common features admit sounds outside the target, no subset of them can, so
		// the search is skipped.
		if (isSufficientlyRestrictive(commons)) {
			findRestrictionsBetween(new Symbol(), commons, 
					QueryResult.fullFrom(base), 0, 100);			
			natural = true;
		} else {
			addToReport( "Not definable in features, because the set of sounds defined by their common features is:\n\n");
			addToReport( base.query(commons).toString()+"\n\n\n");
		}
		// A search stopped by the user ends without "Done.".
		if (Thread.currentThread().isInterrupted())
			return natural;
		putProgress(100);
		addToReport("\n\nDone.");

		return natural;
	}

	/**
	 * This is the most important recursive search method.  All possible lists of features,
	 * which are a superset of "bottom", and are a subset of "candidates", are gone through
	 * to see whether they won't find a sound that is not in the list of targetSounds.
	 * 
	 * A normal call to this method must be:
	 * 
	 * findRestrictionsBetween(emptySymbol, candidates, bottomSounds, 0, 100);
	 * 
	 * @param bottom
	 * @param candidates
	 * @param bottomSounds
	 * @param fromProgress
	 * @param toProgress
	 */
	void findRestrictionsBetween(Symbol bottom, Symbol candidates, 
								QueryResult bottomSounds, double fromProgress, double toProgress) {
		// Stop interrupts the search's thread; every branch then ends at once.
		if (Thread.currentThread().isInterrupted())
			return;
		// Reaching the target stops this branch, so no superset of a reported specification is
		// reported.
		if (targetQueryResult.contains(bottomSounds)) {
			System.out.println("MINIMAL SPEC! "+bottom.toString() );
			putProgress((int) toProgress);
			addToReport(bottom.toString());
			if ( (shortest==-1)|| (shortest>bottom.features.length) ) {
				shortest = bottom.features.length;
			}
			return;
		}		
		// With shortestOnly, a bottom as long as the shortest found cannot lead to anything
		// shorter.
		if (shortestOnly && (shortest>-1) && (bottom.features.length>=shortest)) {
			// no more chance to find minimal specifications!
			putProgress((int) toProgress);
			return;
		}
		
		System.out.println("\n====Ok, doing restrictions for"+bottom.toString());
		Symbol newCandidates = candidates.getCopy(); 
		FutureSearches future = new FutureSearches();
		
		// Make a test search for each extension
		for (int i=0; i<candidates.features.length; i++) {			
			Symbol newBottom = bottom.getCopy();
			newBottom.addFeatureValue(candidates.features[i],candidates.values[i]);
			QueryResult newBottomSounds = base.executeQuery(newBottom);
			// Prepare a search to be done for each test-search that doesn't
			// fully contain the bottomSounds.
			if (! newBottomSounds.contains(bottomSounds)) {
				future.plan(newBottom, newBottomSounds, candidates.features[i]);
			} else {
				// They do contain!  So we don't need this feature.
				newCandidates.removeFeature(newCandidates.getFeatureIndex(candidates.features[i]));			
			}
		}
		
		// make sure all plans know what their candidates are.
		int workToBeDone = 0;
		// Each later plan loses the features of earlier plans, so every feature set is tried in
		// one order only; plan i gets n-i candidates.
		for (int i=0; i<future.queries.length; i++) {
			future.queries[i].setCandidates(newCandidates);
			workToBeDone+=newCandidates.features.length;
			newCandidates = newCandidates.getCopy(); 			
			newCandidates.removeFeature(newCandidates.getFeatureIndex(future.queries[i].feature));
		}
		// do all the future searches, as prepared
		int workDone = 0;
		int oldWorkDone = 0;
		// Progress is shared out by candidate count: three plans over 0-100 have work 3+2+1=6,
		// covering 0-50, 50-83.3 and 83.3-100.
		double progressPerWork = (toProgress - fromProgress)/workToBeDone;
		for (int i=0; i<future.queries.length; i++) {
			oldWorkDone = workDone;
			workDone += future.queries[i].candidates.features.length;
			findRestrictionsBetween(future.queries[i].featureValues, 
					future.queries[i].candidates,
					future.queries[i].results,
					fromProgress + oldWorkDone*progressPerWork,
					fromProgress + workDone*progressPerWork );
		}		
	}

/**
 * TRUE if the selected features define all and only the target sounds		 
 * @param feats
 * @return
 */
	boolean isSufficientlyRestrictive(Symbol feats) {
		System.out.println("== Checking whether the following feature-values specify the target symbols: ==\n "+feats.toString()+"");
		QueryResult classByFeatures = base.executeQuery(feats);
		// True when every sound the features select is in the target.
		if (targetQueryResult.contains(classByFeatures)) {
			System.out.println("==> yes they do\n");
			return true;
		} else {
			System.out.println("==> no they don't\n");
			return false;
		}
	}

	
/**
 * This constructor gets all it needs	
 * @param b
 * @param t
 */
	public DetectNaturalClass(FeatureList b, FeatureList t) {
		base = b;
		target = t;
	}
	
/**
 * Runs the detection in the current thread and signals completion.
 *
 */
	public void start() {
		isNatural(target);
		// setReportReceiver must be called first; addToReport also uses reportReceiver.
		reportReceiver.taskIsDone();
	}

/**
 * Runs the detection when launched as a thread.
 */
	public void run() {
		isNatural(target);
		// A stopped search has been set done by its window already.
		if (!Thread.currentThread().isInterrupted())
			reportReceiver.taskIsDone();
	}

	/**
	 * Set the receiver of reports and progress.
	 * @param r
	 */
	public void setReportReceiver(ShowReport r) { reportReceiver = r; }
	
	/**
	 * Only stored; the receiver sees it with the next addToReport, such as the final "Done.".
	 */
	public void putProgress(int p) { progress = p; }
	
	public void addToReport(String s) {
		report.append("\n"+s);
		// The full accumulated text is sent each time, not just s.
		reportReceiver.setReport(report.toString(), progress);
	}
	
}
