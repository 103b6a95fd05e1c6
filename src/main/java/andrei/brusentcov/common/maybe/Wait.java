package andrei.brusentcov.common.maybe;

public class Wait {
	/**
	 * Polls c every msAttept ms. An interrupt ends the wait early, and the caller cannot tell this
	 * from success.
	 */
	public static void WaitForCondition(Condition c, int msAttept) {

		try {

			while (!c.is()) {
				Thread.sleep(msAttept);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
