package andrei.brusentcov.common.maybe;

public class Wait {
	/**
	 * Polls condition every msAttept ms. An interrupt ends the wait early, and the caller cannot tell this
	 * from success.
	 */
	public static void WaitForCondition(Condition condition, int msAttept) {

		try {

			while (!condition.is()) {
				Thread.sleep(msAttept);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
