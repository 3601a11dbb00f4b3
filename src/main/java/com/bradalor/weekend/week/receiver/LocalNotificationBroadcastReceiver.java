/*
 * Schedules and shows local notifications for the user's city. A broadcast with action
 * getNotificationFromServer fetches the city's notification items over the network. Each item not
 * yet recorded that has a future date gets an RTC_WAKEUP alarm, which broadcasts back to this
 * receiver with action msg_notification and the item as an extra. The item's id is then recorded
 * in SharedPreferencesManager so later fetches skip it. When the alarm broadcast arrives, the
 * item's title is split into a title line and a text line and posted as a notification that opens
 * NewMainActivity_ with the item attached.
 */
package com.bradalor.weekend.week.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.manager.SharedPreferencesManager;
import com.bradalor.weekend.model.v1.NotificationItem;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EReceiver
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver{
	
	AlarmManager alarmManager;
	Context mContext;

	@Pref
	MyPref_ mPref ;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The manager is initialised on every broadcast, before either branch, because
		// createLocalNotification reads and writes through it.
		SharedPreferencesManager.getInstance().init(mContext);
		if (mContext != null) {
			// Kept in a field because createLocalNotification runs later, from the Volley
			// response, and schedules nothing when this is null.
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if(intent.getAction().equalsIgnoreCase("msg_notification")){
				if(intent.getExtras().containsKey("notification")){
					NotificationItem item = (NotificationItem) intent.getExtras().get("notification");
					if(item != null){
						createNotification(context, item.getTitle(), item);
					}
				}
			}else if(intent.getAction().equalsIgnoreCase("getNotificationFromServer")){
				startGetNotificationFromServer();
			}
		}
	}
	
	void startGetNotificationFromServer(){
		long city_id = mPref.preUserCityID().get();
		// No request is made until a city id above zero has been saved.
		if(city_id > 0){
			Request<?> request = WeekendClient.getDeviceNotifications(city_id,new ObjectArrayRequest.ObjectArrayListener<NotificationItem>() {
				
				@Override
				public void onResponse(List<NotificationItem> response) {
					createLocalNotification(response);
				}
			}, new ObjectArrayRequest.RequestErrorListener<NotificationItem>() {
				
				// Failures are dropped, so nothing is scheduled until a later
				// getNotificationFromServer broadcast succeeds.
				@Override
				public void onRequestError(VolleyError error, boolean isResponseCacheDelivered) {
					
				}
			});
			WeekendClient.addToRequestQueue(request,"getDeviceNotifications_local");
		}
	}
	
	
	
	void createLocalNotification(List<NotificationItem> response){
		try{
			if (response != null && response.size() > 0 && alarmManager != null) {
				for (NotificationItem item : response) {
					// skip items that are already scheduled
					String objId = SharedPreferencesManager.getInstance().getNotification(item.getId());
					// A non-empty stored value means an earlier fetch already set an alarm for
					// this id, so the same item is never scheduled twice across fetches.
					if (!StringUtils.isEmpty(objId)) {
						continue;
					}
					Date d = item.getDate();
					// Items with no date or a past date are skipped without being recorded, so a
					// later fetch checks them again.
					if (d != null && d.getTime() > System.currentTimeMillis()) {
						long timeLong = System.currentTimeMillis();
						Calendar calendar = Calendar.getInstance(Locale.getDefault());
						calendar.setTimeInMillis(timeLong);
						calendar.setTime(d);
						// The alarm targets the AndroidAnnotations-generated subclass, which
						// injects the @Pref field, and uses the action that onReceive routes to
						// createNotification.
						Intent i = new Intent(mContext, LocalNotificationBroadcastReceiver_.class);
						i.setAction("msg_notification");
						i.putExtra("notification", item);
						// The item id, cast to int, is the request code, so each item gets its own
						// alarm; FLAG_UPDATE_CURRENT replaces the extras if the same id is
						// scheduled again.
						PendingIntent pi = PendingIntent.getBroadcast(mContext, (int) item.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT);
						alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						// The id is recorded only after the alarm is set; an exception inside the
						// loop is swallowed by the outer catch and stops scheduling for the
						// remaining items.
						SharedPreferencesManager.getInstance().addNotification(item.getId(), "Notification");
					} 
				}
			}
		}catch(Exception ex){
			
		}
		
	}
	
	
	
	void createNotification(Context context, String title, NotificationItem item) {
		if (context == null ) {
			return ;
		}
		Intent intent = new Intent(context, NewMainActivity_.class);
		intent.putExtra("notification", item);
		// The item id is the request code, as for the alarm, so each notification has its own
		// activity PendingIntent and a newer item's flags cancel no other item's tap.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) item.getId(), intent, 270532608);
		String notificationTitle = null;
		String notificationDesc = null;
		 // The first line becomes the notification title and the second, if any, its text, so
		 // "Sale\nSaturday only" gives title "Sale" and text "Saturday only"; further lines are
		 // dropped.
		 String[] titles = title.split("\n");
		 if (titles.length > 0) {
			notificationTitle = titles[0];
		}
		if (titles.length >= 2) {
			notificationDesc = titles[1];
		}
		Notification n = new NotificationCompat.Builder(context)
		.setSmallIcon(getNotificationIcon())
		.setContentIntent(pendingIntent)
		.setAutoCancel(true)
		.setContentTitle(notificationTitle)
		.setContentText(notificationDesc).build(); 
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the item id means a second notification for the same item replaces the
		// first instead of stacking.
		nm.notify( (int)item.getId(), n);
	}
	
	private int getNotificationIcon() {
	    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	    return useWhiteIcon ? R.drawable.notification_l_icon : R.drawable.notification_icon;
}

}
