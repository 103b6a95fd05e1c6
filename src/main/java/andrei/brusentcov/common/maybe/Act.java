/*
 * Unit of work whose Run may throw; TryHelper retries it.
 */
package andrei.brusentcov.common.maybe;

public abstract class Act {
	
	public abstract void Run() throws Exception;
	
	
	
}
