/*
 * Builds and posts one ongoing player notification for a PlayService, with a custom layout showing
 * the item's title and announcer name, a start/pause button that sends a broadcast, and a tap
 * target that opens HomeUI. A single shared instance lives in InstanceHolder, and attachService
 * must run before the show, update or cancel methods because they use the stored service and
 * NotificationManager. showForeground starts the service in the foreground with id 273;
 * updateNotification drops foreground status and reposts under that same id.
 */
package app.player;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.notification.PlayService;
import com.melrovex.calculator.stall.ui.activity.HomeUI;

import app.share.Logger;

public class PlayerNotification {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does lazily on first use of
         * the holder.
         */
        public static PlayerNotification instance = new PlayerNotification();

        public static PlayerNotification getInstance() {
            return instance;
        }
    }

    public static PlayerNotification getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Last notification built; each buildNotification call overwrites it.
     */
    public Notification notification;
    public PlayService service;
    public NotificationManager manager;

    public PlayerNotification() {
    }

    public void attachService(PlayService service) {
        this.service = service;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showForeground(DraftBoxBean.DataBean bean) {
        // A null bean returns before anything is built, leaving the current notification as it is.
        if(bean == null) return ;
        service.startForeground(273, buildNotification(service, bean));
    }

    public void updateNotification(DraftBoxBean.DataBean bean) {
        if(bean == null) return ;
        // false keeps the notification posted, and notify with the matching id replaces it in
        // place.
        service.stopForeground(false);
        manager.notify(273, buildNotification(service, bean));
    }

    public final RemoteViews createRemoteViews(Context context, DraftBoxBean.DataBean bean) {
        String title = bean.getTitle();

        // The package name given to RemoteViews has to be the one holding this layout, or
        // inflating it fails.
        RemoteViews remoteViews = new RemoteViews("com.melrovex.calculator.stall", R.layout.notification_player);
        remoteViews.setImageViewResource(R.id.iv_image, R.mipmap.ic_launcher);

        remoteViews.setTextViewText(R.id.tv_title, title);

        remoteViews.setTextViewText(R.id.tv_artist, bean.getAnnouncer_name());

        // The pause icon is set on each build regardless of playback state.
        remoteViews.setImageViewResource(R.id.btn_start, R.mipmap.notify_btn_dark_pause_normal);

        // Request code 3 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent for this
        // action and refreshes its extra.
        remoteViews.setOnClickPendingIntent(R.id.btn_start,
                createActionIntent(context, "TYPE_START_PAUSE", 3));

        remoteViews.setOnClickPendingIntent(R.id.ll_root, createContentIntent(context));

        return remoteViews;
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    public final PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent(context, HomeUI.class);
        intent.putExtra("extra_notification", true);
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP with SINGLE_TOP brings an existing HomeUI to the front instead of stacking
        // another, and NEW_TASK allows starting it from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mainPendingIntent;
    }

    public final Notification buildNotification(Context context, DraftBoxBean.DataBean bean) {
        Intent intent = new Intent(context, HomeUI.class);
        intent.putExtra("extra_notification", true);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 26 a notification needs a channel; creating the same id again on later builds
        // updates it rather than adding another.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel_demo";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("通知栏");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);//灯光颜色
            notificationChannel.enableVibration(true);//是否震动
            // Alternating off and on durations in milliseconds, beginning with a pause.
            long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            //设置震动模式
            notificationChannel.setVibrationPattern(vibrationPattern);
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(createRemoteViews(context, bean));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setTicker("正在播放");
            // Ongoing keeps the user from swiping the notification away.
            builder.setOngoing(true);
            builder.setChannelId(notificationChannel.getId());
            notification = builder.build();
        } else  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //4.1 - 7.1
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_demo");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContent(createRemoteViews(context, bean));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setTicker("正在播放");
            builder.setOngoing(true);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_demo");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContent(createRemoteViews(context, bean));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setTicker("正在播放");
            builder.setOngoing(true);
            notification = builder.build();
        }
        return notification;
    }

    public final PendingIntent createActionIntent(Context context, String type, int requestCode) {
        Logger.logDebug("hhh---,type     "+type);
        Intent intent = new Intent("YC_ACTION_STATUS_BAR");
        // The action type travels in the extra named extra, for whichever receiver handles this
        // action.
        intent.putExtra("extra", type);
        PendingIntent actionIntent = PendingIntent.getBroadcast(context,requestCode,
                intent,PendingIntent.FLAG_UPDATE_CURRENT);
        return actionIntent;
    }
}
