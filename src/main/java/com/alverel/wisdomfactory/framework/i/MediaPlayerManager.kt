/*
 * Plays one audio URL at a time through a single shared MediaPlayer and reports start, end and
 * errors to one PlaybackListener. init must run first, because play, stop and release use the
 * stored context and AudioManager. play tears down the previous player, asks other music apps to
 * pause, takes audio focus and prepares the new source asynchronously; the prepared callback then
 * starts playback through resume. state records where the player is and targetState what was last
 * requested. Both are changed by the caller and by MediaPlayer callbacks.
 */
package com.alverel.wisdomfactory.framework.i

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.NonNull
import com.alverel.wisdomfactory.framework.utils.Logger

/**
 * 播放管理
 *
 */
class MediaPlayerManager private constructor() {

    lateinit var mContext: Context

    private var player: MediaPlayer? = null

    /**
     * Holds one of the STATE_ constants; isReady reads it to decide whether start may be called.
     */
    private var state = STATE_IDLE

    /**
     * play's teardown keeps this value, while release() resets it to IDLE.
     */
    private var targetState = STATE_IDLE

    private var audioManager: AudioManager? = null

    private var listener: PlaybackListener? = null

    private val preparedListener: MediaPlayer.OnPreparedListener = object : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            Logger.info(TAG, "on prepared")
            state = STATE_PREPARED
            targetState = STATE_STARTED
            // Starting here means a successful play() produces sound with no further call, and
            // onPlaybackStarted fires from this callback.
            resume()
        }
    }
    private  val completionListener: MediaPlayer.OnCompletionListener =
        object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer){
                Logger.info(TAG, "on completion")
                state = STATE_COMPLETED
                targetState = STATE_COMPLETED
                listener?.onPlaybackEnded()
            }
        }
    private val errorListener: MediaPlayer.OnErrorListener =
        object :MediaPlayer.OnErrorListener{
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                Logger.error(TAG, "Error:(what:$what,extra:$extra)")
                listener?.onPlaybackError(what, extra)
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true
            }
        }


    /**
     * These logging listeners are stateless objects shared by every player this class creates.
     */
    private val seekCompleteListener: MediaPlayer.OnSeekCompleteListener = SeekCompleteLogListener

    private val infoListener: MediaPlayer.OnInfoListener = InfoLogListener

    private val bufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener = BufferingLogListener

    private val videoSizeChangedListener: MediaPlayer.OnVideoSizeChangedListener = VideoSizeLogListener
    /**
     * 是否处于可播放状态
     * @return
     */
    private fun isReady(): Boolean {
        // Returns true for every state except ERROR, IDLE and PREPARING, and only while a player
        // exists. For example, right after prepareAsync the state is PREPARING, so resume only
        // records the target.
        return !(player == null || state == STATE_ERROR || state == STATE_IDLE || state == STATE_PREPARING)
    }

    /**
     * 释放
     */
    private   fun releasePlayer(clearTarget: Boolean) {
        if (player != null) {
            try {
                // reset runs before release. The player is dropped and state set to IDLE only if
                // both calls succeed.
                player!!.reset()
                player!!.release()
                player = null
                state = STATE_IDLE
                if (clearTarget) {
                    targetState = STATE_IDLE
                }
            } catch (ex: Exception) {
                Logger.logE(TAG, null, ex)
                state = STATE_ERROR
            } finally {
                // Focus is abandoned even when release throws, but only when a player existed.
                audioManager!!.abandonAudioFocus(null)
            }
        }
    }

    private fun sendPauseBroadcast() {
        val intent = Intent()
        // Asks music players that listen for this action to pause before this player takes audio
        // focus.
        intent.action = "com.android.music.musicservicecommand.pause"
        intent.putExtra("command", "pause")
        mContext.sendBroadcast(intent)
    }

    private  fun resume() {
        if (isReady()) {
            player!!.start()
            state = STATE_STARTED
            if (null != listener) {
                listener!!.onPlaybackStarted()
            }
        }
        // The target becomes STARTED even when the player is not ready yet.
        targetState = STATE_STARTED
    }


    fun init(@NonNull context: Context) {
        this.mContext = context.applicationContext
        audioManager = this.mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    fun release() {
        releasePlayer(true)
    }

    fun setPlayerListener(playerListener: PlaybackListener?) {
        listener = playerListener
    }

    fun play(url: String?) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                // Empty or null URLs report MEDIA_ERROR_IO for both codes and create no player.
                listener?.onPlaybackError(MediaPlayer.MEDIA_ERROR_IO, MediaPlayer.MEDIA_ERROR_IO)
        }
            return
        }
        // Passing false keeps targetState, so the previous request survives the teardown.
        releasePlayer(false)
            sendPauseBroadcast()
            audioManager!!.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            player = MediaPlayer()
            try {
                player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player!!.setDataSource(mContext, Uri.parse(url))
                // This is set only after setDataSource accepts the URI; if that call throws,
                // control goes straight to the catch block.
                state = STATE_INITIALIZED
                player!!.setOnPreparedListener(preparedListener)
                player!!.setOnBufferingUpdateListener(bufferingUpdateListener)
                player!!.setOnInfoListener(infoListener)
                player!!.setOnVideoSizeChangedListener(videoSizeChangedListener)
                player!!.setOnCompletionListener(completionListener)
                player!!.setOnSeekCompleteListener(seekCompleteListener)
                player!!.setOnErrorListener(errorListener)
                player!!.prepareAsync()
                state = STATE_PREPARING
            } catch (ex: Exception) {
                Logger.logE(TAG, "play exception.", ex)
                state = STATE_ERROR
                targetState = STATE_ERROR
                // For any exception during setup, the listener receives MEDIA_ERROR_UNKNOWN with
                // extra 0.
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }


    fun stop() {
        if (player != null) {
            try {
                player!!.stop()
                player!!.release()
                player = null
                state = STATE_IDLE
                targetState = STATE_IDLE
            } catch (ex: IllegalStateException) {
                Logger.logE(TAG, null, ex)
                state = STATE_ERROR
            } finally {
                audioManager!!.abandonAudioFocus(null)
                // This runs in finally, so the listener is told playback ended whether or not stop
                // succeeded.
                if (listener != null) {
                    listener?.onPlaybackEnded()
                }
            }
        }
    }

    private object InstanceHolder {
        /**
         * Created when the instance getter first touches InstanceHolder, so JVM class
         * initialisation makes creation lazy and thread-safe.
         */
        val instance = MediaPlayerManager()
    }

    interface PlaybackListener {
        fun onPlaybackStarted()
        fun onPlaybackEnded()
        fun onPlaybackError(errorCode: Int, extraCode: Int)
    }

    private object SeekCompleteLogListener : MediaPlayer.OnSeekCompleteListener {
        override fun onSeekComplete(mp: MediaPlayer) {
            Logger.info(TAG, "on seek complete")
        }
    }
    private object InfoLogListener : MediaPlayer.OnInfoListener {
        override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            Logger.info(TAG, "what:$what,extra:$extra")
            // Returning false means the info event is only logged, not reported as handled.
            return false
        }
    }
    private object BufferingLogListener : MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
            Logger.info(TAG, "buffering percent:$percent")
        }
    }
    private object VideoSizeLogListener : MediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
            Logger.info(TAG, "video size changed to width:$width,height:$height")
        }
    }

    companion object {
        private const val TAG = "MediaPlayerManager"

        /**
         * status
         */
        const val STATE_IDLE = 0
        const val STATE_INITIALIZED = 1
        const val STATE_PREPARING = 2
        const val STATE_PREPARED = 3
        const val STATE_STARTED = 4
        const val STATE_PAUSED = 5
        const val STATE_COMPLETED = 6
        const val STATE_STOPPED = 7
        const val STATE_ERROR = 8
        val instance: MediaPlayerManager
            get() = InstanceHolder.instance
    }


}
