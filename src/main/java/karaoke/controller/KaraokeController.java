/*
 * Coordinates a karaoke session. It builds four playback components (telop player, audio, lyric
 * downloader and title) and drives them through a set of singleton state objects, exposing
 * playback controls to an outer EventListener. Control calls such as seek, resume, command, level
 * and finish are posted to the front of the background handler's queue. Component events from
 * onEvent go to the back of that queue and are routed by number to the current state's slotNEvent
 * methods. Ten StateAccess slots record which components reported each event; handleEventProc and
 * checkSlotReady decide when to act, and the handleSlotN methods switch state and close their
 * slot. Use create, so that initComponents runs and a failed setup is torn down.
 */
package karaoke.controller;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

import jp.co.dkkaraoke.spk.audioplayer.TmsApi;

import audiodecode.AudioComponent;
import app.download.FileDownloader;
import karaoke.EventListener;
import karaoke.KaraokeLog;
import karaoke.event.EventHandler;
import karaoke.event.StateBegin;
import karaoke.event.StateError;
import karaoke.event.StateLoad;
import karaoke.event.StateOpen;
import karaoke.event.StateRegister;
import karaoke.event.StateResume;
import karaoke.event.StateSeek;
import karaoke.event.StateStop;
import karaoke.event.StateTitle;
import karaoke.player.PlayerService;
import karaoke.title.TitleComponent;
import telop.player.TelopPlayer;

/**
 * Acts both as the controller handed to the outer listener and as the listener that the state
 * objects and EventHandler call back. Queued runnables read the public fields when they run, not
 * when they were posted.
 */
