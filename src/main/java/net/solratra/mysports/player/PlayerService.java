/*
 * Bound service that owns five audio controllers and hands them out through MusicBinder. onCreate
 * builds all five and, where the call state may be read, listens for calls so that ringing or an
 * answered call pauses every controller. Playback is not resumed when the call ends. onDestroy
 * stops listening, then stops each controller and releases its player. Start requests return
 * START_NOT_STICKY, so the system does not restart the service after killing it.
 */
package net.solratra.mysports.player;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PlayerService extends Service {
	private CustomAudioController mAudioController01;
	private CustomAudioController mAudioController02;
	private CustomAudioController mAudioController03;
	private CustomAudioController mAudioController04;
	private CustomAudioController mAudioController05;
	/**
	 * Kept so onDestroy can unregister it; stays null when the permission check skips
	 * initTelephony, and onDestroy checks for that.
	 */
	private PhoneStateListener phoneStateListener;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder reads the same fields, so all clients
		// share the same controllers.
		return new MusicBinder();
	}

	public class MusicBinder extends Binder {
        /**
         * onCreate has already built the controllers, so this normally returns the existing one;
         * creation here only covers a null field.
         */
        public CustomAudioController getPlayer01() {
			if(mAudioController01 == null){
				mAudioController01 = new CustomAudioController(PlayerService.this);
			}
            return mAudioController01;
        }

        public CustomAudioController getPlayer02() {
            if(mAudioController02 == null){
                mAudioController02 = new CustomAudioController(PlayerService.this);
            }
            return mAudioController02;
        }

        public CustomAudioController getPlayer03() {
            if(mAudioController03 == null){
                mAudioController03 = new CustomAudioController(PlayerService.this);
            }
            return mAudioController03;
        }

        public CustomAudioController getPlayer04() {
            if(mAudioController04 == null){
                mAudioController04 = new CustomAudioController(PlayerService.this);
            }
            return mAudioController04;
        }

        public CustomAudioController getPlayer05() {
            if(mAudioController05 == null){
                mAudioController05 = new CustomAudioController(PlayerService.this);
            }
            return mAudioController05;
        }
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initMediaPlayer();
		// Listening to the call state needs READ_PHONE_STATE from Android 12 on; without it the
		// calls are not heard.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			// Before Android 12 the listener is always registered; from Android 12 on, only with
			// READ_PHONE_STATE granted.
			initTelephony();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// The players go with the service that owns them.
		for (CustomAudioController controller : new CustomAudioController[]{mAudioController01,
				mAudioController02, mAudioController03, mAudioController04, mAudioController05}) {
			// Each controller is checked for null before it is stopped.
			if (controller != null) {
				controller.onStop();
				// Stopped before release; a controller can no longer play once its player is
				// released.
				controller.getPlayer().release();
			}
		}
	}

	//初始化音频播放器
	private void initMediaPlayer(){
		mAudioController01 = new CustomAudioController(PlayerService.this);
		mAudioController02 = new CustomAudioController(PlayerService.this);
		mAudioController03 = new CustomAudioController(PlayerService.this);
		mAudioController04 = new CustomAudioController(PlayerService.this);
		mAudioController05 = new CustomAudioController(PlayerService.this);
	}

	private void initTelephony() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		phoneStateListener = new ServicePhoneStateListener();
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private class ServicePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			// Both ringing and an answered call pause everything; idle does nothing, so audio
			// stays paused after the call.
			switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
				case TelephonyManager.CALL_STATE_RINGING: // 响铃
					pause();
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
			}
		}
	}

	private void pause(){
		if(mAudioController01 != null)
			mAudioController01.onPause();
		if(mAudioController02 != null)
			mAudioController02.onPause();
		if(mAudioController03 != null)
			mAudioController03.onPause();
		if(mAudioController04 != null)
			mAudioController04.onPause();
		if(mAudioController05 != null)
			mAudioController05.onPause();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}


}
