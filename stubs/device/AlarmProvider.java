/*
 * Stand-in for the phone's clock app (com.sec.android.app.clockpackage), which cannot be had off
 * the device: its alarm provider content://com.samsung.sec.android.clockpackage/alarm (columns
 * _id, name, active, alarmtime = hour*100+minute, repeattype = day flags above a 4-bit mode,
 * alerttime) and the broadcasts it answers: ADD_ALARM stores a row, as the clock app does, and the
 * timer commands run its timer and report back with NOTIFY_TIMER_CMD_RESULT.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.AlarmClock;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

public class AlarmProvider extends SqliteProvider {
	public static final Uri ALARMS = Uri.parse("content://com.samsung.sec.android.clockpackage/alarm");
	private static final String ADD_ALARM = "com.sec.android.clockpackage.ADD_ALARM";
	private static final String TIMER = "com.sec.android.app.clockpackage.timer.";

	/** The timer: its set time, and while it runs, when it will end. */
	private long timerMillis;
	private long timerEnd = -1;

	@Override
	protected Map<String, String> tables() {
		return Collections.singletonMap("alarm", "CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, active INTEGER, alarmtime INTEGER, repeattype INTEGER, alerttime INTEGER)");
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(ADD_ALARM);
		for (String command : new String[] {"TIMER_SET_TIME", "TIMER_START", "TIMER_RESTART", "TIMER_STOP", "TIMER_RESET"}) {
			filter.addAction(TIMER + command);
		}
		getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ADD_ALARM.equals(intent.getAction())) {
					addAlarm(intent);
				} else {
					timer(context, intent);
				}
			}
		}, filter);
		return true;
	}

	/**
	 * A new alarm: a one-time alarm is flagged for the day it first rings, as the clock app does.
	 */
	private void addAlarm(Intent intent) {
		int hour = intent.getIntExtra(AlarmClock.EXTRA_HOUR, 0);
		int minute = intent.getIntExtra(AlarmClock.EXTRA_MINUTES, 0);
		Calendar ring = Calendar.getInstance();
		ring.set(Calendar.HOUR_OF_DAY, hour);
		ring.set(Calendar.MINUTE, minute);
		ring.set(Calendar.SECOND, 0);
		ring.set(Calendar.MILLISECOND, 0);
		if (ring.getTimeInMillis() < System.currentTimeMillis()) {
			ring.add(Calendar.DAY_OF_YEAR, 1);
		}
		int days = intent.getIntExtra("alarm_repeat", 0);
		if (days == 0) {
			days = 1 << ((7 - ring.get(Calendar.DAY_OF_WEEK)) * 4);
		}
		ContentValues values = new ContentValues();
		values.put("name", intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));
		values.put("active", intent.getIntExtra("alarm_activate", 1));
		values.put("alarmtime", hour * 100 + minute);
		values.put("repeattype", (days << 4) | (intent.getIntExtra("alarm_everyweekrepeat", 0) == 1 ? 5 : 1));
		values.put("alerttime", ring.getTimeInMillis());
		insert(ALARMS, values);
	}

	private void timer(Context context, Intent intent) {
		String command = intent.getAction();
		long now = SystemClock.elapsedRealtime();
		long remain = timerEnd < 0 ? timerMillis : Math.max(0, timerEnd - now);
		if (command.endsWith("TIMER_SET_TIME")) {
			timerMillis = ((intent.getIntExtra("Hour", 0) * 60L + intent.getIntExtra("Minute", 0)) * 60
					+ intent.getIntExtra("Second", 0)) * 1000;
			return;
		} else if (command.endsWith("TIMER_RESET")) {
			timerEnd = -1;
			return;
		} else if (command.endsWith("TIMER_STOP")) {
			timerMillis = remain;
			timerEnd = -1;
		} else {
			timerEnd = now + remain;
		}
		context.sendBroadcast(new Intent(TIMER + "NOTIFY_TIMER_CMD_RESULT")
				.putExtra("Input command", command)
				.putExtra("Result", "Success")
				.putExtra("Remain Millis", remain));
	}
}
