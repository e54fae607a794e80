/*
 * Runs as a started, unbound foreground service that ties a MediaSessionCompat to the player
 * behind SPIInstance.audioPlayerService. Each start command rebuilds the media notification from
 * the player's current item and play state and then routes a media-button intent into the session.
 * Session callbacks forward to the player, and the stop action also closes it and ends the
 * service. Nothing is cached: the notification always reflects the state at the moment of the
 * call.
 */
package cn.com.elrotor.speech.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.speech.R

/**
 * 听新闻的前台服务：通知栏显示当前播报和上一条/播放暂停/下一条，
 * 耳机和通知栏的媒体按键经 MediaButtonReceiver 交给播放服务
 */
class AudioService : Service() {

    private lateinit var session: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "AudioService")
        // Each callback calls the player through a null-safe call, so when no player service is
        // registered, button presses do nothing.
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                SPIInstance.audioPlayerService?.resume()
            }

            override fun onPause() {
                SPIInstance.audioPlayerService?.pause()
            }

            override fun onSkipToNext() {
                SPIInstance.audioPlayerService?.next()
            }

            override fun onSkipToPrevious() {
                SPIInstance.audioPlayerService?.previous()
            }

            // The notification's delete intent sends ACTION_STOP, so swiping the notification away
            // also ends up here.
            override fun onStop() {
                // 播放器已释放（或通知栏关闭）：关闭悬浮窗，撤下通知
                SPIInstance.audioPlayerService?.close()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        })
        // The session must be active to receive media-button events routed by
        // MediaButtonReceiver.handleIntent.
        session.isActive = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 先进入前台（startForegroundService 要求），媒体按键再交给会话
        updateNotification()
        // Other start intents only refresh the notification, which is how play-state changes are
        // pushed to it.
        if (intent?.action == Intent.ACTION_MEDIA_BUTTON) {
            MediaButtonReceiver.handleIntent(session, intent)
        }
        // After the process is killed the service is not restarted and waits for the next explicit
        // start.
        return START_NOT_STICKY
    }

    private fun updateNotification() {
        val service = SPIInstance.audioPlayerService
        // This is true only for PLAYING. A null service or any other state counts as paused and
        // shows the play button.
        val playing = service?.getPlayState()?.value == AudioPlayState.PLAYING
        // Position 0 and speed 1f are placeholders; the session carries only the state and the
        // allowed actions.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP)
                .setState(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED, 0, 1f)
                .build()
        )
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, and creating the same channel id again just updates
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "听新闻", NotificationManager.IMPORTANCE_LOW))
        }
        // Three actions are added in the order previous, play or pause, next, which are indices 0,
        // 1 and 2 shown in the compact view.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon_mp3_cover)
            .setContentTitle(service?.getCurrentItem()?.value?.title ?: "")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(R.mipmap.ic_audio_pre, "上一条", MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (playing) R.mipmap.ic_audio_pause else R.mipmap.ic_audio_play,
                if (playing) "暂停" else "播放",
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY)
            )
            .addAction(R.mipmap.ic_audio_next, "下一条", MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
        // Posting with the same NOTIFICATION_ID each time replaces the earlier notification
        // instead of stacking new ones.
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The session is released before super so it stops receiving buttons once the service is
        // gone.
        session.release()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "audio_player"
        private const val NOTIFICATION_ID = 1001
    }
}
