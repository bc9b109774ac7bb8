/*
 * Worker started by IdleSyncTimer; its compute runs the SMS "sync" command through the timer's SMS
 * object and returns no result.
 */
package unnamed;

import com.belravan.penlet.PenletContext;

class SyncTask extends AsyncWorker {

	private final IdleSyncTimer timer;

	SyncTask(IdleSyncTimer timer, PenletContext context) {
		super(context);
		this.timer = timer;
	}

	protected Object compute() {
		timer.sms.execute("sync", null);
		return null;
	}

}
