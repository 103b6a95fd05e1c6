/*
 * Wraps the system clock in milliseconds and formats durations.
 */
package andrei.brusentcov.common;

import java.util.Calendar;

public class TimeHelper {

	public static long GetCurrentTime(){
		return Calendar.getInstance().getTimeInMillis();
	}
	
	public static Calendar GetCalendar(){
		return Calendar.getInstance();
	}
	
	public static long GetClosestTime(int h, int m){
		Calendar ca = Calendar.getInstance();
		long curTime = ca.getTimeInMillis();
		int currentHour= ca.get(Calendar.HOUR_OF_DAY);
		int currentMinute = ca.get(Calendar.MINUTE);
		int millisIntoHour = ca.get(Calendar.MILLISECOND) + ca.get(Calendar.SECOND) * 1000
								+ currentMinute* 60 * 1000;
		// A time at or past h:m today moves to tomorrow: at 10:30 for 9:15, hours is 24 - 10 + 9 =
		// 23, and 10:00 + 23 h + 15 min is 9:15 next day.
		boolean dayGone= currentHour>h || (currentHour ==h  && currentMinute >=m) ;
		int hours= dayGone? 24-currentHour+h : h-currentHour;
 		
		return 
			curTime
			-millisIntoHour 
		 	+ hours* 60 *60 * 1000
		 	+ m* 60 *1000;
	}
	
	/**
	 * 
	 * @param time
	 * @return "mm:ss"
	 */
	public static String MillisecondsToTime(int time){
		// 125000 ms gives 125 s, that is 2 min and 5 s, so "02:05".
		time/=1000;
		int min=time/60;
		int sec=time-min*60;
		return  (min<10?"0":"")+min+":"
				+(sec<10?"0":"")+sec;
	}
	
}