public class KaraokeController
extends karaoke.KaraokeController
implements EventListener, EventHandler.Listener {
    /**
     * Screen size handed to the title; it starts at 960x540 and is replaced whenever ScaleLayout
     * is measured with exact width and height.
     */
    public Point screenSize;
    /**
     * Root view holding the telop surface and title view; replaced by a fresh ScaleLayout on every
     * non-null context change.
     */
    public RelativeLayout screenLayout;
    public AudioComponent audio;
    public FileDownloader lyric;
    public TelopPlayer telop;
    public TitleComponent title;
    /**
     * Every component in creation order (telop, audio, lyric, title); used for context changes,
     * shutdown and whole-set restarts with notification kind 2.
     */
    public ArrayList allComponents;
    /**
     * The same four components, replaced by a new list each time rebuildSlots runs.
     */
    public ArrayList activeComponents;
    /**
     * Key and data of the last command that passed the check in onCommandDone; reapplyRegistration
     * resends them to every component.
     */
    public String registerKey;
    public Map registerData;
    /**
     * Ten StateAccess entries whose list position equals their slot number 0 to 9; code reads them
     * by index, so the order built in rebuildSlots must stay fixed.
     */
    public ArrayList slots;
    /**
     * Set when the lyric downloader reports slot 0 while that slot is closed. While it is set,
     * handleEventProc raises an error only if allSlotsReady agrees. Cleared by
     * reapplyRegistration.
     */
    public boolean waitingSwitch;
    /**
     * Set when slot 3 opens, and cleared by slot 4 or when slot 6 fires; handleSlot6 does nothing
     * unless it is set.
     */
    public boolean pendingStart;
    /**
     * Set by onFinished2 and cleared by handleError and when slot 3 opens; allSlotsReady reads it
     * to decide whether a pending slot 3 may be skipped.
     */
    public boolean stopRequested;
    /**
     * When set, the next channel selection resets every slot first and then clears the flag.
     */
    public boolean slotsDirty;

    //--------------------------------------
    //	Create：コンストラクタ
    //--------------------------------------
    public static KaraokeController create(EventListener listener, Context parent) {
        KaraokeController self = new KaraokeController(listener, parent);
        // A false result leaves a half-built object, so its worker and any components already
        // created are shut down and the caller gets null.
        if (self.initComponents()== false) {
            self.quitWorker();
            self = null;
        }
        return self;
    }


    //--------------------------------------
    //	KaraokeController コンストラクタ
    //--------------------------------------
    public KaraokeController(EventListener listener, Context parent) {
        // The base class receives the listener and context; initComponents must still run
        // afterwards, which create does.
        super(listener, parent);
    }


    //--------------------------------------
    //	initComponents：コンストラクタ補助関数
    //--------------------------------------
    private boolean initComponents() {
        // context
        Context context = getContext();
        // Without a context no component can be built; quitWorker in create then finds
        // allComponents still null and skips its component loop.
        if (context == null) {
            return false;
        }

        // 状態監視
        StateOpen.getInstance().addListener(this);
        // Together with StateOpen, all nine state singletons and EventHandler get this controller
        // as listener before any component exists.
        StateStop.getInstance().addListener(this);
        StateError.getInstance().addListener(this);
        StateLoad.getInstance().addListener(this);
        StateRegister.getInstance().addListener(this);
        StateBegin.getInstance().addListener(this);
        StateTitle.getInstance().addListener(this);
        StateSeek.getInstance().addListener(this);
        StateResume.getInstance().addListener(this);
        EventHandler.register(this);
        // TMS
        TmsApi.init();
        // スクリーンレイアウト
        this.screenLayout = new ScaleLayout(context);
        // Default until ScaleLayout receives exact measurements.
        this.screenSize = new Point(960, 540); // 16:9
        // コンポーネント
        this.allComponents = new ArrayList();
        // Each component joins allComponents as soon as it exists, so if a later create returns
        // null, quitWorker in create still shuts down the ones already built.
        this.telop = TelopPlayer.create(this, context);
        if (this.telop == null) {
            return false;
        }
        this.allComponents.add(this.telop);

        this.audio = AudioComponent.create(this, context);
        if (this.audio == null) {
            return false;
        }
        this.allComponents.add(this.audio);

        this.lyric = FileDownloader.create(this, context);
        if (this.lyric == null) {
            return false;
        }
        this.allComponents.add(this.lyric);

        this.title = TitleComponent.create(this, context);
        if (this.title == null) {
            return false;
        }
        this.allComponents.add(this.title);

        // 音声：audio
        this.lyric.registerListener("audio", this.audio);
        // 字幕：telop
        this.lyric.registerListener("telopseq", this.telop);
        // The telop player is registered with the lyric downloader under two keys, telopseq and
        // fontdata, while audio and titleseq each get one receiver.
        this.lyric.registerListener("fontdata", this.telop);
        // タイトル画像
        this.lyric.registerListener("titleseq", this.title);
        // スロット
        this.slots = new ArrayList();
        // rebuildSlots needs all four components and the slots list, so it must come after their
        // creation.
        this.rebuildSlots();
        // 初期状態
        this.state = StateOpen.getInstance();
        // コンポーネント設定
        this.title.setScreenSize(this.screenSize);
        return true;
    }


    //--------------------------------------
    //	カラオケコントローラ　ゲッター
    //	状態コードの取得
    //--------------------------------------
    public int getControllerState() {
        // The state field is cast to EventHandler, so any state assigned to it must implement that
        // interface or this throws ClassCastException.
        return ((EventHandler) this.state).getStateCode();
    }


    //--------------------------------------
    //	機能のチェック
    //--------------------------------------
    public boolean checkFeature(int code) {
        // Asks the current state, so the answer for the same code changes as the controller moves
        // between states.
        return ((EventHandler) this.state).isFeatureEnabled(code);
    }


    //--------------------------------------
    //	音声情報取得
    //--------------------------------------
    public String getAudioStatus() {
        return this.audio.getStatus();
    }


    //--------------------------------------
    //	スクリーンレイアウト取得
    //--------------------------------------
    public final RelativeLayout getScreenLayout() {
        return this.screenLayout;
    }


    //--------------------------------------
    //	カラオケ休止
    //--------------------------------------
    @Override
    public void pausePlayback() {
        // Stack element 2 is the method that called pausePlayback, so the log names the caller.
        // The player is paused before the components are told.
        KaraokeLog.log("KaraokeController", this.getClass().getSimpleName() +"." + Thread.currentThread().getStackTrace()[2].getMethodName() + " start");
        // 再生出力停止
        PlayerService.getInstance().pause();
        // 休止
        for (Object obj : this.activeComponents) {
            ((karaoke.KaraokeController)obj).postPause();
        }
    }



    //--------------------------------------
    //	再生ステータス取得
    //--------------------------------------
    public int getPlaybackMode() {

        // Compared by equals against the singletons, so -1 comes back in exactly these three
        // states, and the player's channel in every other state, including Error and Seek.
        if (this.state.equals(StateOpen.getInstance()) ||
                this.state.equals(StateRegister.getInstance()) ||
                this.state.equals(StateStop.getInstance())

                ) {

            return -1;

        } else {

            return PlayerService.getInstance().getCurrentChannel();

        }

    }



    //--------------------------------------
    //	音声再生停止
    //--------------------------------------
    @Override
    public void setMuted(int flag) {
        // Passes false as the on flag, whereas applyChannel passes true for the same call.
        PlayerService.getInstance().setChannel(flag, false);
    }


    //--------------------------------------
    //	音声再生出力選択
    //--------------------------------------
    @Override
    public void selectChannel(int channel) {
        this.applyChannel(channel);
    }

    /**
     * Runs on the caller's thread, not on the background handler.
     */
    private void applyChannel(int channel) {
        // スロットのリセット
        if (this.slotsDirty) {
            // The reset comes before output is switched on, so the components notified below start
            // from cleared slots; clearing the flag limits the reset to the first selection after
            // it is set.
            for (int i = 0; i < this.slots.size(); ++i) {
                ((StateAccess) this.slots.get(i)).reset();
            }
            this.slotsDirty = false;
        }
        // 再生出力ON
        PlayerService.getInstance().setChannel(channel, true);
        // コンポーネントへ通知
        for (Object obj : this.activeComponents) {
            ((karaoke.KaraokeController)obj).onChannelSelected(channel);
        }
    }




    //--------------------------------------
    //	【シーク】
    //--------------------------------------
    @Override
    public void onIndexChanged(final int val){
        KaraokeLog.log("KaraokeController", "seek start\uff1a"+val);

        // Front of queue, so the seek runs before component events already waiting; the state
        // becomes Seek before the components receive the position.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                setState(StateSeek.getInstance());

                applySeek(val);
            }
        });
    }


    //--------------------------------------
    //	【再開】
    //--------------------------------------
    @Override
    public void onResumed(){

        // Also jumps the queue; after the state switches to Resume, resumePlayback restarts the
        // player through onFinished.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                setState(StateResume.getInstance());

                resumePlayback();
            }
        });
    }


    //--------------------------------------
    //	【イベント受信】
    //--------------------------------------
    @Override
    public void onEvent(final int kind, final Object event, final int optCode) {

        // onEvent always passes true for receiveAll.
        final boolean receiveAll = true;
        // A plain post, not front of queue, so component events wait behind control calls posted
        // with postAtFrontOfQueue and keep their arrival order among themselves.
        this.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                routeEvent(kind, event, optCode, receiveAll);
            }
        });
    }



    //--------------------------------------
    //	コマンド受信
    //--------------------------------------
    @Override
    public void onCommand(final String key, final Map<String, String> data) {
        // The state switches to Register before the command goes out, so events that become ready
        // meanwhile are dispatched straight to the listener by handleEventProc.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                setState(StateRegister.getInstance());

                sendDataUpdate(key, data);
            }
        });
    }



    //--------------------------------------
    //	コマンド返信
    //--------------------------------------
    @Override
    public void onCommandDone(String key, Map<String, String> data) {
        // Base handling runs first; the reply is then checked here on the caller's thread.
        super.onCommandDone(key, data);
        //
        KaraokeLog.log("KaraokeController", this.getClass().getSimpleName() +"." + Thread.currentThread().getStackTrace()[2].getMethodName() + " start");
        // データ受信
        String userID = data.get("UserID");
        String compCode = data.get("Company");
        String userData = data.get("Reserved");

        // 入力チェック
        boolean dataError = true;
        // UserID and Company must be non-empty, but Reserved only non-null, so UserID "a", Company
        // "b", Reserved "" is accepted, while an empty Company is rejected.
        if (userID != null && userID.length() != 0) {
            if (compCode != null && compCode.length() != 0) {
                if (userData != null) {
                    dataError = false;
                }
            }
        }

        // エラー処理
        if (dataError != false) {
            KaraokeLog.log("KaraokeController", "invalid registerData");
            // -2 is also what setRange passes for an out-of-range value; the stop is then queued
            // at the front so it runs before pending component events.
            this.state.setPitch(-2);
            this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    setState(StateStop.getInstance());

                    stopBase();
                }
            });
            return;
        }

        // 正常処理
        this.registerKey = key;
        this.registerData = data;
        this.reapplyRegistration();

    }

    //--------------------------------------
    //	依頼情報取得後の再設定
    //--------------------------------------
    public final void reapplyRegistration() {
        // 前処理フラグ
        this.waitingSwitch = false;
        // スロット再構築
        this.rebuildSlots();
        // データ送信
        this.title.postCommand(this.registerKey, this.registerData);
        // Sent in the order title, telop, audio, lyric, after the slots are rebuilt, so earlier
        // slot records are gone first; registerKey and registerData must already be set.
        this.telop.postCommand(this.registerKey, this.registerData);
        this.audio.postCommand(this.registerKey, this.registerData);
        this.lyric.postCommand(this.registerKey, this.registerData);
    }




    /** Sends the registration to the current state, which answers with onCommandDone. */
    private void sendDataUpdate(String key, Map<String, String> data) {
        this.sendCommand(key, data);
    }

    /** Moves every active component to the given position. */
    private void applySeek(int position) {
        // Runs on the background thread after the state is already Seek; each active component
        // receives the position through postVolume.
        for (Object obj : this.activeComponents) {
            ((karaoke.KaraokeController) obj).postVolume(position);
        }
    }

    private void resumePlayback() {
        // Resuming reuses onFinished, which starts the player and then tells every active
        // component to play.
        this.onFinished();
    }

    /** Returns every component to its first state; StateStop follows. */
    private void stopBase() {
        // Kind 2 moves the controller into Stop at once and queues a restart pass over all
        // components.
        this.notifyComponents(2);
    }

    private void finishPlayback() {
        // Player output is paused before the components are stopped.
        PlayerService.getInstance().pause();
        this.stopBase();
    }

    private void changeLevel(int ctrlID, int ctrl) {
        this.setRange(ctrlID, ctrl);
    }

    //--------------------------------------
    //	コントロール値設定
    //--------------------------------------
    @Override
    public void onLevelChanged(final int ctrlID, final int ctrl) {
        // Queued at the front and checked on the background thread, whereas onControlChanged runs
        // the same check on the caller's thread.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                changeLevel(ctrlID, ctrl);
            }
        });
    }

    @Override
    public void onControlChanged(int ctrlID, int ctrl) {
        this.setRange(ctrlID, ctrl);
    }

    //--------------------------------------
    //	コントロール値範囲不正チェック
    //--------------------------------------
    public final void setRange(int ctrlID, int ctrl) {
        // 不正チェック
        boolean abnormalValue = false;
        // Only two control ids are accepted: 0 is key level, valid from -7 to 7 inclusive, and 1
        // is rate, valid only at 44100 or 48000. For example (0, 8) or (2, anything) is rejected
        // with setPitch(-2) and nothing is sent, while (1, 48000) reaches every active component.
        switch(ctrlID) {
            case 0:	// キーコントロールレベル
                if (ctrl > 7 || ctrl < -7) {
                    abnormalValue = true;
                }
                break;
            case 1:	// コントロールレート (44.1k/48k)
                if (ctrl != 44100 && ctrl != 48000) {
                    abnormalValue = true;
                }
                break;
            default:	// その他は不正
                abnormalValue = true;
                break;
        }
        //
        String className = this.getClass().getSimpleName();
        // Stack element 2 is the method that called setRange (changeLevel or onControlChanged for
        // calls from this class), so the log shows which path applied the value.
        className += "." + Thread.currentThread().getStackTrace()[2].getMethodName() + " start : ctrlID (" + ctrlID + ")";
        KaraokeLog.log("KaraokeController", className);
        // エラー処理
        if (abnormalValue) {
            this.state.setPitch(-2);
            return;
        }
        // コンポーネントへ設定値を送信
        for (Object obj: this.activeComponents) {
            ((karaoke.KaraokeController)obj).notifyRange(ctrlID, ctrl);
        }
    }



    //--------------------------------------
    //	終了
    //--------------------------------------
    @Override
    public void onFinished2() {

        // Set at once, before the queued stop runs, so allSlotsReady stops treating a pending slot
        // 3 as already satisfied.
        this.stopRequested = true;

        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                finishPlayback();
            }
        });
    }


    //--------------------------------------
    //	再生開始
    //--------------------------------------
    @Override
    public void onFinished() {

        // Starts player output first, then gives each active component postPlay; onResumed also
        // arrives here through resumePlayback.
        KaraokeLog.log("KaraokeController", this.getClass().getSimpleName() +"." + Thread.currentThread().getStackTrace()[2].getMethodName() + " start");
        // 再生開始
        PlayerService.getInstance().start();
        //　音声 ＆ ＴＭＳ再生開始
        for (Object component: this.activeComponents) {
            ((karaoke.KaraokeController)component).postPlay();
        }
    }






    //--------------------------------------
    //	通知：準備完了
    //--------------------------------------
    @Override
    public void onReady() {
        // After base handling, output channel 0 is switched on before the components are examined.
        super.onReady();
        //
        KaraokeLog.log("KaraokeController", this.getClass().getSimpleName() +"." + Thread.currentThread().getStackTrace()[2].getMethodName() + " start");

        //再生出力ON
        PlayerService.getInstance().setChannel(0, true);

        //　コンポーネント
        for (Object obj : this.allComponents) {
            karaoke.KaraokeController component = (karaoke.KaraokeController)obj;
            int state = component.getStateValue();
            // A component at state value 1 is fed back as a slot 1 event through onEvent, queued
            // behind other events; any other component is asked to start again with scheduleStart.
            if (state == 1) {
                this.onEvent(1, component, 0);
            } else {
                component.scheduleStart();
            }
        }
    }





    //--------------------------------------
    //	合計時間取得
    //--------------------------------------
    @Override
    public int getDuration(){
        // Duration is taken from the lyric downloader alone, not from the audio component.
        return this.lyric.getTotalLength();
    }



    @Override
    public void onContextChanged(Context parent) {
        // Every component receives the new context even when it is null; only the layout rebuild
        // is skipped for null.
        super.onContextChanged(parent);
        // コンテキスト
        for (Object obj : this.allComponents) {
            ((karaoke.KaraokeController)obj).setContext(parent);
        }
        // スクリーンレイアウト
        if (parent == null) {
            return;
        }
        // A fresh layout replaces the old one, and getScreenLayout returns it from now on; at
        // controller state value 3 the telop surface and title view are added to it again.
        this.screenLayout = new ScaleLayout(parent);
        if (this.getStateValue() == 3) {
            screenLayout.addView(this.telop.getSurfaceView());
            screenLayout.addView(this.title.getView());
        }
    }



    @Override
    public void quitWorker() {
        // コンポーネント
        if (this.allComponents != null) {
            // Components stop first, then the TMS library exits, then the base worker thread; the
            // null check covers a create that failed before allComponents was built.
            for (Object obj : this.allComponents) {
                ((karaoke.KaraokeController)obj).quitWorker();
            }
        }
        TmsApi.exit();
        // ワーカースレッド
        super.quitWorker();
    }



    //----------------------------------------------------------------------------------------------------
    //	イベントリスナ
    //----------------------------------------------------------------------------------------------------

    @Override
    public void onSlot1Event(Object event) {
        // These onSlotN callbacks only forward to the matching handler methods, which do the work.
        this.handleSlot1(event);
    }


    /**
     * Not an override; handleEventProc calls it to raise an error for the sender.
     */
    public void onReceiveEvent(Object event) {
        this.handleError(event);
    }



    @Override
    public void onSlot5Event(Object event) {
        this.handleSlot5(event);
    }

    @Override
    public void onSlot4Event(Object event) {
        this.handleSlot4(event);
    }


    @Override
    public void onStarted(){
        // Reaching onStarted moves straight to Stop and restarts all components, queued ahead of
        // pending events.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable(){
            @Override
            public void run() {

                //　状態：停止
                setState(StateStop.getInstance());
                //
                stopBase();
            }
        });
    }


    //----------------------------------------------------------------------------------------------------



    public final void handleError(final Object event) {
        // Slot 8's number is read now, on the caller's thread, so the error code reflects it at
        // report time even if slot 8 changes before the runnable runs.
        final int slot = ((StateAccess) this.slots.get(8)).getSlot();
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // stopRequested and every slot are cleared, so after an error the next readiness
                // check starts from empty records.
                stopRequested = false;
                String className = event.getClass().getSimpleName();
                KaraokeLog.log("KaraokeController", "[hdlRcvErrOccuredEvent] sender=" + className);
                //
                StateError errorState = StateError.getInstance();
                setState(errorState);
                // リセット
                for (int i = 0; i < slots.size(); ++i) {
                    ((StateAccess) slots.get(i)).reset();
                }
                // カラオケエラー通知
                ((EventHandler) state).handleErrorCode(slot);
            }
        });
    }

    public final void handleSlot1(Object event) {
        final int slot = ((StateAccess) this.slots.get(1)).getSlot();
        // Acts only when slot 1 is open and closes it at once, before either runnable runs, so a
        // repeat slot 1 event is ignored. View removal runs on the main thread and the state
        // change on the background thread, with no order between them.
        if (((StateAccess) this.slots.get(1)).isOpen()) {
            // 画面のクリア
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getScreenLayout().removeAllViews();
                }
            });
            // カラオケを開く
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    setState(StateOpen.getInstance());
                    ((EventHandler) state).openSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(1)).close();
        }
    }

    public final void handleSlot0(Object event) {
        final int slot = ((StateAccess) this.slots.get(0)).getSlot();
        // When open, the telop surface and title view are added on the main thread and loading
        // starts on the background thread; the slot closes immediately.
        if (((StateAccess) this.slots.get(0)).isOpen()) {
            // 画面表示
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getScreenLayout().addView(telop.getSurfaceView());
                    getScreenLayout().addView(title.getView());
                }
            });
            // カラオケスタート
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    setState(StateLoad.getInstance());
                    ((EventHandler) state).startSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(0)).close();
        } else {
            // 楽曲切り替え
            if (this.lyric.equals(event)) {
                // A slot 0 report from the lyric downloader while the slot is closed marks a
                // pending switch, which reapplyRegistration clears.
                this.waitingSwitch = true;
            }
        }
    }


    public final void handleSlot4(Object event) {
        final int slot = ((StateAccess) this.slots.get(4)).getSlot();
        // Opening slot 4 cancels a start held back by slot 3 and queues the load at the front of
        // the queue.
        if (((StateAccess) this.slots.get(4)).isOpen()) {
            // 前処理フラグ
            this.pendingStart = false;
            // 楽曲ロード
            this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    setState(StateLoad.getInstance());

                    ((EventHandler) state).loadSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(4)).close();
        }
    }

    public final void handleSlot5(Object event) {
        final int slot = ((StateAccess) this.slots.get(5)).getSlot();
        // The seek search keeps the current state; only the state's seekSlot is called.
        if (((StateAccess) this.slots.get(5)).isOpen()) {
            // シーク検索
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((EventHandler) state).seekSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(5)).close();
        }
    }



    /**
     * Ids 0 to 9 map to the state's slot0Event through slot9Event, and any other id is dropped.
     * sender must be non-null because the log reads its class name.
     */
    public final void routeEvent(int eventID, Object sender, int value, boolean receiveAll) {

        int id = eventID;
        KaraokeLog.log("KaraokeController", "[KaraokeController] Receive event=" + id
                + " sender=" + sender.getClass().getSimpleName());
        // The state is read when this runs on the background thread, so the event is handled by
        // whatever state is current then, not when onEvent was called.
        EventHandler handler = (EventHandler)this.state;
        switch (eventID) {
            case 0:
                handler.slot0Event(sender, value, receiveAll);
                break;
            case 1:
                handler.slot1Event(sender, value, receiveAll);
                break;
            case 2:
                handler.slot2Event(sender, value, receiveAll);
                break;
            case 3:
                handler.slot3Event(sender, value, receiveAll);
                break;
            case 4:
                handler.slot4Event(sender, value, receiveAll);
                break;
            case 5:
                handler.slot5Event(sender, value, receiveAll);
                break;
            case 6:
                handler.slot6Event(sender, value, receiveAll);
                break;
            case 7:
                handler.slot7Event(sender, value, receiveAll);
                break;
            case 8:
                handler.slot8Event(sender, value, receiveAll);
                break;
            case 9:
                handler.slot9Event(sender, value, receiveAll);
                break;
            default:
                break;
        }
    }




    //コンポーネント依存のリスナ

    @Override
    public void onSlotUpdate(final int updateFlag, final Object obj, final int fadeKind) {
        this.updateSlot(updateFlag, obj, fadeKind);
    }

    public final void updateSlot(final int updateFlag, final Object obj, final int fadeKind) {

        karaoke.KaraokeController component = (karaoke.KaraokeController)obj;
        // updateFlag is used directly as a slot index and must lie in 0 to 9. If the slot is open
        // after recording, it is closed and all components restart through kind 2, which also sets
        // Stop.
        StateAccess access = (StateAccess) this.slots.get(updateFlag);
        access.record(component, fadeKind);
        //
        if (access.isOpen()) {
            access.close();
            this.notifyComponents(2);
        }
    }


    @Override
    public boolean receiveEvent(int slot, Object sender, int value, boolean receiveAll) {
        return this.handleEventProc(slot, sender, value, receiveAll);
    }


    //--------------------------------------
    //	リスナへのイベント通知（メインスレッド）
    //--------------------------------------
    @Override
    public void onDispatch(final int kind, final Object event, final int optCode) {
        // The listener is fetched when the main-thread runnable runs, so a listener removed in
        // between receives nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = getListener();
                if (listener != null) {
                    listener.onEvent(kind, event, optCode);
                }
            }
        });
    }


    @Override
    public void onReadyEvent(Object event) {
        this.handleSlot0(event);
    }

    @Override
    public void onStatusTick(Object event) {
        // Each status tick gives handleSlot6 another chance to fire a start held back by slot 3.
        this.onPlaybackTick(event);
    }

    @Override
    public void onSlot7Event(Object event) {
        this.handleSlot7(event);
    }

    @Override
    public void onSlot2Event(Object event) {
        this.handleSlot2(event);
    }

    @Override
    public void onSlot3Event(Object event) {
        this.handleSlot3(event);
    }



    /**
     * Fires only when a start is pending and slot 6 is open; otherwise pendingStart stays set for
     * the next tick.
     */
    public final void handleSlot6() {
        // 楽曲再生
        if (this.pendingStart) {
            if (((StateAccess) this.slots.get(6)).isOpen()) {
                // A plain post, so when called from handleSlot3 the resetSlot(0) call runs after
                // the beginSlot that handleSlot3 queued just before.
                this.backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((EventHandler) state).resetSlot(0);
                    }
                });
                this.pendingStart = false;
                ((StateAccess) this.slots.get(6)).close();
            }
        }
    }

    public final void handleSlot2(Object event) {
        final int slot = ((StateAccess) this.slots.get(2)).getSlot();
        // When open, the state becomes Title and titleSlot receives the captured slot number.
        if (((StateAccess) this.slots.get(2)).isOpen()) {
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    setState(StateTitle.getInstance());

                    ((EventHandler) state).titleSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(2)).close();
        }
    }

    public final void handleSlot3(Object event) {
        final int slot = ((StateAccess) this.slots.get(3)).getSlot();
        // pendingStart is raised and stopRequested cleared before the begin is queued; handleSlot6
        // is then tried at once, and if slot 6 is not yet open the start waits for a status tick.
        if (((StateAccess) this.slots.get(3)).isOpen() ) {
            // 前処理フラグ
            this.pendingStart = true;
            this.stopRequested = false;
            // 楽曲開始
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    setState(StateBegin.getInstance());
                    ((EventHandler) state).beginSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(3)).close();

            // 楽曲再生
            this.handleSlot6();
        }
    }

    //--------------------------------------
    //	スロット再構築
    //--------------------------------------
    public final void rebuildSlots() {
        // アクティブコンポーネント
        this.activeComponents = new ArrayList();
        // A new list rather than a cleared one, so lists captured by runnables already queued keep
        // their members.
        this.activeComponents.add(this.telop);
        this.activeComponents.add(this.audio);
        this.activeComponents.add(this.lyric);
        this.activeComponents.add(this.title);
        // スロット
        this.slots.clear();
        // Slots 0, 1, 8 and 9 watch the whole active set.
        for (int i = 0; i <= 1; ++i) {
            this.slots.add(new StateAccess(i, this.activeComponents));
        }
        ArrayList buff = new ArrayList();
        buff.add(this.telop);
        buff.add(this.title);
        // buff is a single list reused for slots 2 to 7 and changed between constructor calls. At
        // each call it holds telop and title for slots 2, 3, 4 and 6, telop, title and audio for
        // slot 5, and the lyric downloader alone for slot 7.
        this.slots.add(new StateAccess(2, buff));
        this.slots.add(new StateAccess(3, buff));
        this.slots.add(new StateAccess(4, buff));
        buff.add(this.audio);
        this.slots.add(new StateAccess(5, buff));
        buff.remove(this.audio);
        this.slots.add(new StateAccess(6, buff));
        buff.clear();
        buff.add(this.lyric);
        this.slots.add(new StateAccess(7, buff));
        buff.clear();
        buff.add(this.audio);
        // Slots 8 and 9 are added last so their positions match their numbers, which handleError
        // and checkSlotReady read by index.
        this.slots.add(new StateAccess(8, this.activeComponents));
        this.slots.add(new StateAccess(9, this.activeComponents));
    }

    public final void handleSlot7(Object event) {
        final int slot = ((StateAccess) this.slots.get(7)).getSlot();
        if (((StateAccess) this.slots.get(7)).isOpen()) {
            // 楽曲再開
            this.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((EventHandler) state).resumeSlot(slot);
                }
            });
            // ステートマシーンをクローズ
            ((StateAccess) this.slots.get(7)).close();
        }
    }

    public final void onPlaybackTick(Object event) {

        this.handleSlot6();
    }

    @Override
    public void notifyComponents(int kind) {
        this.postToComponents(kind);
    }

    //--------------------------------------
    //	コンポーネントへの一括通知（1:アクティブ 2:全体）
    //--------------------------------------
    private void postToComponents(final int kind) {
        ArrayList list = new ArrayList();
        int code;
        // Kind 1 targets active components with event code 4. Kind 2 targets all components with
        // code 1 and sets Stop at once, before the loop runs. Any other kind does nothing.
        if (kind == 1) {
            list = this.activeComponents;
            code = 4;
        } else if (kind == 2) {
            list = this.allComponents;
            this.setState(StateStop.getInstance());
            code = 1;
        } else {
            return;
        }
        // targets holds the list referenced at post time, so a rebuildSlots in between does not
        // change what this pass walks.
        final ArrayList targets = list;
        final int eventCode = code;
        this.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // With kind 1, a component at state value 6 is told to play. With kind 2, a
                // component not at 1 is asked to start again. The rest are fed back through
                // onEvent. For example, kind 2 with telop at 1 and audio at 4 queues slot 1 for
                // telop and calls scheduleStart on audio.
                for (Object obj : targets) {
                    karaoke.KaraokeController component = (karaoke.KaraokeController)obj;
                    int componentState = component.getStateValue();
                    if (kind == 1 && componentState == 6) {
                        component.postPlay();
                        continue;
                    }
                    if (kind == 2 && componentState != 1) {
                        component.scheduleStart();
                        continue;
                    }
                    onEvent(eventCode, component, 0);
                }
            }
        });
    }

    /**
     * Once slot 8 holds any record, every call returns true until handleError resets the slots.
     */
    public final boolean checkSlotReady(int slot, Object sender) {
        // 全スロットイベント
        if (((StateAccess) this.slots.get(8)).count() > 0) {
            return true;
        }
        // 全スロットクリアイベント
        int count = ((StateAccess) this.slots.get(9)).count();
        // すべてのイベントが受信されていない状態で、ひとつでもイベントを受信した
        if (count > 0) {
            // A slot 9 count above zero that differs from the four active components triggers a
            // scan of slots 0, 2, 4, 3, 1 in that order. The first slot with a record clears slot
            // 9 and records the sender in slot 8 with value -3. For example, slot 9 at 2 with slot
            // 2 at 1 returns true, while slot 9 at 4 returns false.
            if (this.activeComponents.size() != count) {
                int secuencialSlots[] = {0, 2, 4, 3, 1};
                for (int i = 0; i < 5; ++i) {
                    if (((StateAccess) this.slots.get(secuencialSlots[i])).count() > 0) {
                        // スロット初期化
                        ((StateAccess) this.slots.get(9)).reset();
                        // 受信イベントを記録
                        ((StateAccess) this.slots.get(8)).record((karaoke.KaraokeController)sender, -3);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean allSlotsReady() {
        // Pending slot numbers come from the current state; null means nothing is pending and
        // counts as ready.
        ArrayList<Integer> skippableSlots = ((EventHandler) this.state).getPending();
        if (skippableSlots != null) {
            for (Object kind: skippableSlots) {
                int i = ((Integer)kind).intValue();
                // A pending slot 3 makes the whole check pass while no stop has been requested;
                // once onFinished2 sets stopRequested, the other rules apply.
                if (i == 3) {
                    if (this.stopRequested == false) {
                        skippableSlots = null;
                        break;
                    }
                }
            }
            if (skippableSlots == null) {
                return true;
            }
            for (Object obj : this.activeComponents) {
                karaoke.KaraokeController component = (karaoke.KaraokeController)obj;
                // Components at state value 3 or lower are not checked. Each higher one must be
                // accepted by at least one pending slot, or the result is false, so an empty
                // pending list fails as soon as any component is above 3.
                if (component.getStateValue() <= 3) {
                    continue;
                }
                boolean result = false;
                for (Object kind: skippableSlots) {
                    int i = ((Integer)kind).intValue();
                    result = ((StateAccess) this.slots.get(i)).accepts(component);
                    if (result) {
                        break;
                    }
                }
                if (result == false) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public final boolean handleEventProc(int slot, Object sender, int value, boolean receiveAll) {
        // With receiveAll false, nothing is recorded and false is returned.
        if (receiveAll == false) {
            return false;
        }
        // イベントをステートマシーンに記録
        StateAccess access = (StateAccess) this.slots.get(slot);
        karaoke.KaraokeController component = (karaoke.KaraokeController)sender;
        // The event is recorded in its slot before readiness is checked, so the sender already
        // counts toward that slot.
        access.record(component, value);
        // イベントステートを通知
        boolean result = this.checkSlotReady(slot, sender);
        // In Register, a ready event goes straight to the outer listener on the main thread, the
        // slot closes and all components restart through kind 2. In any other state, an error is
        // raised through onReceiveEvent only if no switch is waiting or allSlotsReady agrees.
        if (result) {
            // スロットがオープンしたので、イベントをポストさせる
            if (this.state.equals(StateRegister.getInstance())) {
                // 依頼取得中はリスナへ直接通知
                this.onDispatch(slot, sender, value);
                // ステートマシーンをクローズ
                access.close();
                // コンポーネント通知
                this.notifyComponents(2);
                return result;
            } else {
                // Slot 8 reporting -1 as its number suppresses the error report.
                if (this.waitingSwitch == false ||
                        this.allSlotsReady()) {
                    // 前処理フラグが下がっている、もしくは、スロットがすべてのシーク準備が完了した
                    StateAccess errorAccess = (StateAccess) this.slots.get(8);
                    if (errorAccess.getSlot() == -1) {
                        // エラー中は送らない
                    } else {
                        String eventSrc = sender.getClass().getSimpleName();
                        KaraokeLog.log("KaraokeController", "[hdlReceiveEventProc] sender=" + eventSrc);
                        this.onReceiveEvent(sender);
                    }
                }
            }
        }
        // Returns the readiness result even when no action followed.
        return result;
    }



    //--------------------------------------
    //	スクリーンサイズを通知するレイアウト
    //--------------------------------------
    public class ScaleLayout extends RelativeLayout {
        /**
         * An inner class: it writes the outer controller's screenSize and calls its title, so
         * title must exist before the layout is measured.
         */
        public ScaleLayout(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // サイズ確定時のみタイトルへ反映
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // Only exact specs count, and with AT_MOST or UNSPECIFIED the previous size is
                // kept. For example, 1920x1080 EXACTLY stores Point(1920, 1080) and passes it to
                // the title before normal measuring.
                screenSize = new Point(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
                title.setScreenSize(screenSize);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
