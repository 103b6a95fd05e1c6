/*
 * Pads work to a minimum length: Begin marks the start and End sleeps the rest, so with a 1000 ms
 * delay and 300 ms of work End sleeps 700 ms.
 */
package andrei.brusentcov.common;

import java.util.Calendar;

public final class IntervalHelper
{
	final long Delay;
	public IntervalHelper(int delayInMilliseconds) {
		this.Delay=	delayInMilliseconds;
	}
	public IntervalHelper(double delayInSeconds) {
		this.Delay=	(int)(delayInSeconds*1000);
	}
	
	long start;

	public void Begin()
	{
	    start= Calendar.getInstance().getTimeInMillis();
	}

	public void End()
	{
		long end= Calendar.getInstance().getTimeInMillis();
		long TimeWorked = end - start;
		long time = Delay-TimeWorked;
		if(time>0 && time<= Delay)
			try {Thread.sleep(time);
			} catch (InterruptedException e) {}
	}
	
}
