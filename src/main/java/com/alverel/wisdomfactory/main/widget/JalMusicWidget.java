/*
 * A home-screen widget provider with a play button and a close button. onUpdate links each button
 * to a broadcast aimed back at this provider. onReceive reads the clicked view id from that
 * broadcast. Play broadcasts control command 1 to the music service and also starts the service at
 * position 0 when it has no player. Close starts the service with a cancel request.
 */
package com.alverel.wisdomfactory.main.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.alverel.wisdomfactory.main.R;
import com.alverel.wisdomfactory.main.service.MusicPlayService;

public class JalMusicWidget extends AppWidgetProvider {
    private boolean enabled = true;
    private String logTag = "JalMusicWidgetLog";


    /**
     * Sends an implicit broadcast that carries the command in EXTRA_CONTROL_TYPE; only receivers
     * registered for ACTION_MUSIC_CONTROL get it.
     */
    private void sendCommand(Context context, int command) {
        Intent intent = new Intent(MusicPlayService.ACTION_MUSIC_CONTROL);
        intent.putExtra(MusicPlayService.EXTRA_CONTROL_TYPE, command);
        context.sendBroadcast(intent);
    }



    // Each button's click comes back to onReceive with its view id as the data's scheme-specific part.
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.jal_music_widget);
        // Each view id serves as both the request code and the data URI, so the two PendingIntents
        // stay distinct. For example, an id of 42 gives "jal:42", whose scheme-specific part "42"
        // is parsed back in onReceive.
        for (int id : new int[]{R.id.im_bf, R.id.im_close}) {
            Intent click = new Intent(context, JalMusicWidget.class).addCategory(Intent.CATEGORY_ALTERNATIVE)
                    .setData(Uri.parse("jal:" + id));
            views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE));
        }
        // One RemoteViews is applied to every widget instance in appWidgetIds.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("点击了1",intent.getData()+"");
        Uri data = intent.getData();
        // Button clicks arrive with the clicked view id as the data's scheme-specific part
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && data != null) {
            // A non-numeric scheme-specific part throws NumberFormatException here, before the
            // category check runs.
            Log.e("点击了2",Integer.parseInt(data.getSchemeSpecificPart())+"");
            // The category marks broadcasts created by onUpdate and sets them apart from other
            // intents that carry data.
            if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                int viewID = Integer.parseInt(intent.getData().getSchemeSpecificPart());

                if (viewID == R.id.im_bf) {
                    Log.e( "数据的","aaaaaaaaaa");
                    sendCommand(context, 1);
                    // A null static player means playback was never set up, so the service is
                    // started at track position 0.
                    if (MusicPlayService.mediaPlayer == null) {
                        Intent serviceIntent = new Intent(context, MusicPlayService.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        serviceIntent.putExtras(bundle);
                        context.startService(serviceIntent);
                    }

                } else if (viewID == R.id.im_close) {
                    // Close goes through startService with a "type" extra, not through the control
                    // broadcast.
                    Intent serviceIntent = new Intent(context, MusicPlayService.class);
                    serviceIntent.putExtra("type", "cancel");
                    context.startService(serviceIntent);
                }
            }
        }

        // The superclass routes standard widget broadcasts such as updates to onUpdate, so
        // skipping this call would stop the buttons from being wired.
        super.onReceive(context, intent);
    }
}
