package syrovex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by AlarmManager for the single alarm: opens the alarm screen in a new task.
 */
public class alarm_receiver_single extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent show = new Intent(context, alarm_show_single.class);
		show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(show);
	}
}
