/*
 * Keeps the binder of the bound player service and sends an element's audio onto its three
 * players. A caller binds the service with the connection from getConnection, and once
 * onServiceConnected stores the binder, initListener hooks every player to this manager.
 * playSelectedAudio then sets the app model from the item's source, sends non-VIP users to the VIP
 * screen for VIP audio, otherwise prepares the tracks and reports a play count. Position, duration
 * and load-completed events from the players are passed on to every registered
 * MusicControlListener.
 */
package net.solratra.mysports.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import net.solratra.mysports.application.App;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.CommentParam;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;

public class PlayerManager {
	/**
	 * Set only by onServiceConnected and null until then; most methods below return early while it
	 * is null.
	 */
	private PlayerService.MusicBinder musicControl;
	/**
	 * Created once and reused, so the same connection object is handed out for binding and later
	 * unbinding.
	 */
	private MusicConnection connection;

	private static PlayerManager instance;

	private PlayerManager(){

	}


	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static PlayerManager getInstance(){
		if (instance == null){
            instance = new PlayerManager();
		}
		return instance;
	}

    public MusicConnection getConnection() {
		if(connection == null){
			connection = new MusicConnection();
		}
		return connection;
    }

	public PlayerService.MusicBinder getMusicControl() {
		return musicControl;
	}

	/**
	 * An inner class, so a connection writes straight into the outer manager's binder field; the
	 * private constructor leaves getConnection as the only way to create one.
	 */
	public class MusicConnection implements ServiceConnection {
		private MusicConnection(){

		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast relies on PlayerService.onBind returning a MusicBinder.
			musicControl = (PlayerService.MusicBinder) service;

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}


	/**
	 * Only has an effect after the binder is stored; each of the three players gets its own
	 * PlayerListener, and all of them forward to the same listener set.
	 */
	public void initListener() {
		if(musicControl == null) return;
		musicControl.getPlayer01().setOnAutioControlListener(new PlayerListener());
		musicControl.getPlayer02().setOnAutioControlListener(new PlayerListener());
		musicControl.getPlayer03().setOnAutioControlListener(new PlayerListener());
	}

	/**
	 * Picks which track gets each audio: in model 2 with no source, the first two audios go to
	 * player 2 if consonant and to player 1 otherwise; in other cases a lone audio goes to
	 * App.currentTrack's player, and several audios fill tracks 1 to 3 in order.
	 */
	private void onPrepareStart( ElementResult mElementResult) {

        // A missing or empty audio list prepares nothing.
        if(mElementResult == null || mElementResult.audios == null
				|| mElementResult.audios.size() == 0) return;
		if(App.getInstance().getCurrentModel() == 2 && mElementResult.source == null){
			AudioResult mAudioResult0 = mElementResult.audios.get(0);
			mAudioResult0.source = mElementResult.source;
			if (mAudioResult0.isConsonant){
				musicControl.getPlayer02().onPrepareStart(mAudioResult0,2);
			}else {
                musicControl.getPlayer01().onPrepareStart(mAudioResult0,1);
			}
			// In this branch only the first two audios are considered; a third is never prepared.
			if(mElementResult.audios.size() > 1 && mElementResult.audios.get(1) != null){
				AudioResult mAudioResult1 = mElementResult.audios.get(1);
				mAudioResult1.source = mElementResult.source;
				if (mAudioResult1.isConsonant){
					musicControl.getPlayer02().onPrepareStart(mAudioResult1,2);
				}else {
					musicControl.getPlayer01().onPrepareStart(mAudioResult1,1);
				}
			}
		}else {
			// A single audio replaces only the current track; the other players keep what they
			// had, and a currentTrack outside 1 to 3 prepares nothing.
			if(mElementResult.audios.size() == 1){
				AudioResult audioResult = mElementResult.audios.get(0);
				audioResult.source = mElementResult.source;
				if(App.getInstance().currentTrack == 1){
					musicControl.getPlayer01().onPrepareStart(audioResult,1);
				}else if(App.getInstance().currentTrack == 2){
					musicControl.getPlayer02().onPrepareStart(audioResult,2);
				}else if(App.getInstance().currentTrack == 3){
					musicControl.getPlayer03().onPrepareStart(audioResult,3);
				}
			}else{
				// All three players are stopped first so that an unfilled track does not keep old
				// audio; for example two audios go to players 1 and 2 and leave player 3 stopped,
				// and a fourth audio gets its source set but is never prepared.
				clearPlayer();
				for (int i=0;i<mElementResult.audios.size();i++){
					AudioResult audioResult = mElementResult.audios.get(i);
					audioResult.source = mElementResult.source;
					if(i==0){
						musicControl.getPlayer01().onPrepareStart(audioResult,1);
					}else if(i==1){
						musicControl.getPlayer02().onPrepareStart(audioResult,2);
					}else if(i==2){
						musicControl.getPlayer03().onPrepareStart(audioResult,3);
					}
				}
			}
		}

	}
	//点击选中音频播放
	public void playSelectedAudio(final Activity mAct,ElementResult item){
		// An empty audio list passes this check: nothing is prepared, but the play count is still
		// sent.
		if(musicControl == null || item == null || item.audios == null) return;
		// Maps source to model, "comb" to 3, "life" to 2, "soul", "jsz_articles" and "jsz_start"
		// to 1; any other or null source leaves the current model, which onPrepareStart then
		// reads.
		if(item.source != null && "comb".equals(item.source)){
			App.getInstance().setCurrentModel(3);
		}else if(item.source != null && "soul".equals(item.source)){
			App.getInstance().setCurrentModel(1);
		}else if(item.source != null && "life".equals(item.source)){
			App.getInstance().setCurrentModel(2);
		}else if(item.source != null && "jsz_articles".equals(item.source)){
			App.getInstance().setCurrentModel(1);
		}else if(item.source != null && "jsz_start".equals(item.source)){
			App.getInstance().setCurrentModel(1);
		}
		// One VIP audio is enough to treat the whole item as VIP.
		boolean isVip = false;
		for (AudioResult mAudioResult : item.audios){
			if(mAudioResult.isVip){
				isVip = true;
				break;
			}
		}

		// A VIP item for a non-VIP client opens the VIP screen instead of playing, and no play
		// count is sent.
		if (isVip && !App.getInstance().isClientVip()){
			mAct.startActivity(new Intent(mAct,OpenVipMainActivity.class));
		}else {
			onPrepareStart(item);
			playCount(item.oid);
		}
	}

