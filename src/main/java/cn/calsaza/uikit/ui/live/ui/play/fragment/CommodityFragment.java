/*
 * Hosts the live-room chat panel: a comment list backed by the hosting activity's adapter, a text
 * box that sends typed lines to the room, and a gift button that opens a gift panel. onViewCreated
 * creates the API client and wires the views in initViews. It then calls onRefreshData, which
 * reads the stored user, points KumanMsgKit at roomId and the user id, connects the chat room and
 * attaches the activity's comment adapter. A gift is sent in two steps: sendSongGift, then payGift
 * with the string it returns. Only after both succeed does it play the gift animation on
 * PlayLiveActivity and post a text line and a gift message to the room. Gifts are sent only when
 * setIntroduceInfo has supplied room data.
 */
package cn.calsaza.uikit.ui.live.ui.play.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.LiveTextMsg;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.live.gift.imp.GiftInfo;
import cn.calsaza.uikit.ui.live.gift.imp.GiftListFetcher;
import cn.calsaza.uikit.ui.live.gift.imp.GiftPanelViewImp;
import cn.calsaza.uikit.ui.live.gift.imp.GiftRepository;
import cn.calsaza.uikit.ui.live.model.LiveComment;
import cn.calsaza.uikit.ui.live.ui.CommentLayout;
import cn.calsaza.uikit.ui.live.ui.LiveCommentAdapter;
import cn.calsaza.uikit.ui.live.ui.play.activity.BaseLiveActivity;
import cn.calsaza.uikit.ui.live.ui.play.activity.PlayLiveActivity;
import cn.calsaza.uikit.ui.mediapanel.PanelController;
import cn.calsaza.uikit.ui.mediapanel.PanelListener;
import cn.calsaza.uikit.ui.mediapanel.RequestHandler;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.aliyun.common.utils.ToastUtil;

import java.util.List;

public class CommodityFragment extends BaseFragment {
    protected RecyclerView commentList;//聊天列表
    protected EditText editText; // 输入文本
    protected CommentLayout commentLayout; // 输入框布局
    protected String inputText; // 输入文本
    protected String hintText; // 输入框默认文本
    /**
     * Toast text shown when the input is cut to 150 characters; it is loaded in initViews.
     */
    protected String charLimitMessage;

    private LiveCommentAdapter commentAdapter;
    /**
     * Room id passed to KumanMsgKit.setCurrentRoomId in onRefreshData; set with the introduce info,
     * named like PlayLiveActivity's chatRoomId.
     */
    protected String roomId;
    /**
     * Logged-in user read from Realm by onRefreshData; it is null when no user is stored, and sent
     * messages then carry user id "0".
     */
    protected UserInfo userInfo;
    /**
     * Name used for local comments: the nickname, or the user name when the nickname is empty.
     */
    protected String nickName;

    /**
     * Gift list source and repository, created once in initViews and bound into every panel that
     * showGiftPanel opens.
     */
    private RequestHandler giftProvider;
    private GiftRepository giftPresenter;
    private NativeUiApiClient client;
    /**
     * Room introduction data that supplies the recipient user and id for sendSongGift; while it is
     * null, clicking a gift sends nothing.
     */
    private IntroduceDetailBean.InfoBean introduceInfo;

