/*
 * Runs an Act up to maxAttempts times, returning true on the first run that does not throw; it
 * returns false if all attempts fail or maxAttempts is zero.
 */
package andrei.brusentcov.common.maybe;

public class TryHelper {
	
	private final Act Action;
	
	public TryHelper(Act action) {
		Action = action;
	}
	
	public boolean TryExecute(int maxAttempts) {
		
		for (int i = 0; i < maxAttempts; i++) {
			
			try {
				Action.Run();
				return true;
			} catch (Throwable e) {
			}
		}
		
		return false;
	}
	public boolean TryExecuteLog(int maxAttempts, int msDelay) {
		for (int i = 0; i < maxAttempts; i++) {
			
			try {
				Action.Run();
				return true;
			} catch (Throwable e) {
				// The pause grows with each failure: with msDelay 100 the waits are 100, 200 and
				// 300 ms, including one after the last failure.
				long ms = msDelay * (i + 1);
				
				try {
					Thread.sleep(ms);
					
				} catch (InterruptedException e1) {
					return false;
				}
				
			}
		}
		
		return false;
	}
	
}
