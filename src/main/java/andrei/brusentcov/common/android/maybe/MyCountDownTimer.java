/*
 * Counts down by calling onTick at a fixed interval and onFinish at the end. It is driven by
 * messages to a Handler bound to the thread that created it. start records the stop time and sends
 * the first message. Each message recomputes the time left from the elapsed-realtime clock, so
 * ticks do not drift.
 */
package andrei.brusentcov.common.android.maybe;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MyCountDownTimer {

 private final long mMillisInFuture;
 private final long mCountdownInterval;
 private boolean    mCancelled    = false;

 private long       mStopTimeInFuture;

 private static final int MSG = 1;
 
 public MyCountDownTimer(long millisInFuture, long countDownInterval) {
   mMillisInFuture = millisInFuture;
   mCountdownInterval = countDownInterval;
 }

 public final void cancel() {
   // Removing pending messages stops the loop, and the flag keeps onTick from running and stops
   // rescheduling if a message still arrives.
   mHandler.removeCallbacksAndMessages(null);
   mCancelled = true;
 }

 public final synchronized MyCountDownTimer start() {
   
   // A zero or negative duration finishes at once, without any tick.
   if (mMillisInFuture <= 0) {
     onFinish();
     return this;
   }
   mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
   mHandler.sendMessage(mHandler.obtainMessage(MSG));
   mCancelled = false;
   return this;
 }
 
 public abstract void onTick(long millisUntilFinished);
 
 public abstract void onFinish();
 
 private Handler mHandler = new Handler() 
 {
   @Override
   public void handleMessage(Message msg) 
   {
     synchronized (MyCountDownTimer.this) {
       final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

       if (millisLeft <= 0) {
         onFinish();
       } else if (millisLeft < mCountdownInterval) {
         sendMessageDelayed(obtainMessage(MSG), millisLeft);
       } else {
         long lastTickStart = SystemClock.elapsedRealtime();
         if(!mCancelled)
         onTick(millisLeft);

         // Time to the next tick minus the tick's own run time; if onTick overran, whole intervals
         // are added until non-negative: a 1000 ms interval with a 2300 ms tick turns -1300 into
         // 700.
         long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

         while (delay < 0) delay += mCountdownInterval;

         if(!mCancelled)
         sendMessageDelayed(obtainMessage(MSG), delay);
         
       }
     }
   }
 };  
}