    @Override
    public void onRefreshData() {
        // With no stored user, chat setup is skipped entirely and commentList keeps no adapter.
        userInfo = RealmHelper.getUser();
        if (userInfo == null) {
            return;
        }
        // Example: nickname "" and user name "bob" give nickName "bob".
        nickName = TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName();
        BaseLiveActivity baseLiveActivity = (BaseLiveActivity) getActivity();
        // Room and sender are set on the message kit before the room is connected, so messages
        // sent afterwards carry this room and user.
        KumanMsgKit.setCurrentRoomId(roomId);
        KumanMsgKit.setSendId(userInfo.getUserId());
        baseLiveActivity.connectChatRoom(userInfo.getUserId());
        if (baseLiveActivity != null) {
            baseLiveActivity.initCommentAdapter(0);
            // The adapter is owned by the activity and this fragment only displays it, so comments
            // the activity adds appear here.
            commentAdapter = baseLiveActivity.commentAdapter;
            commentList.setAdapter(commentAdapter);
            // Both callbacks scroll to the last comment so the newest message stays visible; the
            // size check skips scrolling on an empty list, where the target index would be -1.
            baseLiveActivity.setCommentListener(new BaseLiveActivity.CommentListener() {
                @Override
                public void onCommentAdded(LiveComment liveComment) {
                    if (commentAdapter.getComments().size() > 0) {
                        commentList.smoothScrollToPosition(commentAdapter.getComments().size() - 1);
                    }
                }

                @Override
                public void onHistoryLoaded() {
                    Log.e("KumanIMClient", "拉取历史消息成功并负值");
                    if (commentAdapter.getComments().size() > 0) {
                        commentList.smoothScrollToPosition(commentAdapter.getComments().size() - 1);
                    }
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        View rootView = layoutInflater.inflate(LayoutRes2.fragment_commodity, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: the client must exist before initViews binds it into the gift
        // repository, and the views must be found before onRefreshData sets the adapter on
        // commentList.
        client = new NativeUiApiClient(getActivity());
        initViews(view);
        onRefreshData();
    }

    public void initViews(View view) {
        charLimitMessage = getString(StringResources.hint_input_chars_limit);
        String picMessageContent = getString(StringResources.show_pic_msg_content);
        String packetMessageContent = getString(StringResources.show_red_packet_msg_content);
        String giftMessageContent = getString(StringResources.show_gift_msg_content);
        hintText = getString(StringResources.say_something);
        String clickToStart = getString(StringResources.click_and_start);
        commentList = view.findViewById(ViewIds.recycler_live_comment);
        HNLinearLayoutManager layoutManager = new HNLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        commentList.setLayoutManager(layoutManager);
        commentLayout = view.findViewById(ViewIds.layout_comment_input);
        commentLayout.setFitsSystemWindows(true);
        editText = view.findViewById(ViewIds.et_live_comment);
        editText.setHint(hintText);
        // The send action gives the keyboard a send key; the no-fullscreen and no-extract flags
        // keep the live view visible instead of a full-screen edit box.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The raw input type sets the text class without replacing the view's key listener or
        // transformation.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps input at 150 characters. Example: pasting up to 160 shows the limit toast,
                // keeps the first 150 and puts the cursor at the end. The setText call runs this
                // watcher again, but at length 150 the branch is skipped.
                inputText = editText.getText().toString();
                int length = inputText.length();
                if (length > 150) {
                    Toast.makeText(getContext(), charLimitMessage, Toast.LENGTH_SHORT).show();
                    editText.setText(inputText.substring(0, 150));
                    editText.setSelection(150);
                }
            }
        });
        // Only the send action does any work; returning true in every case marks all editor
        // actions as handled, and empty text is consumed without sending.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String txt = editText.getText().toString();
                if (TextUtils.isEmpty(txt))
                    return true;
                LiveComment liveComment = new LiveComment();
                liveComment.setContent(txt);
                liveComment.setNickName(nickName);
                liveComment.setAvatarUrl("");
                // The outgoing message is text-typed, and its content is the JSON of a LiveTextMsg
                // holding the typed text and the sender id.
                KumanMessage msg = new KumanMessage();
                msg.setMsgType("text");
                LiveTextMsg liveTextMsg = new LiveTextMsg();
                liveTextMsg.setContent(txt);
                liveTextMsg.setUserId(userInfo == null ? "0" : userInfo.getUserId());
                msg.setContent(JSON.toJSON(liveTextMsg).toString());
                KumanMsgKit.sendRoomMessage(msg);
                // Clearing the field runs the length watcher again with an empty string, which
                // does nothing.
                editText.setText("");
            }
            return true;
        });
        giftProvider = new GiftListFetcher();
        giftPresenter = new GiftRepository();
        // The repository is initialised once per view with the shared client, and every panel
        // opened later reuses it.
        giftPresenter.init(client, giftProvider);
        view.findViewById(ViewIds.btn_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftPanel();
            }
        });
    }

    public void setIntroduceInfo(IntroduceDetailBean.InfoBean introduceInfo) {
        this.introduceInfo = introduceInfo;
        this.roomId = "chatRoom" + introduceInfo.getId();
    }

    /**
     * 展示礼物列表
     */
    public void showGiftPanel() {
        // Each call builds a fresh panel bound to the same repository. After showing it, the
        // activity's gift layout is marked inactive.
        PanelController controller = new GiftPanelViewImp(getActivity());
        controller.bindData(giftPresenter);
        controller.setListener(new PanelListener() {
            @Override
            public void onSelectedPaths(List<String> selectedPaths) {
                PlayLiveActivity playLiveActivity = (PlayLiveActivity) getActivity();
                // Selected paths are forwarded unchanged to the activity's gift layout.
                playLiveActivity.giftLayout.clearGifts(selectedPaths);
            }


            @Override
            public void onGiftClick(GiftInfo info) {
                // A gift of type 1 closes the panel at once; other types leave it open for further
                // sends.
                if (info.type == 1) {
                    controller.hide();
                }
                if (introduceInfo != null) {
                    // The host user, room id and gift id go to sendSongGift; the string it returns
                    // is what payGift takes. The animation and room messages follow only a
                    // successful payment.
                    client.sendSongGift(introduceInfo.getUser(), introduceInfo.getId(), info.giftId, new ResultCallback<String, ApiError>() {
                        @Override
                        public void onSuccess(String orderNumber) {
                            client.payGift(orderNumber, new ResultCallback<String, ApiError>() {
                                @Override
                                public void onSuccess(String s) {
                                    // The displayed copy carries the current user's name and
                                    // avatar as sender, leaving the panel's GiftInfo untouched.
                                    GiftInfo shownGift = info.copy();
                                    if (RealmHelper.getUser() != null) {
                                        shownGift.senderName = RealmHelper.getUser().getUserName();
                                        shownGift.senderAvatar = RealmHelper.getUser().getAvatarUrl();
                                    }
                                    PlayLiveActivity playLiveActivity = (PlayLiveActivity) getActivity();
                                    playLiveActivity.giftLayout.showGift(shownGift);
                                    // Two room messages follow. First a readable text line, user
                                    // name + "送出" + gift title. Then a gift-typed message whose
                                    // content is "__L__:" followed by the copy's JSON.
                                    KumanMessage msg = new KumanMessage();
                                    msg.setMsgType("text");
                                    LiveTextMsg liveTextMsg = new LiveTextMsg();
                                    liveTextMsg.setContent((userInfo == null ? "" : userInfo.getUserName()) + "送出" + info.title);
                                    liveTextMsg.setUserId(userInfo == null ? "0" : userInfo.getUserId());
                                    msg.setContent(JSON.toJSON(liveTextMsg).toString());
                                    KumanMsgKit.sendRoomMessage(msg);
                                    KumanMessage giftMsg = new KumanMessage();
                                    giftMsg.setMsgType("gift");
                                    giftMsg.setContent("__L__:" + JSON.toJSON(shownGift).toString());
                                    KumanMsgKit.sendRoomMessage(giftMsg);
                                }

                                @Override
                                public void onFail(ApiError apiError) {
                                    // A payment failure shows the server's error message as a
                                    // toast.
                                    ToastUtil.showToast(getActivity(), apiError.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onFail(ApiError apiError) {
                            ToastUtil.showToast(getActivity(), apiError.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onClear() {
                // Opens a fixed deposit page through openLoad so the user can top up.
                String url = "https://www.live.example/u/deposit.html?paytype=deposit";
                openLoad(url);
            }
        });
        controller.show();
        PlayLiveActivity playLiveActivity = (PlayLiveActivity) getActivity();
        playLiveActivity.giftLayout.playing = false;
    }
}