	//音频播放统计
	private void playCount(Long oid) {
		// The count is sent on an io thread and observed on the main thread; its response and any
		// error are dropped by the empty observer.
		CommentParam mParam = new CommentParam();
		mParam.combinationId = oid;
		CombinationService mService = ApiRetrofit.getInstance().create(CombinationService.class);
		mService.playCount(new BaseRequest<>(mParam))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BaseResponse baseResponse) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * A HashSet, so registering the same listener twice keeps one entry; notification order is not
	 * defined.
	 */
	Set<MusicControlListener> listeners = new HashSet<>();

	/**
	 * A null listener is ignored.
	 */
	public void setMusicControlListener(MusicControlListener mListner) {
		if(mListner != null){
			listeners.add(mListner);
		}
	}

	/**
	 * Removing a listener that was never registered changes nothing.
	 */
	public void unRegisterListener(MusicControlListener mListener){
		if(listeners != null && listeners.size() > 0){
			listeners.remove(mListener);
		}
	}

	//清除所有音频播放
	public void clearPlayer(){
		// Expects the binder to be set, as it is when onPrepareStart calls it; besides stopping
		// the three tracks it also clears the app's temporary data.
		musicControl.getPlayer01().onStop();
		musicControl.getPlayer02().onStop();
		musicControl.getPlayer03().onStop();
		App.getInstance().clearTempData();
	}

	/**
	 * True if any of the three tracks is playing; players 4 and 5 of the service are not checked.
	 */
	public boolean isPlaying(){
		if(musicControl == null) return false;
		return musicControl.getPlayer01().isPlaying() || musicControl.getPlayer02().isPlaying() || musicControl.getPlayer03().isPlaying();
	}

	/**
	 * Starts only the tracks that are not already playing, passing each player its own track
	 * number.
	 */
	public void startPlay() {
		if(musicControl == null) return;
		if(!musicControl.getPlayer01().isPlaying()){
			musicControl.getPlayer01().onStart(1);
		}
		if(!musicControl.getPlayer02().isPlaying()){
			musicControl.getPlayer02().onStart(2);
		}
		if(!musicControl.getPlayer03().isPlaying()){
			musicControl.getPlayer03().onStart(3);
		}
	}

	public void onPausePlay() {
		if(musicControl == null) return;
		//暂停音频
		if(musicControl.getPlayer01().isPlaying()){
			musicControl.getPlayer01().onPause();
		}
		if(musicControl.getPlayer02().isPlaying()){
			musicControl.getPlayer02().onPause();
		}
		if(musicControl.getPlayer03().isPlaying()){
			musicControl.getPlayer03().onPause();
		}
	}

	/**
	 * Only position, duration and load-completed events reach the listeners; the other callbacks
	 * are ignored.
	 */
	class PlayerListener implements CustomAudioController.AutioControlListener {
		@Override
		public void setCurTimeString(int track, String curTimeString) {

		}

		@Override
		public void setCurPositionTime(int track,long ms) {
			if(listeners != null && listeners.size() > 0){
				for (MusicControlListener mListener: listeners){
					mListener.setCurPositionTime(track,ms);
				}
			}
		}

		@Override
		public void setBufferedPositionTime(int track,long ms) {

		}

		@Override
		public void isPlay(int track,boolean isPlay) {

		}

		@Override
		public void setDurationTimeString(int track,String durationTimeString) {

		}

		@Override
		public void setDurationTime(int track,long ms) {
			if(listeners != null && listeners.size() > 0){
				for (MusicControlListener mListener: listeners){
					mListener.setDurationTime(track,ms);
				}
			}
		}

		@Override
		public void loadCompleted(int track,AudioResult audioResult) {
			// The audio is added to the app's selected list before listeners are told, so a
			// listener already finds it there.
			App.getInstance().AddSelectedAudioList(audioResult);
			if(listeners != null && listeners.size() > 0){
				for (MusicControlListener mListener: listeners){
					if(mListener!= null){
						mListener.loadCompleted(track,audioResult);
					}
				}
			}
		}
	}

	/**
	 * Implemented by screens that follow playback; add one with setMusicControlListener and remove
	 * it with unRegisterListener.
	 */
	public interface MusicControlListener {
		void setCurPositionTime(int track,long ms);

		void setDurationTime(int track,long ms);

		void loadCompleted(int track,AudioResult audioResult);
	}
}
