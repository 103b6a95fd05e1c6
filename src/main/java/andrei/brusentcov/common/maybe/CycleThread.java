/*
 * Daemon thread that starts itself when constructed and calls Do repeatedly, with IntervalHelper
 * Begin and End around each call, until Close clears isRun. An exception from Do prints its trace
 * and ends the loop.
 */
package andrei.brusentcov.common.maybe;

import andrei.brusentcov.common.IntervalHelper;

public abstract class CycleThread extends Thread {
	/**
	 * Volatile so a Close from another thread is seen by the loop, which exits after the current
	 * Do.
	 */
	protected volatile boolean isRun = true;

	public CycleThread(int workInterval) {
		super();
		this.IntervalHelper = new IntervalHelper(workInterval);

		this.setDaemon(true);

		// Started last, after the IntervalHelper field is assigned, because run reads that field
		// at once.
		this.start();
	}

	@Override
	public void run() {
		try {
			while (isRun) {
				IntervalHelper.Begin();
				Do();
				IntervalHelper.End();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			this.Close();
		}
	}

	/**
	 * Рабочая работа. Вызывается между IntervalHelper.Begin и IntervalHelper.End
	 */
	protected abstract void Do();

	private final IntervalHelper IntervalHelper;

	@Override
	public void interrupt() {
		this.Dispose();
		super.interrupt();
	}

	public void Close() {
		this.isRun = false;
	}

	public void Dispose() {
		this.Close();

		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
