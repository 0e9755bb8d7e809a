/*
 * Runs as a started Android service that cannot be bound, with static helpers to start and stop
 * it. A static slot holds the LivePlayer treated as current, and setting a different player stops
 * the previous one first.
 */
package com.torrerel.zcqapp.live.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

public class PlayerService extends Service {
    public static Intent createIntent(Context context){
        return new Intent(context,PlayerService.class);
    }

    public static void startPlayerService(Context context)
    {
        context.startService(createIntent(context));
    }

    public static void stopPlayerService(Context context){
        context.stopService(createIntent(context));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static LivePlayer currentPlayer;


    public static void setCurrentPlayer(LivePlayer player){
        // Passing the player already held does nothing, so it keeps running; passing null stops
        // and clears the held player.
        if(currentPlayer!=null &&currentPlayer!=player){
            currentPlayer.stop();
            currentPlayer = null;
        }
        currentPlayer = player;
    }
}
