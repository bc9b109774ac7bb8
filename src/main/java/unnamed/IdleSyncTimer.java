/*
 * Background loop that starts a SyncTask once timeout milliseconds pass with no touch, then waits
 * again; touch, setTimeout and stop share this object's monitor with the loop, and the static
 * timeout is shared by every instance.
 */
package unnamed;

import com.belravan.configuration.SystemConfig;
import com.belravan.sms.SMS;

public class IdleSyncTimer implements Runnable {

	public static int timeout = 60000;
	SMS sms;
	boolean running = true;
	long lastActivity;
	
	public IdleSyncTimer(SMS sms){
		this.sms = sms;
		lastActivity = SystemConfig.getInternalTime();
	}
	
	public void stop()
	{
		synchronized(this){
			running = false;
			notify();
		}
	}
	
	public void setTimeout(int timeoutMs){
		synchronized(this){
			IdleSyncTimer.timeout = timeoutMs;
		}
	}
	
	public void touch(){
		synchronized(this){
			lastActivity = SystemConfig.getInternalTime();
		}
	}
	
	public void run() {
		lastActivity = SystemConfig.getInternalTime();
		while(running){
			synchronized(this){
				try {
					while(running){
						long delta = SystemConfig.getInternalTime() - lastActivity;
						System.out.println("Last = " + lastActivity + " Delta = " + delta);
						if (delta >= timeout){
							lastActivity = SystemConfig.getInternalTime();
							triggerSync();
							break;
						}
						// Waits only the remaining time, e.g. timeout 60000 and delta 45000 wait
						// 15000; stop's notify wakes it early, touch does not, so delta is
						// rechecked on waking.
						wait(timeout - delta);						
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}						
		}
	}

	void triggerSync() {
		new SyncTask(this, sms.getContext()).start();		
	}

}
