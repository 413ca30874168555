package communication;

/**
 * This is a report interface so that other classes can report what it's
 * doing.
 *
 */
public interface Reporter {	
	/**
	 * Send a message to report to some receiver.
	 * @param message
	 */
	public void report(String message);
	
	/**
	 * Remove whatever messages have already been received
	 */
	public void clearReport();
	
	/**
	 * Send progress of the task somewhere
	 * @param p
	 */
	public void putProgress(int p);
	
	/**
	 * Report the task is done.
	 */
	public void taskIsDone();
}
