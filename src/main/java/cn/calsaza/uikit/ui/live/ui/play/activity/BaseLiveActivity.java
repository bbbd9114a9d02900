/*
 * Base screen for watching a live stream: it creates an autoplaying player, wires a comment list
 * and a send box, and joins a chat room whose events arrive on a main-thread handler. onCreate
 * builds the handler, the two API clients and the player. Subclasses then call initView before
 * initCommentAdapter, since the adapter is attached to the RecyclerView that initView finds, and
 * the adapter must exist before any history or chat event is handled. MessageHandler dispatches
 * room events by code, turns them into LiveComment rows through appendTextMessage or
 * appendHistoryMessages, and notifies an optional CommentListener. onDestroy stops the player,
 * cancels tasks and leaves the room.
 */
package cn.calsaza.uikit.ui.live.ui.play.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.LiveGiftMsg;
import cn.calsaza.nativeui.common.kumanIM.LiveImageMsg;
import cn.calsaza.nativeui.common.kumanIM.LiveTextMsg;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.GiftInfoResp;
import cn.calsaza.nativeui.server.resp.HNTokenResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.live.model.LiveComment;
import cn.calsaza.uikit.ui.live.ui.CommentLayout;
import cn.calsaza.uikit.ui.live.ui.LiveCommentAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class BaseLiveActivity extends BaseActivity {

    static {
        // Loads the native library once, when the class is first initialized, before any instance
        // can create a player.
        System.loadLibrary("RtsSDK");
    }

    protected static final String TAG = BaseLiveActivity.class.getSimpleName();
    /**
     * Static, so it always holds the handler of the most recently created activity;
     * renderingStartTask posts to whichever instance that is.
     */
    protected static MessageHandler messageHandler;

    private ChatApiClient tokenClient;

    /**
     * 阿里云播放器
     */
    protected AliPlayer player;
    /**
     * Set when a frame renders and cleared by the reload after an error, so a stream that fails
     * again before it renders is not reloaded over and over.
     */
    private boolean rendered;

    private Context context;

    protected EditText inputEdit;
    protected String charLimitHint, userName, inputText;
    protected String inputHint;
    /**
     * Futures added here by subclasses are all cancelled through TaskScheduler in onDestroy.
     */
    protected final List<ScheduledFuture> scheduledTasks = new LinkedList<>();

    /**
     * 用户信息
     */
    protected UserInfo currentUser;

    // 评论列表
    public RecyclerView commentRecycler;
    public LiveCommentAdapter commentAdapter;
    // 评论输入框
    protected CommentLayout commentLayout;
    private NativeApiClient giftClient;

    protected String chatRoomId, picMsgText, redPacketMsgText, giftMsgFormat, rewardMsgFormat, rewardUnit;
    protected String firstMsgText;

    /**
     * Called from onCreate, so player is non-null for the whole life of the activity; autoplay
     * means playback begins as soon as a source is prepared, with no explicit start call.
     */
    private void initPlayer() {
        player = AliPlayerFactory.createAliPlayer(this);
        player.setTraceId("traceId");
        player.setAutoPlay(true);

        //设置渲染回调
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first rendered frame is what reports the stream as started, not the prepare
                // step.
                rendered = true;
                onRenderingChanged(true);
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Reads the field into a local and null-checks it before reloading; the stop call
                // below uses the field directly. Only a stream that has rendered since its last
                // reload is reloaded.
                IPlayer currentPlayer = player;
                ErrorCode errorCode = errorInfo.getCode();
                String errorMsg = errorInfo.getMsg();

                Log.e(TAG, "errorCode:" + errorCode.getValue() + ",errorMsg" + errorMsg);
                player.stop();
                if (null != currentPlayer && rendered) {
                    rendered = false;
                    currentPlayer.reload();
                }
            }
        });
        player.setOnSeiDataListener((type, data) -> {
        });
    }

    /**
     * The rendering-start listener is the only caller shown, and it always passes true.
     */
    private void onRenderingChanged(boolean isRendering) {
        if (isRendering) {
            onPlayerStarted();
        } else {
            onPlayerStopped();
        }
    }

    /**
     * Empty hook for subclasses, run on the player's rendering-start callback.
     */
    public void onPlayerStarted() {
        //渲染开始了
    }

    public void onPlayerStopped() {

    }

    /**
     * Precondition: initView has run, because commentRecycler is null until then, and context is
     * only set in onCreate.
     */
    public void initCommentAdapter(int commentChatTip) {
        commentAdapter = new LiveCommentAdapter(context, commentChatTip);
        commentRecycler.setAdapter(commentAdapter);
    }

    /**
     * Turns a chat text into a comment and hands it to callback. Plain text and the __T__: and
     * __H__: prefixes are delivered synchronously, while __L__: waits for a network lookup and is
     * delivered later. With a null callback the comment is built but never delivered anywhere.
     */
    protected void appendTextMessage(LiveTextMsg liveTextMsg, ValueCallback2<LiveComment> callback){
        LiveComment comment = new LiveComment();
        comment.setUsername(liveTextMsg.getUsername());
        comment.setAvatar(liveTextMsg.getAvatar());
        String msg = liveTextMsg.getContent();
        // Only the prefix decides the content; for __T__: and __H__: the rest of the text is
        // dropped in favour of a fixed string.
        if(msg.startsWith("__T__:")){
            comment.setContent(picMsgText);
            if(callback != null){
                callback.onResult(comment);
            }
        }else if(msg.startsWith("__H__:")){
            comment.setContent(redPacketMsgText);
            if(callback != null){
                Logger.i(TAG + ", 红包消息");
                callback.onResult(comment);
            }
        }else if(msg.startsWith("__L__:")){
            // replace strips every occurrence of the prefix, not only the leading one, and the
            // remainder is what getGiftInfo is queried with.
            msg = msg.replace("__L__:", "");
            giftClient.getGiftInfo(msg, new ResultCallback<GiftInfoResp, ApiError>() {
                @Override
                public void onSuccess(GiftInfoResp giftInfoResp) {
                    if(giftInfoResp == null){
                        comment.setContent("");
                        if(callback != null){
                            Logger.i(TAG + ", gift消息，空");
                            callback.onResult(comment);
                        }
                    }else{
                        if(giftInfoResp.isGift()){
                            // giftMsgFormat takes the count first and the name second, so the
                            // string resource must use its placeholders in that order.
                            String content = String.format(giftMsgFormat, giftInfoResp.getGiftCount(), giftInfoResp.getGiftName());
                            comment.setContent(content);
                            if(callback != null){
                                Logger.i(TAG + ", 礼物消息");
                                callback.onResult(comment);
                            }
                        }else{
                            String content = String.format(rewardMsgFormat, giftInfoResp.getRewardMoney(), rewardUnit);
                            comment.setContent(content);
                            if(callback != null){
                                Logger.i(TAG + ", 打赏消息");
                                callback.onResult(comment);
                            }
                        }
                    }
                }

                @Override
                public void onFail(ApiError apiError) {
                    // A failed lookup still delivers the comment, with empty content, so the
                    // caller always gets exactly one callback.
                    comment.setContent("");
                    if(callback != null){
                        Logger.i(TAG + ", gift消息，失败");
                        callback.onResult(comment);
                    }
                }
            });
        }else{
            comment.setContent(liveTextMsg.getContent());
            if(callback != null){
                callback.onResult(comment);
            }
        }
    }

    /**
     * Fills the list from history in reverse: the list's last element lands at adapter position 0.
     * For size 3 the loop visits i = 2, 1, 0, so lastIndex - i gives positions 0, 1, 2. The fixed first
     * message is appended after the history, and it is also the only row when history is null or
     * empty.
     */
    protected void appendHistoryMessages(List<KumanMessage> historyMessages){
        if(historyMessages == null || historyMessages.isEmpty()){
            LiveComment comment = new LiveComment();
            comment.setContent(firstMsgText);
            commentAdapter.addComment(comment);
        }else {
            List<LiveComment> comments = new ArrayList<>();
            int size = historyMessages.size();
            int lastIndex = size - 1;

            for(int i = size - 1;i >= 0;i --){
                KumanMessage kumanMessage = historyMessages.get(i);
                String msgType = kumanMessage.getMsgType();
                // Message types other than image and text are skipped without adding a row.
                if("image".equals(msgType)){
                    LiveImageMsg imageMsg = JSON.parseObject(kumanMessage.getContent(), LiveImageMsg.class);
                    LiveComment comment = new LiveComment();
                    comment.setUsername(imageMsg.getUsername());
                    comment.setAvatar(imageMsg.getAvatar());
                    comment.setContent(picMsgText);
                    comments.add(comment);
                    commentAdapter.insertComment(lastIndex - i, comment);
                }else if("text".equals(msgType)){
                    int finalI = i;
                    // Text entries that need a gift lookup insert later, once their request
                    // finishes, so their rows can arrive after the firstMsgText row has been
                    // appended.
                    appendTextMessage(JSON.parseObject(kumanMessage.getContent(), LiveTextMsg.class), new ValueCallback2<LiveComment>() {
                        @Override
                        public void onResult(LiveComment comment) {
                            comments.add(comment);
                            commentAdapter.insertComment(size - 1 - finalI, comment);
                        }
                    });
                }
            }

            LiveComment comment = new LiveComment();
            comment.setContent(firstMsgText);
            commentAdapter.addComment(comment);
        }

    }

    /**
     * Runs on the main looper and reaches the activity through WeakHandler's owner argument, so
     * each case can touch views directly.
     */
    private static class MessageHandler extends WeakHandler<BaseLiveActivity>{

        MessageHandler(@NonNull Looper looper, BaseLiveActivity owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(@NonNull BaseLiveActivity owner, @NonNull Message msg) {
            switch (msg.what){
                // 拉取历史消息
                case 100:
                    Log.e("KumanIMClient", "拉取历史消息");

                    Logger.i(BaseLiveActivity.TAG + ", 拉取历史消息");
                    ProgressHintDialogFragment dialog = ProgressHintDialogFragment.newInstance(1);
                    FragmentManager fragmentManager = owner.getSupportFragmentManager();
                    // commitAllowingStateLoss lets the dialog be shown even after the activity
                    // state has been saved, where a plain commit would throw.
                    fragmentManager.beginTransaction().add(dialog, "").commitAllowingStateLoss();

                    KumanMsgKit.requestRoomMsgList(1, new ResultCallback<List<KumanMessage>, ApiError>() {
                        @Override
                        public void onSuccess(List<KumanMessage> kumanMessages) {
                            // The dialog is dismissed on both outcomes so the spinner never stays
                            // up after the request returns.
                            dialog.dismissAllowingStateLoss();
                            Log.e("KumanIMClient", "拉取历史消息成功");
                            owner.appendHistoryMessages(kumanMessages);
                            if(owner.commentListener != null){
                                owner.commentListener.onHistoryLoaded();
                            }
                        }

                        @Override
                        public void onFail(ApiError apiError) {
                            dialog.dismissAllowingStateLoss();
                            // On failure the listener fires before any rows are added; only error
                            // code 101 is then treated as an empty history, which shows just the
                            // first-message row, and any other error leaves the list unchanged.
                            if(owner.commentListener != null){
                                owner.commentListener.onHistoryLoaded();
                            }
                            if (apiError.getCode() == 101) {
                                List<KumanMessage> historyMessages = new ArrayList<>();
                                owner.appendHistoryMessages(historyMessages);
                            }
                            Log.e("KumanIMClient", "拉取历史消息失败");
                        }
                    });
                    break;
                // 文本消息
                case 30:
                    LiveTextMsg liveTextMsg = (LiveTextMsg)msg.obj;
                    // The comment is added, reported and scrolled to only inside the callback, so
                    // a gift text appears once its lookup returns.
                    owner.appendTextMessage(liveTextMsg, new ValueCallback2<LiveComment>() {
                        @Override
                        public void onResult(LiveComment comment) {
                            owner.commentAdapter.addComment(comment);
                            if(owner.commentListener != null){
                                owner.commentListener.onCommentAdded(comment);
                            }
                            // Scrolls to the last index so the newest comment stays visible.
                            owner.commentRecycler.smoothScrollToPosition(owner.commentAdapter.getItemCount()-1);
                        }
                    });

                    break;
                // 图片消息
                case 31:
                    LiveImageMsg liveImageMsg = (LiveImageMsg)msg.obj;
                    // Image messages need no lookup, so they are added synchronously with the
                    // fixed picture text.
                    LiveComment comment = new LiveComment();
                    comment.setUsername(liveImageMsg.getUsername());
                    comment.setAvatar(liveImageMsg.getAvatar());
                    comment.setContent(owner.picMsgText);
                    owner.commentAdapter.addComment(comment);
                    if(owner.commentListener != null){
                        owner.commentListener.onCommentAdded(comment);
                    }
                    owner.commentRecycler.smoothScrollToPosition(owner.commentAdapter.getItemCount()-1);

                    break;
                // 礼物消息
                case 32:
                    Log.e("GIFT", msg.obj + "");
                    LiveGiftMsg liveGiftMsg = (LiveGiftMsg)msg.obj;

                    break;
                default:
                    break;
            }
        }
    }

    protected final static Runnable renderingStartTask = new Runnable() {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(301);
        }
    };

    /**
     * Must run after setContentView, since it looks up the comment views by id. It also loads
     * every display string that appendTextMessage and appendHistoryMessages format comments with.
     */
    public void initView() {

        charLimitHint = getString(StringResources.hint_input_chars_limit);
        picMsgText = getString(StringResources.show_pic_msg_content);
        firstMsgText = getString(StringResources.show_live_first_msg_content);
        redPacketMsgText = getString(StringResources.show_red_packet_msg_content);
        giftMsgFormat = getString(StringResources.show_gift_msg_content);
        rewardMsgFormat = getString(StringResources.show_reward_msg_content);
        Currency currency = AppInfoUtils.getCurrency(this);
        rewardUnit = currency == null ? "元" : currency.getShortName();
        inputHint = getString(StringResources.say_something);

        getString(StringResources.click_and_start);

        //初始化评论用的RecyclerView
        commentRecycler = (RecyclerView) findViewById(ViewIds.recycler_live_comment);
        commentRecycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // 输入框
        commentLayout = (CommentLayout) findViewById(ViewIds.layout_comment_input);
        commentLayout.setFitsSystemWindows(true);
        inputEdit = (EditText) findViewById(ViewIds.et_live_comment);
        inputEdit.setHint(inputHint);
        // Sets the keyboard's action key to Send and keeps the editor inline instead of switching
        // to full-screen extract mode; the listener below reacts to that action.
        inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        inputEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = inputEdit.getText().toString();
                // Caps input at 150 characters: pasting 160 leaves the first 150 with the cursor
                // at 150. setText triggers this method again, but the length is then exactly 150,
                // so it does not loop.
                if(inputText.length() > 150){
                    Toast.makeText(context, charLimitHint, Toast.LENGTH_SHORT).show();
                    inputEdit.setText(inputText.substring(0, 150));
                    inputEdit.setSelection(150);
                }
            }
        });
        // Returns true for every action, so the keyboard never handles one itself; only
        // IME_ACTION_SEND sends.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String content = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    LiveComment comment = new LiveComment();
                    comment.setContent(content);
                    comment.setUsername(userName);
                    comment.setAvatar("");
                    KumanMessage kumanMessage = new KumanMessage();
                    kumanMessage.setMsgType("text");
                    LiveTextMsg textMsg = new LiveTextMsg();
                    textMsg.setContent(content);
                    // A user id of "0" is sent when no user is loaded.
                    textMsg.setUserId(currentUser == null ? "0" : currentUser.getUserId());
                    kumanMessage.setContent(JSON.toJSON(textMsg).toString());
                    // The text goes to the room through KumanMsgKit and is not added to the local
                    // list here.
                    KumanMsgKit.sendRoomMessage(kumanMessage);

                    // Cleared only after a non-empty send, so an empty Send press leaves the box
                    // untouched.
                    inputEdit.setText("");
                }
            }
            return true;
        });
    }

    private CommentListener commentListener;

    private MessageHandler ownHandler;

    /**
     * chatRoomId must be a decimal integer string, or Integer.parseInt throws before any request
     * is made. The parameter is used only to fetch the token; joining uses the chatRoomId field,
     * which must therefore already be set.
     */
    public void connectChatRoom(String chatRoomId){
        tokenClient.getToken(Integer.parseInt(chatRoomId), new ResultCallback<HNTokenResp, ApiError>() {
            @Override
            public void onSuccess(HNTokenResp hnTokenResp) {

                //保存聊天室token
                RealmHelper.updateChatToken(hnTokenResp.getToken());

                KumanMsgKit.connect(hnTokenResp.getServer(), hnTokenResp.getToken(), hnTokenResp.getAccessKeyId(), new KumanIMClient.OnConnectListener() {
                    @Override
                    public void onConnected() {
                        KumanMsgKit.setSendToken(hnTokenResp.getToken());
                        // Joining only happens inside onConnected, because the room cannot be
                        // entered before the connection exists.
                        KumanMsgKit.joinChatRoom(BaseLiveActivity.this.chatRoomId, new KumanIMClient.StatusListener() {
                            @Override
                            public void onFail(int code, String msg) {
                                Logger.i(TAG + ", joinChatRoom fail, code=" + code + "  msg=" + msg);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                Logger.i(TAG + ", joinChatRoom success");
                            }
                        });
                    }

                    @Override
                    public void onDisconnect() {

                    }
                });
            }

            @Override
            public void onFail(ApiError apiError) {
                Logger.i(TAG + ", getToken fail, code=" + apiError.getCode());
            }
        });
    }

    public void setCommentListener(CommentListener listener){
        commentListener = listener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Built before registering with KumanMsgKit so that events arriving right after
        // registration have a handler to land on.
        messageHandler = new MessageHandler(Looper.getMainLooper(), this);
        ownHandler = messageHandler;
        KumanMsgKit.addEventHandler(messageHandler);
        giftClient = new NativeApiClient(this);
        tokenClient = new ChatApiClient(this);
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player was created in onCreate, so it is always present here.
        player.stop();
        player.release();
        Iterator<ScheduledFuture> iterator = scheduledTasks.iterator();
        while (iterator.hasNext()) {
            TaskScheduler.getInstance().cancel(iterator.next());
        }
        // Clears all pending messages and callbacks so that no queued event runs against a
        // destroyed activity.
        ownHandler.removeCallbacksAndMessages(null);
        // Leaves the room and unregisters the handler before logging out, so no further room
        // events are routed to this activity.
        KumanMsgKit.quitChatRoom();
        KumanMsgKit.removeEventHandler(ownHandler);
        KumanMsgKit.logout();
    }



    /**
     * Every callback runs on the main thread, from MessageHandler.
     */
    public interface CommentListener{

        /**
         * 当添加了新的评论后触发
         */
        void onCommentAdded(LiveComment comment);

        /**
         * 历史评论拉取结束时触发
         */
        void onHistoryLoaded();
    }
}
