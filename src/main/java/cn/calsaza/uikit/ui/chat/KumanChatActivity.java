/*
 * Runs a one-to-one chat screen between the sender and reply users passed in the launch intent.
 * onCreate builds the views. onPostCreate then fetches the sender's IM token, connects KumanMsgKit
 * and fetches the target's token, and only then loads the first history page, which sets
 * initLoaded. Outgoing sends go through KumanMsgKit with a position relative to the loaded history
 * pages. Send results and incoming messages come back to ChatMessageHandler on the main looper,
 * which adds or updates ChatAdapter rows. Pull-to-refresh prepends older pages of 20 rows, and the
 * add-friend and apply bars follow checkFriend and apply messages.
 */
package cn.calsaza.uikit.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.FileSizeUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnIsPageCanSlide;
import cn.calsaza.nativeui.common.event.EventOnRecordFinish;
import cn.calsaza.nativeui.common.kumanIM.FileContent;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.LinkContent;
import cn.calsaza.nativeui.common.kumanIM.LocationContent;
import cn.calsaza.nativeui.common.kumanIM.PrivateApplyMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateAudioMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateImageMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateLinkMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateLocationMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateRecFriendMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateTextMsg;
import cn.calsaza.nativeui.common.kumanIM.PrivateVideoMsg;
import cn.calsaza.nativeui.common.kumanIM.RecFriendContent;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.imagepath.ImagePathLoader;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.PageKMHistoryPrivateMsgResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.util.locate.MediaChooser;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.chat.adapter.ChatAdapter;
import cn.calsaza.uikit.ui.chat.convert.MessageConverter;
import cn.calsaza.uikit.ui.chat.model.ApplyContent;
import cn.calsaza.uikit.ui.chat.model.ChatContent.ContentType;
import cn.calsaza.uikit.ui.chat.model.ChatContent.MsgStatus;
import cn.calsaza.uikit.ui.chat.model.ChatMessage;
import cn.calsaza.uikit.ui.chat.model.FriendRecommendContent;
import cn.calsaza.uikit.ui.chat.model.ImageContent;
import cn.calsaza.uikit.ui.chat.model.LinkContent2;
import cn.calsaza.uikit.ui.chat.model.LocationContent2;
import cn.calsaza.uikit.ui.chat.model.TextContent;
import cn.calsaza.uikit.ui.chat.model.VideoContent;
import cn.calsaza.uikit.ui.chat.model.VoiceContent;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import cn.calsaza.uikit.ui.map.GoogleMapActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.face.FaceItem;
import cn.calsaza.uikit.ui.post.face.FaceView;
import cn.calsaza.uikit.ui.post.recorder.RecordCallback;
import cn.calsaza.uikit.ui.widget.FaceEditText;
import cn.calsaza.uikit.ui.widget.RecordHintView;
import cn.calsaza.uikit.ui.widget.RecordView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Lets PermissionsDispatcher route the NeedsPermission, OnPermissionDenied and OnNeverAskAgain
 * methods below through KumanChatActivityPermissionsDispatcher, which onRequestPermissionsResult
 * feeds.
 */
@RuntimePermissions
public class KumanChatActivity extends BaseActivity{

    /**
     * Package-visible so ImConnectCallback can use the same log prefix.
     */
    static final String TAG = KumanChatActivity.class.getSimpleName();

    /**
     * Set to this in onCreate before initView runs, because the layout manager, the image picker
     * and the Google and AMap launches read this field rather than this.
     */
    Activity activity;

    private TextView titleView;
    private FaceEditText inputEditText;
    private RecyclerView chatRecyclerView;
    private FrameLayout addFriendLayout;
    RelativeLayout applyFriendLayout;
    private TableLayout funcLayout;
    private RecordView recordView;

    private TextView picLabel,
            captureLabel,
            locationLabel,
            recommendFriendLabel;

    private TextView applyAddFriendLabel,
            addFriendLabel,
            agreeLabel;

    CheckBox voiceCheckBox,
            faceCheckBox,
            addCheckBox;

    private RecordHintView recordHintView;
    private FaceView faceView;

    private SmartRefreshLayout refreshLayout;

    private ChatAdapter chatAdapter;

    /**
     * Read from the intent's parcelable extras in initData; requestUserInfo later overwrites their
     * names and avatars. Most of the screen dereferences them without a null check, so a launch
     * without these extras cannot get far.
     */
    private KMUserInfo sendUser, replyUser;

    /**
     * Stay null until requestUserInfo succeeds, so rows built before then carry a null avatar.
     */
    private String senderAvatar, replyAvatar;

    /**
     * Held per screen and created in onCreate; onDestroy clears its queue and unregisters it from
     * KumanMsgKit.
     */
    private ChatMessageHandler chatHandler;

    /**
     * False until the first history request finishes, whether it succeeds or fails. Until then
     * ChatMessageHandler drops every message, so sends and incoming messages in that window never
     * reach the list.
     */
    private boolean initLoaded = false;

    /**
     * totalPages comes from the first history response and caps pull-to-refresh.
     * lastVisibleHeight remembers the last visible window height, so the layout listener reacts
     * only when it changes.
     */
    private int totalPages, lastVisibleHeight;

    private MediaPlayer mediaPlayer;

    /**
     * Staging list that each history load clears, fills with converted rows and hands to
     * addItemsFirst; it never holds the whole conversation.
     */
    private final List<ChatMessage> messageList = new ArrayList<>();

    /**
     * Highest history page loaded so far, starting at 1. It sets the offset between adapter
     * positions and the relative positions given to KumanMsgKit, and TargetTokenCallback reads it
     * for the first load.
     */
    int pageIndex = 1;

    PermissionRequestHintView recordPermissionHint,
            locationPermissionHint;

    private String recordNeverAskHint,
            locationNeverAskHint,
            uploadingVideoText,
            videoTooLargeText;

    String addFriendSuccessText,
            addFriendFailText,
            sendToken,
            replyToken;

    /**
     * Set by checkIsFriend and read by convertMessages when deciding whether a recent apply from
     * the other user shows the apply bar. It stays false until checkFriend answers, which can come
     * after the first history page.
     */
    private boolean isFriend = false;
    
    /**
     * Path of the last picked gallery image, resolved off the main thread by ImagePathLoader.
     */
    private String imagePath;

    ChatApiClient serverClient;

    /**
     * Adapter position of the voice row playing now, so a new tap can mark it unplayed before
     * switching.
     */
    private int playingPosition = 0;

    /**
     * Set just before a history page is requested, so that the resulting insertion does not jump
     * to the bottom; the layout manager's insert callback clears it again.
     */
    private boolean isRefreshing = false;

    /**
     * Turns KumanMsgKit events into adapter changes on the main looper. It is static and gets the
     * activity passed into handleMessage, so the activity is reached only through the WeakHandler
     * base.
     */
    private static class ChatMessageHandler extends WeakHandler<KumanChatActivity>{

        ChatMessageHandler(Looper looper, KumanChatActivity activity){
            super(looper, activity);
        }

        // what: -1 send failed, 0 send succeeded, 11-17 own messages, 21-28 messages from the other user
        // view types: 32 own message, 31 other user's message, 30 link
        @Override
        protected void handleMessage(KumanChatActivity activity, Message message){
            // Everything is ignored until the initial history has loaded, because the relative
            // positions in these messages only make sense against the paged offset that load sets
            // up.
            if(!activity.initLoaded){
                return;
            }
            // The Bundle carries relativePosition, retry, and for uploads uploadProgress and
            // uploadIsDone. relativePosition is mapped back to a row index with the current
            // pageIndex, so rows prepended since the send was made are accounted for.
            Bundle data = message.getData();
            boolean retry = data.getBoolean("retry");
            int position = activity.toAdapterPosition(data.getInt("relativePosition"));
            ChatMessage chatMessage;
            switch(message.what){
                // Send results only change the status of the row at the mapped position; they
                // never add rows.
                case 0:
                    activity.chatAdapter.setItemStatus(position, MsgStatus.SUCCESS);
                    break;
                case -1:
                    activity.chatAdapter.setItemStatus(position, MsgStatus.FAILED);
                    break;
                // A retry reuses the existing failed row: it goes back to LOADING and is scrolled
                // into view instead of being added again. A new text send appends a row with view
                // type 32.
                case 11:{
                    if(retry){
                        activity.chatAdapter.setItemStatus(position, MsgStatus.LOADING);
                        activity.scrollToPosition(position);
                        break;
                    }
                    PrivateTextMsg textMsg = (PrivateTextMsg)message.obj;
                    TextContent content = new TextContent(ContentType.TEXT, textMsg.getContent(), activity.senderAvatar);
                    chatMessage = new ChatMessage(32, content);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                // Same retry rule as text. With no FileContent the voice row gets an empty URL and
                // a zero duration.
                case 13:
                    if(retry){
                        activity.chatAdapter.setItemStatus(position, MsgStatus.LOADING);
                        activity.scrollToPosition(position);
                        break;
                    }
                    FileContent content = ((PrivateAudioMsg)message.obj).getContent();
                    VoiceContent voiceContent = new VoiceContent(content == null ? "" : content.getAudioUrl(), content == null ? 0 : content.getAudioTime(), activity.senderAvatar, false);
                    chatMessage = new ChatMessage(32, voiceContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                // Image sends arrive in two forms. If the message object is present a new row is
                // appended; if it is null the event is an upload progress report for the row at
                // the mapped position. A retry always reports progress and scrolls to that row,
                // while a first send scrolls to the bottom.
                case 12:
                    if(retry){
                        int uploadProgress = data.getInt("uploadProgress");
                        boolean uploadIsDone = data.getBoolean("uploadIsDone");
                        activity.chatAdapter.updateUploadProgress(position, uploadProgress, uploadIsDone, ContentType.IMAGE);
                        activity.scrollToPosition(position);
                    }else{
                        PrivateImageMsg imageMsg = (PrivateImageMsg)message.obj;
                        if(imageMsg != null){
                            FileContent fileContent = imageMsg.getContent();
                            ImageContent imageContent = new ImageContent(fileContent == null ? "" : fileContent.getTurl(), activity.senderAvatar);
                            chatMessage = new ChatMessage(32, imageContent);
                            activity.chatAdapter.addItem(chatMessage);
                        }else{
                            int uploadProgress = data.getInt("uploadProgress");
                            Logger.i(TAG + ", upload image progress=" + uploadProgress);
                            boolean uploadIsDone = data.getBoolean("uploadIsDone");
                            activity.chatAdapter.updateUploadProgress(position, uploadProgress, uploadIsDone, ContentType.IMAGE);
                        }
                        activity.scrollToBottom();
                    }
                    break;
                case 16:{
                    if(retry){
                        activity.chatAdapter.setItemStatus(position, MsgStatus.LOADING);
                        activity.scrollToPosition(position);
                        break;
                    }
                    LocationContent locationContent = ((PrivateLocationMsg)message.obj).getContent();
                    LocationContent2 locationContent2 = new LocationContent2(activity.senderAvatar, locationContent == null ? "" : locationContent.getLatitude(),
                            locationContent == null ? "" : locationContent.getLongitude(), locationContent == null ? "" : locationContent.getLocationName(),
                            locationContent == null ? "" : locationContent.getLocationAddress(), locationContent == null ? "" : locationContent.getMapImage());
                    chatMessage = new ChatMessage(32, locationContent2);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                // Mirrors the image case for video. On a first send with a message object, the row
                // also gets the local cover bitmap from FileContent as its thumbnail; incoming
                // videos in case 24 get no thumbnail.
                case 14:{
                    if(retry){
                        int uploadProgress = data.getInt("uploadProgress");
                        boolean uploadIsDone = data.getBoolean("uploadIsDone");
                        activity.chatAdapter.updateUploadProgress(position, uploadProgress, uploadIsDone, ContentType.VIDEO);
                        activity.scrollToPosition(position);
                    }else{
                        PrivateVideoMsg privateVideoMsg = (PrivateVideoMsg)message.obj;
                        if(privateVideoMsg != null){
                            FileContent videoFileContent = privateVideoMsg.getContent();
                            VideoContent videoContent = new VideoContent(videoFileContent == null ? "" : videoFileContent.getAudioUrl(),
                                    videoFileContent == null ? "" : videoFileContent.getPoster(), videoFileContent == null ? 0 : videoFileContent.getAudioTime(), activity.senderAvatar,
                                    false);
                            videoContent.setThumbnail(videoFileContent == null ? null : videoFileContent.getVideoCoverBitmap());
                            chatMessage = new ChatMessage(32, videoContent);
                            activity.chatAdapter.addItem(chatMessage);
                        }else{
                            int uploadProgress = data.getInt("uploadProgress");
                            Logger.i(TAG + ", upload video progress=" + uploadProgress);
                            boolean uploadIsDone = data.getBoolean("uploadIsDone");
                            activity.chatAdapter.updateUploadProgress(position, uploadProgress, uploadIsDone, ContentType.VIDEO);
                        }
                        activity.scrollToBottom();
                    }
                    break;
                }
                // Apply messages are never retried here. Content starting with the fixed prefix
                // shows the apply bar and hides the add-friend bar, while content containing the
                // fixed success phrase hides both.
                case 15:{
                    PrivateApplyMsg applyMsg = (PrivateApplyMsg)message.obj;
                    ApplyContent applyContent = new ApplyContent(applyMsg.getContent(), activity.senderAvatar);
                    chatMessage = new ChatMessage(32, applyContent);
                    activity.chatAdapter.addItem(chatMessage);
                    if(applyMsg.getContent().startsWith("我是")){
                        activity.applyFriendLayout.setVisibility(View.VISIBLE);
                        activity.addFriendLayout.setVisibility(View.GONE);
                    }else if(applyMsg.getContent().contains("你们已成功添加为好友")){
                        activity.addFriendLayout.setVisibility(View.GONE);
                        activity.applyFriendLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                // Friend-card sends follow the same retry rule as text; missing card content
                // becomes empty id, name and avatar.
                case 17:{
                    if(retry){
                        activity.chatAdapter.setItemStatus(position, MsgStatus.LOADING);
                        activity.scrollToPosition(position);
                        break;
                    }
                    PrivateRecFriendMsg friendMsg = (PrivateRecFriendMsg)message.obj;
                    RecFriendContent friendContent = friendMsg.getContent();
                    FriendRecommendContent fContent = new FriendRecommendContent(activity.senderAvatar, friendContent == null ? "" : friendContent.getFriendId(),
                            friendContent == null ? "" : friendContent.getFriendName(), friendContent == null ? "" : friendContent.getFriendAvatar());
                    chatMessage = new ChatMessage(32, fContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                // Cases 21 to 28 are messages from the other user. They use replyAvatar and view
                // type 31, have no retry path and always append a new row.
                case 23:{
                    FileContent otherContent = ((PrivateAudioMsg)message.obj).getContent();
                    VoiceContent otherVoiceContent = new VoiceContent(otherContent == null ? "" : otherContent.getAudioUrl(), otherContent == null ? 0 : otherContent.getAudioTime(),
                            activity.replyAvatar, false);
                    chatMessage = new ChatMessage(31, otherVoiceContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                case 22:{
                    FileContent imgFileContent = ((PrivateImageMsg)message.obj).getContent();
                    ImageContent imageContent = new ImageContent(imgFileContent != null ? imgFileContent.getTurl() : "", activity.replyAvatar);
                    chatMessage = new ChatMessage(31, imageContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                case 26:{
                    LocationContent locationContent = ((PrivateLocationMsg)message.obj).getContent();
                    LocationContent2 locationContent2 = new LocationContent2(activity.replyAvatar, locationContent == null ? "" : locationContent.getLatitude(),
                            locationContent == null ? "" : locationContent.getLongitude(), locationContent == null ? "" : locationContent.getLocationName(),
                            locationContent == null ? "" : locationContent.getLocationAddress(), locationContent == null ? "" : locationContent.getMapImage());
                    chatMessage = new ChatMessage(31, locationContent2);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                case 21:{
                    PrivateTextMsg otherTextMsg = (PrivateTextMsg)message.obj;
                    TextContent otherTextContent = new TextContent(ContentType.TEXT, otherTextMsg.getContent(), activity.replyAvatar);
                    chatMessage = new ChatMessage(31, otherTextContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                case 27:{
                    RecFriendContent friendContent = ((PrivateRecFriendMsg)message.obj).getContent();
                    FriendRecommendContent fContent = new FriendRecommendContent(activity.replyAvatar, friendContent == null ? "" : friendContent.getFriendId(),
                            friendContent == null ? "" : friendContent.getFriendName(), friendContent == null ? "" : friendContent.getFriendAvatar());
                    chatMessage = new ChatMessage(31, fContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                // Toggles the apply and add-friend bars with the same prefix and phrase checks as
                // case 15, so an apply from either side updates them.
                case 25:{
                    PrivateApplyMsg applyMsg = (PrivateApplyMsg)message.obj;
                    ApplyContent applyContent = new ApplyContent(applyMsg.getContent(), activity.replyAvatar);
                    chatMessage = new ChatMessage(31, applyContent);
                    activity.chatAdapter.addItem(chatMessage);
                    if(applyMsg.getContent().startsWith("我是")){
                        activity.applyFriendLayout.setVisibility(View.VISIBLE);
                        activity.addFriendLayout.setVisibility(View.GONE);
                    }else if(applyMsg.getContent().contains("你们已成功添加为好友")){
                        activity.addFriendLayout.setVisibility(View.GONE);
                        activity.applyFriendLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case 24:{
                    PrivateVideoMsg privateVideoMsg = (PrivateVideoMsg)message.obj;
                    FileContent videoFileContent = privateVideoMsg.getContent();
                    VideoContent videoContent = new VideoContent(videoFileContent == null ? "" : videoFileContent.getAudioUrl(),
                            videoFileContent != null ? videoFileContent.getPoster() : "", videoFileContent == null ? 0 : videoFileContent.getAudioTime(), activity.replyAvatar,
                            false);
                    chatMessage = new ChatMessage(31, videoContent);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                // Link messages only arrive from the other user and use their own view type 30.
                // Missing link content leaves every field empty.
                case 28:{
                    PrivateLinkMsg linkMsg = (PrivateLinkMsg)message.obj;
                    LinkContent linkContent = linkMsg.getContent();
                    LinkContent2 linkContent2 = new LinkContent2(linkContent == null ? "" : linkContent.getLinkImage(), linkContent == null ? "" : linkContent.getTitle(),
                            linkContent == null ? "" : linkContent.getPrice(), linkContent == null ? "" : linkContent.getLink(), activity.replyAvatar);
                    chatMessage = new ChatMessage(30, linkContent2);
                    activity.chatAdapter.addItem(chatMessage);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Switches off pull-to-refresh together with overscroll drag and bounce, so the list cannot be
     * pulled at all once there is no older page.
     */
    private void disableRefresh(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
    }

    /**
     * Counterpart of disableRefresh, used while older pages remain.
     */
    private void enableRefresh(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
    }

    // history pages hold 20 messages each
    private int getNewMsgPosition(){
        return chatAdapter.getItemCount() - (pageIndex - 1) * 20;
    }

    /**
     * Inverse of getNewMsgPosition, used for positions echoed back by KumanMsgKit. It stays
     * correct only while each loaded page adds exactly 20 rows.
     */
    private int toAdapterPosition(int position){
        return (pageIndex - 1) * 20 + position;
    }

    /**
     * Clears focus and also makes the field unfocusable, so a tap does not silently reopen the
     * keyboard while the face or function panel is showing; focusInput undoes this.
     */
    final void hideInput(){
        inputEditText.clearFocus();
        inputEditText.setFocusable(false);
        inputEditText.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(inputEditText);
    }

    /**
     * Fetches an older page for pull-to-refresh. On a non-empty page, pageIndex is advanced to
     * that page only after success, and the rows are prepended. Refresh is then switched off once
     * pageIndex reaches totalPages, or right away when the page comes back empty.
     */
    private void loadMoreHistory(int page, String sendId, String sendToken, String targetToken){
        serverClient.getPrivateHistory(sendId, sendToken, targetToken, page, new ResultCallback<PageKMHistoryPrivateMsgResp, ApiError>(){
            @Override
            public void onFail(ApiError apiError){
                Logger.i(TAG + ", pullMoreHistoryPrivateMsgList faile errMsg=" + apiError.getErrMsg());
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(PageKMHistoryPrivateMsgResp resp){
                List<KumanMessage> historyMsgList = resp.getPageMsgList();
                if(historyMsgList != null && !historyMsgList.isEmpty()){
                    KumanChatActivity.this.pageIndex = page;
                    enableRefresh();
                    // Reuses messageList as a staging list, so only this page's rows are prepended
                    // and earlier rows are not added twice.
                    messageList.clear();
                    messageList.addAll(convertMessages(historyMsgList));
                    chatAdapter.addItemsFirst(messageList);
                    refreshLayout.finishRefresh();
                    if(pageIndex >= totalPages){
                        disableRefresh();
                    }
                }else{
                    refreshLayout.finishRefresh();
                    isRefreshing = false;
                    disableRefresh();
                }
            }
        });
    }

    /**
     * Resolves the picker's content Uri to a file path on the shared thread pool and sends it as a
     * new image. A null result intent or a failed resolution sends nothing.
     */
    private void handleImageResult(Intent data){
        if(data == null){
            return;
        }
        Uri imageUri = data.getData();
        new ImagePathLoader(getApplicationContext(), imageUri, new ResultCallback<String, ApiError>(){
            @Override
            public void onFail(ApiError apiError){
                Logger.i(TAG + "RequestChatImageTask failed, errCode:" + apiError.getErrCode() + "  errMsg:" + apiError.getErrMsg());
            }
            @Override
            public void onSuccess(String imagePath){
                KumanChatActivity.this.imagePath = imagePath;
                // The position is taken when the path arrives rather than when the picker
                // returned, so rows added in between are counted.
                int position = getNewMsgPosition();
                KumanMsgKit.sendImage(KumanChatActivity.this.imagePath, position, false);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the capture screen's file path and type from its extras; an intent with no extras
     * sends nothing.
     */
    private void handleCaptureResult(Intent data){
        if(data.getExtras() == null){
            return;
        }
        String filePath = data.getStringExtra("cn.calsaza.uikit.ui.chat.ChooseCaptureActivity.filePath");
        int type = data.getIntExtra("cn.calsaza.uikit.ui.chat.ChooseCaptureActivity.fileType", 0);
        // 1: image, 2: video
        if(type == 1){
            KumanMsgKit.sendImage(filePath, getNewMsgPosition(), false);
        }else if(type == 2){
            // A video over FileSizeUtils' limit shows the too-large toast and is not sent.
            // Otherwise an uploading toast appears and the video is sent with duration 0.
            if(!FileSizeUtils.isFileUnderLimit(filePath)){
                Toast.makeText(getApplicationContext(), videoTooLargeText, Toast.LENGTH_SHORT).show();
                return;
            }else{
                Toast.makeText(getApplicationContext(), uploadingVideoText, Toast.LENGTH_SHORT).show();
            }
            KumanMsgKit.sendVideo(filePath, 0, getNewMsgPosition(), false);
        }
    }

    /**
     * Replaces the labels and toast texts with the site's configured wording. It runs after
     * initView, because it writes to views and to chatAdapter. With no site config the string
     * resources loaded in onCreate stay in place.
     */
    private void applySiteConfig(){
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(getApplicationContext());
        if(siteConfig == null){
            return;
        }
        picLabel.setText(siteConfig.getTextImage());
        uploadingVideoText = siteConfig.getTextInUploadVideo();
        videoTooLargeText = siteConfig.getTextVideoTooLarge();
        agreeLabel.setText(siteConfig.getTextAgree());
        applyAddFriendLabel.setText(siteConfig.getTextApplyAddFriend());
        addFriendLabel.setText(siteConfig.getTextAddFriend());
        chatAdapter.applyConfig(siteConfig);
        locationLabel.setText(siteConfig.getTextLocation());
        captureLabel.setText(siteConfig.getTextCapture());
        recommendFriendLabel.setText(siteConfig.getTextRecommendFriend());
        addFriendSuccessText = siteConfig.getTextAddFriendSuccess();
        addFriendFailText = siteConfig.getTextAddFriendFailed();
    }

    /**
     * Maps server messages to adapter rows through MessageConverter, with sendUser deciding which
     * side each row is on. Apply messages from the other user are also checked for recency. An
     * empty or null list gives an empty list.
     */
    private List<ChatMessage> convertMessages(List<KumanMessage> list){
        ArrayList<ChatMessage> chatList = new ArrayList<>();
        if(list == null || list.isEmpty()){
            return chatList;
        }
        for(KumanMessage msg: list){
            // Needs sendUser, and the avatars as they stand now, so rows built before
            // requestUserInfo returns keep null avatars.
            chatList.add(MessageConverter.toChatMessage(msg.getMsgType(), msg.getContent(), sendUser.getUserId(), senderAvatar, replyAvatar));
            if("apply".equals(msg.getMsgType())){
                PrivateApplyMsg applyMsg = JSON.parseObject(msg.getContent(), PrivateApplyMsg.class);
                if(applyMsg != null){
                    if(!applyMsg.getSendId().equals(sendUser.getUserId())){
                        // convert seconds to milliseconds
                        applyMsg.setTime(String.valueOf(Long.parseLong(applyMsg.getTime()) * 1000));
                        long sendMills = Long.parseLong(applyMsg.getTime()),
                                currMills = System.currentTimeMillis();
                        long duration = currMills - sendMills;
                        // Shows the apply bar only for a request under five minutes old while not
                        // yet friends. For example, a time of 100 seconds becomes 100000 ms; at a
                        // clock of 250000 ms the age is 150000, under 300000, so the bar appears.
                        if(!isFriend && duration < 5 * 60 * 1000){
                            addFriendLayout.setVisibility(View.GONE);
                            applyFriendLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Reverses the converted rows, so they reach the adapter in the opposite order to the
        // response.
        Collections.reverse(chatList);
        Logger.i(TAG + ", reorganizeHistoryMsgList size=" + chatList.size());
        return chatList;
    }

    /**
     * Finds every view and installs its listeners. It must run after activity and serverClient are
     * set and before applySiteConfig, which writes to the labels and the adapter built here.
     */
    private void initView(){
        recordPermissionHint = PermissionHelper.createHintView(KumanChatActivity.this, getString(StringResources.record_request_permission_title), getString(StringResources.record_request_permission_desc));
        locationPermissionHint = PermissionHelper.createHintView(KumanChatActivity.this, getString(StringResources.location_request_permission_title), getString(StringResources.location_request_permission_desc));

        LinearLayout layoutRoot = findTypedView(ViewIds.layout_root);
        layoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);
        // Treats a visible window shorter than the root as the keyboard being open and scrolls to
        // the newest row. For example, a root of 1800 px with a visible frame of 1100 px scrolls
        // once. Repeated layouts at the same height are skipped through lastVisibleHeight.
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            layoutRoot.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top,
                    height = layoutRoot.getHeight();
            if(lastVisibleHeight == visibleHeight){
                return;
            }
            if(visibleHeight < height){
                scrollToBottom();
            }
            lastVisibleHeight = visibleHeight;
        });

        View layoutInput = findTypedView(ViewIds.layout_comment_input);
        // When the input bar's bottom edge moves up, for example as a panel opens under it, the
        // list scrolls to the bottom. The first layout, reported with oldBottom -1, is skipped.
        layoutInput.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if(oldBottom != -1 && oldBottom > bottom){
                scrollToBottom();
            }
        });

        findTypedView(ViewIds.iv_back).setOnClickListener(v -> finish());

        titleView = findTypedView(ViewIds.tv_username);
        ImageView ivUser = findTypedView(ViewIds.iv_user);
        // Opens the other user's profile page under the app config's user index. A fast double
        // tap, or no app config, does nothing.
        ivUser.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(ivUser)){
                return;
            }
            AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
            if(cfg == null){
                return;
            }
            String loadUrl = cfg.getUserIndex() + "/im/acc_info-" + replyUser.getUserId() + ".html";
            openLoadPage(loadUrl);
        });

        inputEditText = findTypedView(ViewIds.et_type);
        // Tapping the text field closes the voice, face and function panels before bringing the
        // keyboard back.
        inputEditText.setOnClickListener(v -> {
            addCheckBox.setChecked(false);
            voiceCheckBox.setChecked(false);
            faceCheckBox.setChecked(false);
            focusInput();
        });
        inputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        // Sends the typed text on the keyboard's send action, then clears the field and keeps the
        // keyboard up; blank text only logs. A send is consumed, else its Enter key would come
        // back here.
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if(EditorInfo.IME_ACTION_SEND == actionId){
                if(inputEditText.getText() != null && !TextUtils.isEmpty(inputEditText.getText().toString())){
                    KumanMsgKit.sendText(inputEditText.getText().toString(), getNewMsgPosition(), false);
                    inputEditText.setText("");
                    focusInput();
                }else{
                    Logger.i(TAG + ", 发送内容为空");
                }
                return true;
            }
            return false;
        });

        voiceCheckBox = findTypedView(ViewIds.check_voice_keyboard);
        // The voice toggle only asks for RECORD_AUDIO here. Showing the record view is left to
        // startRecording once permission is granted, while unchecking always hides it.
        voiceCheckBox.setOnClickListener(v -> PermissionHelper.requestPermissions(KumanChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, new ChatSwitchPermissionListener(this)));
        voiceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked){
                recordView.setVisibility(View.GONE);
            }
        });

        faceCheckBox = findTypedView(ViewIds.iv_face);
        // Face, voice and add panels exclude each other. Opening the face panel hides the
        // keyboard, and closing it brings the keyboard back.
        faceCheckBox.setOnClickListener(v -> {
            if(addCheckBox.isChecked()){
                addCheckBox.setChecked(false);
            }
            if(voiceCheckBox.isChecked()){
                voiceCheckBox.setChecked(false);
            }
            if(faceCheckBox.isChecked()){
                hideInput();
            }else{
                focusInput();
            }
        });
        faceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                faceView.setVisibility(View.VISIBLE);
            }else{
                faceView.setVisibility(View.GONE);
            }
        });

        addCheckBox = findTypedView(ViewIds.check_add);
        // Opening the function panel hides the keyboard and closes the face and voice panels; the
        // checked listener below shows or hides the panel itself.
        addCheckBox.setOnClickListener(v -> {
            hideInput();
            if(faceCheckBox.isChecked()){
                faceCheckBox.setChecked(false);
            }
            if(voiceCheckBox.isChecked()){
                voiceCheckBox.setChecked(false);
            }
        });
        addCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                funcLayout.setVisibility(View.VISIBLE);
            }else{
                funcLayout.setVisibility(View.GONE);
            }
        });

        recordHintView = findTypedView(ViewIds.view_record_hint);
        recordHintView.hide();

        faceView = findTypedView(ViewIds.faceView);
        faceView.setFaceViewListener(new FaceView.FaceViewListener(){
            @Override
            public void onFaceSelected(FaceItem item){
                if(inputEditText != null && item != null){
                    inputEditText.insertFace(item);
                }
            }

            @Override
            public void onDelete(){
                // Deletes through a synthetic DEL key event, so the field removes a face the same
                // way a keyboard backspace would.
                inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onSend(){
                // Unlike the keyboard send action, this path does not refocus the input after
                // sending.
                if(inputEditText.getText() == null || TextUtils.isEmpty(inputEditText.getText().toString())){
                    Logger.i(TAG + ", 发送内容为空");
                    return;
                }
                KumanMsgKit.sendText(inputEditText.getText().toString(), getNewMsgPosition(), false);
                inputEditText.setText("");
            }
        });

        recordView = findTypedView(ViewIds.view_record);
        // Maps recorder phases to hint states, and RecordView reports its phases back through this
        // callback.
        recordView.setShowRecordHintListener(new RecordCallback(){
            @Override
            public void onRecordStart(){
                recordHintView.showLoosenFingersHint();
            }

            @Override
            public void onRecordStop(){
                recordHintView.hide();
            }

            @Override
            public void onRecordPause(){
                recordHintView.showSlideTopHint();
            }

            @Override
            public void onRecordResume(){
                recordHintView.showLoosenFingersHint();
            }
        });
        recordView.bindActivity(KumanChatActivity.this);
        recordView.setRecordDating(false);

        chatRecyclerView = findTypedView(ViewIds.recycler_chat);
        // The layout manager's insert callback scrolls to the bottom for new rows. When rows come
        // from a history refresh, isRefreshing suppresses that once and is then cleared.
        ChatLayoutManager chatLayoutManager = new ChatLayoutManager(activity, RecyclerView.VERTICAL, false);
        chatLayoutManager.setListener(new ChatLayoutManager.ItemChangeListener(){
            @Override
            public void onItemInserted(int itemCount){
                if(!isRefreshing){
                    scrollToBottom();
                }
                isRefreshing = false;
            }
            @Override
            public void onItemRangeUpdated(int positionStart, int itemCount){
            }
        });
        chatRecyclerView.setLayoutManager(chatLayoutManager);
        chatAdapter = new ChatAdapter(getApplicationContext());
        chatRecyclerView.setAdapter(chatAdapter);
        // Any touch on the list closes all panels and the keyboard. Returning false still lets the
        // list scroll.
        chatRecyclerView.setOnTouchListener((v, event) -> {
            addCheckBox.setChecked(false);
            voiceCheckBox.setChecked(false);
            faceCheckBox.setChecked(false);
            hideInput();
            return false;
        });
        chatAdapter.setListener(new ChatAdapter.ChatItemListener(){
            @Override
            public void onLinkClick(String url){
                openLoadPage(url);
            }
            @Override
            public void onTextClick(String text){
                // Only text with a phone number that CommonUtil can find starts a call; other taps
                // do nothing.
                String phone = CommonUtil.findPhoneNumber(text);
                if(!TextUtils.isEmpty(phone)){
                    CommonUtil.callPhone(KumanChatActivity.this, phone);
                }
            }
            @Override
            public void onFriendCardClick(FriendRecommendContent content){
                AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
                if(cfg == null){
                    return;
                }
                String loadUrl = cfg.getUserIndex() + "/im/add_friend-" + content.getFriendId() + ".html";
                openLoadPage(loadUrl);
            }
            @Override
            public void onRetryClick(int position, ContentType contentType, ChatMessage message){
                SendMsgRetryDialogFragment dialogFragment = SendMsgRetryDialogFragment.newInstance();
                dialogFragment.setCallback(new SendMsgRetryDialogFragment.RetryCallback(){
                    @Override
                    public void onConfirm(){
                        // Turns the failed row's adapter position back into a relative position
                        // before resending with retry true. For example, row 47 with pageIndex 3
                        // gives 47 - 40 = 7, and the handler maps the echo back to row 47 instead
                        // of adding a new row.
                        int relativePosition = position - (pageIndex - 1) * 20;
                        switch(contentType){
                            case TEXT:
                                KumanMsgKit.sendText(((TextContent)message.getContent()).getContent(), relativePosition, true);
                                break;
                            case IMAGE:
                                KumanMsgKit.sendImage(((ImageContent)message.getContent()).getUrl(), relativePosition, true);
                                break;
                            case LOCATION:{
                                LocationContent2 locationContent = (LocationContent2)message.getContent();
                                KumanMsgKit.sendLocation(locationContent.getLongitude(), locationContent.getLatitude(), locationContent.getMapImage(), locationContent.getLocationName(), locationContent.getLocationAddress(), relativePosition, true);
                                break;
                            }
                            case REC_FRIEND:{
                                FriendRecommendContent friendContent = (FriendRecommendContent)message.getContent();
                                // The card is resent with the stored avatar as the friend's
                                // avatar.
                                KumanMsgKit.sendFriendCard(friendContent.getFriendId(), friendContent.getFriendName(), friendContent.getAvatar(), relativePosition, true);
                            }
                                break;
                            case VIDEO:{
                                VideoContent videoContent = (VideoContent)message.getContent();
                                KumanMsgKit.sendVideo(videoContent.getUrl(), videoContent.getDuration(), relativePosition, true);
                                break;
                            }
                            case VOICE:{
                                VoiceContent voiceContent = (VoiceContent)message.getContent();
                                KumanMsgKit.sendVoice(voiceContent.getUrl(), voiceContent.getDuration(), relativePosition, true);
                            }
                                break;
                            default:
                                break;
                        }
                        // The dialog is dismissed in both branches and added with
                        // commitAllowingStateLoss, so the transaction does not throw if it runs
                        // after state has been saved.
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    @Override
                    public void onCancel(){
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });
                getSupportFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
            }
            @Override
            public void onRightAvatarClick(){
                String loadUrl = UrlConfig.getInstance().getBaseUrl() + "/user-" + sendUser.getUserId() + ".html";
                openLoadPage(loadUrl);
            }
            @Override
            public void onImageClick(String imagePath){
                ViewLargeImageActivity.start(KumanChatActivity.this, imagePath);
            }
            @Override
            public void onLeftAvatarClick(){
                AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
                if(cfg == null){
                    return;
                }
                String loadUrl = cfg.getUserIndex() + "/im/acc_info-" + replyUser.getUserId() + ".html";
                openLoadPage(loadUrl);
            }
            @Override
            public void onVideoClick(String url, String thumbnail, Bitmap bitmap){
                ViewChatVideoActivity.start(KumanChatActivity.this, url, thumbnail, bitmap);
            }
            @Override
            public void onVoiceClick(int position, VoiceContent voiceContent, String url){
                // Uses one lazily created MediaPlayer for all voice rows. A tap while another clip
                // plays stops and resets the player and marks the previous row unplayed, then
                // prepares and starts the new URL synchronously. Completion resets the player,
                // which is what allows the next setDataSource call.
                if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer();
                }
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    chatAdapter.markVoiceUnplayed(playingPosition);
                }
                try{
                    playingPosition = position;
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(TextUtils.isEmpty(url) ? "" : url);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }catch(IOException e){
                    e.printStackTrace();
                }
                // The completion listener captures this tap's position and content, so only the
                // row that started playback is reset when the clip ends.
                mediaPlayer.setOnCompletionListener(mp -> {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    chatAdapter.setVoiceUnplayed(position, voiceContent);
                });
            }
            @Override
            public void onLocationClick(LocationContent2 region){
                AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
                String map;
                // Falls back to baidu when there is no app config or no map type. An unrecognised
                // map type opens nothing.
                if(cfg == null || TextUtils.isEmpty(cfg.getCurrentMapType())){
                    map = "baidu";
                }else{
                    map = cfg.getCurrentMapType();
                }
                if("baidu".equals(map)){
                    BaiduMapActivity.start(KumanChatActivity.this,
                            region == null ? "" : region.getLatitude(),
                            region == null ? "" : region.getLongitude(),
                            region == null ? "" : region.getLocationName(),
                            region == null ? "" : region.getLocationAddress());
                }else if("google".equals(map)){
                    GoogleMapActivity.start(activity,
                            region == null ? "" : region.getLatitude(),
                            region == null ? "" : region.getLongitude(),
                            region == null ? "" : region.getLocationName(),
                            region == null ? "" : region.getLocationAddress());
                }else if("amap".equals(map)){
                    GaoDeMapActivity.start(activity,
                            region == null ? "" : region.getLatitude(),
                            region == null ? "" : region.getLongitude(),
                            region == null ? "" : region.getLocationName(),
                            region == null ? "" : region.getLocationAddress());
                }
            }
        });

        refreshLayout = findTypedView(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout){
                // History loading is skipped when either user id is empty, in which case
                // isRefreshing stays set. Otherwise the next page after pageIndex is requested
                // with both IM tokens.
                isRefreshing = true;
                String sendId = sendUser.getUserId();
                String targetId = replyUser.getUserId();
                if(TextUtils.isEmpty(sendId) || TextUtils.isEmpty(targetId)){
                    return;
                }
                loadMoreHistory(pageIndex + 1, sendId, sendToken, replyToken);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout){
                // ignore
            }
        });

        funcLayout = findTypedView(ViewIds.layout_func);
        picLabel = findViewById(ViewIds.tv_pic);
        // Opens the gallery picker under request code 111, whose result onActivityResult passes to
        // handleImageResult.
        picLabel.setOnClickListener(v -> MediaChooser.chooseSingleImage(activity, 111));

        captureLabel = findTypedView(ViewIds.tv_capture);
        captureLabel.setOnClickListener(v -> ChooseCaptureActivity.start(KumanChatActivity.this));

        locationLabel = findTypedView(ViewIds.tv_location);
        // Location permissions go through PermissionHelper with ChatStoragePermissionListener;
        // sendLocation runs once they are granted.
        locationLabel.setOnClickListener(v -> PermissionHelper.requestPermissions(KumanChatActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new ChatStoragePermissionListener(this)
        ));
        recommendFriendLabel = findTypedView(ViewIds.tv_recommend_friend);
        // The recommend screen is given the current relative position, so a card it sends lines up
        // with the next row.
        recommendFriendLabel.setOnClickListener(v -> RecommendFriendActivity.start(KumanChatActivity.this,
                sendUser.getUserId(), sendUser.getName(),
                getNewMsgPosition()));

        addFriendLayout = findTypedView(ViewIds.layout_add_friend);
        // Opens the add-friend web page for the other user, guarded by a fast-double-click check
        // and the app config.
        addFriendLayout.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(addFriendLayout)){
                return;
            }
            AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
            if(cfg == null){
                return;
            }
            String loadUrl = cfg.getUserIndex() + "/im/f_test-" + replyUser.getUserId() + ".html";
            openLoadPage(loadUrl);
        });
        addFriendLabel = findTypedView(ViewIds.tv_add_friend);
        applyFriendLayout = findTypedView(ViewIds.layout_apply_friend);
        applyAddFriendLabel = findTypedView(ViewIds.tv_apply_add_friend);
        agreeLabel = findTypedView(ViewIds.tv_agree);
        // The agree button calls serverClient.deleteFriend with the two user ids, and
        // ChatSendResultCallback handles the response.
        agreeLabel.setOnClickListener(v -> serverClient.deleteFriend(sendUser.getUserId(), replyUser.getUserId(), new ChatSendResultCallback(KumanChatActivity.this)));
        ImageView ivClose = findTypedView(ViewIds.iv_close_apply);
        ivClose.setOnClickListener(v -> applyFriendLayout.setVisibility(View.GONE));
    }

    /**
     * Fetches both users' profiles in parallel, preferring the nickname and falling back to the
     * username. The sender's result fills senderAvatar, and the other user's fills replyAvatar and
     * the title. Either request is skipped when an id is empty, and failures are ignored.
     */
    private void requestUserInfo(){
        String sendId = sendUser.getUserId(),
                targetId = replyUser.getUserId();
        if(TextUtils.isEmpty(sendId) || TextUtils.isEmpty(targetId)){
            return;
        }
        NativeApiClient client = new NativeApiClient(KumanChatActivity.this);
        client.getUserInfo(sendId, new ResultCallback<HNUserInfoResp, ApiError>(){
            @Override
            public void onSuccess(HNUserInfoResp userResp){
                if(userResp == null){
                    return;
                }
                // Only rows built after this point get the avatar; rows already in the adapter
                // keep what they had.
                senderAvatar = userResp.getPhoto();
                String name;
                if(!TextUtils.isEmpty(userResp.getNickname())){
                    name = userResp.getNickname();
                }else{
                    name = userResp.getUsername();
                }
                sendUser.setName(name);
                sendUser.setAvatar(userResp.getPhoto());
            }
            @Override
            public void onFail(ApiError apiError){
                // ignore
            }
        });
        client.getUserInfo(targetId, new ResultCallback<HNUserInfoResp, ApiError>(){
            @Override
            public void onSuccess(HNUserInfoResp userResp){
                if(userResp == null){
                    return;
                }
                Logger.i(TAG + "requestChatInfo, targetUser=" + JSON.toJSONString(userResp));
                replyAvatar = userResp.getPhoto();
                String name;
                if(!TextUtils.isEmpty(userResp.getNickname())){
                    name = userResp.getNickname();
                }else{
                    name = userResp.getUsername();
                }
                if(titleView != null){
                    titleView.setText(name);
                }
                replyUser.setName(name);
                replyUser.setAvatar(userResp.getPhoto());
            }
            @Override
            public void onFail(ApiError apiError){
                // ignore
            }
        });
    }

    /**
     * Loads the first history page after both tokens are known. initLoaded is set whether the
     * request fails or succeeds, which opens ChatMessageHandler. totalPages is taken only from a
     * non-empty response, and refresh stays on only when there is more than one page.
     */
    final void loadInitialHistory(int page, String sendId, String sendToken, String targetToken){
        serverClient.getPrivateHistory(sendId, sendToken, targetToken, page, new ResultCallback<PageKMHistoryPrivateMsgResp, ApiError>(){
            @Override
            public void onFail(ApiError apiError){
                Logger.i(TAG + ", requestInitPrivateMsg faile errMsg=" + apiError.getErrMsg());
                refreshLayout.finishRefresh();
                initLoaded = true;
            }
            @Override
            public void onSuccess(PageKMHistoryPrivateMsgResp resp){
                initLoaded = true;
                final List<KumanMessage> historyMsgList = resp.getPageMsgList();
                if(historyMsgList != null && !historyMsgList.isEmpty()){
                    totalPages = resp.getPageInfo().getTotalPage();
                    if(totalPages > 1){
                        enableRefresh();
                    }else{
                        disableRefresh();
                    }
                    messageList.clear();
                    messageList.addAll(convertMessages(historyMsgList));
                    chatAdapter.addItemsFirst(messageList);
                    // Jumps to the newest row, since the first page is inserted while the list is
                    // empty.
                    KumanChatActivity.this.scrollToBottom();
                }else{
                    disableRefresh();
                }
            }
        });
    }

    /**
     * First link of the connect chain: ImConnectCallback connects with the sender's token and then
     * asks for the target's. A non-numeric sender id throws NumberFormatException from
     * Integer.parseInt.
     */
    private void connectIm(String sendId, String targetId){
        serverClient.getToken(Integer.parseInt(sendId), new ImConnectCallback(KumanChatActivity.this, sendId, targetId));
    }

    /**
     * Scrolls to the item count, one past the last row index.
     */
    private void scrollToBottom(){
        scrollToPosition(chatAdapter.getItemCount());
    }

    private void scrollToPosition(int position){
        chatRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Undoes hideInput by making the field focusable again before requesting focus and showing the
     * keyboard.
     */
    final void focusInput(){
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        InputMethodUtil.showKeyboard(inputEditText);
    }

    /**
     * Keeps isFriend in step with the server. Friends hide both bars, while non-friends and failed
     * checks show the add-friend bar. The null checks cover a callback arriving before the view is
     * set.
     */
    private void checkIsFriend(String sendId, String targetId){
        serverClient.checkFriend(sendId, targetId, new ResultCallback<Boolean, ApiError>(){
            @Override
            public void onFail(ApiError apiError){
                isFriend = false;
                if(addFriendLayout != null){
                    addFriendLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onSuccess(Boolean isF){
                isFriend = isF;
                if(addFriendLayout == null){
                    return;
                }
                if(isF){
                    applyFriendLayout.setVisibility(View.GONE);
                    addFriendLayout.setVisibility(View.GONE);
                }else{
                    addFriendLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called from onCreate before initView. With no intent it returns early and leaves sendUser
     * and replyUser null.
     */
    @Override
    protected void initData(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        sendUser = (KMUserInfo)(intent.getParcelableExtra("cn.calsaza.uikit.ui.chat.sendUser"));
        replyUser = (KMUserInfo)(intent.getParcelableExtra("cn.calsaza.uikit.ui.chat.replyUser"));
        requestUserInfo();
    }

    /**
     * Puts both users as parcelable extras under the keys initData reads; a null caller starts
     * nothing.
     */
    public static void start(Activity activity, KMUserInfo sendUser, KMUserInfo replyUser){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, KumanChatActivity.class);
        intent.putExtra("cn.calsaza.uikit.ui.chat.sendUser", sendUser);
        intent.putExtra("cn.calsaza.uikit.ui.chat.replyUser", replyUser);
        activity.startActivity(intent);
    }

    /**
     * Runs only when location permission is granted. It opens the send-location screen for the
     * configured map, defaulting to baidu, and passes the next relative position. Unknown map
     * types open nothing.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void sendLocation(){
        PermissionHelper.dismissHint(locationPermissionHint);
        AppConfigModel cfg = AppInfoUtils.getAppConfig(getApplicationContext());
        String map;
        if(cfg == null || TextUtils.isEmpty(cfg.getCurrentMapType())){
            map = "baidu";
        }else{
            map = cfg.getCurrentMapType();
        }
        if("baidu".equals(map)){
            BaiduSendLocationActivity.start(KumanChatActivity.this, getNewMsgPosition());
        }else if("amap".equals(map)){
            AMapSendLocationActivity.start(KumanChatActivity.this, getNewMsgPosition());
        }else if("google".equals(map)){
            GoogleSendLocationActivity.start(KumanChatActivity.this, getNewMsgPosition());
        }
    }

    /**
     * Shows the recorder only after RECORD_AUDIO is granted, and closes the permission hint first.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecording(){
        PermissionHelper.dismissHint(recordPermissionHint);
        recordView.setVisibility(View.VISIBLE);
    }

    /**
     * Non-OK results are dropped. Code 111 comes from the gallery picker and 998 is read with the
     * capture screen's extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        switch(requestCode){
            case 111:
                handleImageResult(data);
                break;
            case 998:
                handleCaptureResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(KumanChatActivity.this);
        recordNeverAskHint = getString(StringResources.record_permission_never_ask_hint);
        locationNeverAskHint = getString(StringResources.location_permission_never_ask_hint);
        addFriendSuccessText = getString(StringResources.add_friend_success);
        addFriendFailText = getString(StringResources.add_friend_fail);
        uploadingVideoText = getString(StringResources.toast_uploading_video);
        videoTooLargeText = getString(StringResources.video_too_large);
        // Set before initView, which reads this field.
        activity = this;
        serverClient = new ChatApiClient(KumanChatActivity.this);
        setContentView(LayoutRes2.activity_chat);
        // The handler is registered with KumanMsgKit before initView, but handleMessage ignores
        // events until initLoaded, so early events cannot touch views that are not yet built.
        chatHandler = new ChatMessageHandler(Looper.getMainLooper(), KumanChatActivity.this);
        KumanMsgKit.addEventHandler(chatHandler);
        initData();
        initView();
        applySiteConfig();
    }

    /**
     * Releases the recorder, drops pending handler messages and unregisters the handler, then
     * disconnects from IM. Push is recorded as enabled if the disconnect succeeds and as disabled
     * if it fails.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(KumanChatActivity.this);
        recordView.release();
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        chatHandler.removeCallbacksAndMessages(null);
        KumanMsgKit.removeEventHandler(chatHandler);
        KumanMsgKit.disconnect(new KumanIMClient.StatusListener(){
            @Override
            public void onFail(int code, String msg){
                RealmHelper.setPushEnabled(getApplicationContext(), false);
            }
            @Override
            public void onSuccess(Object response){
                RealmHelper.setPushEnabled(getApplicationContext(), true);
            }
        });
    }

    /**
     * Passes the page-slide flag on to the recorder so it can track whether the pager can slide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoSlide(EventOnIsPageCanSlide event){
        recordView.setPagerSlide(event.isPageCanSlide());
    }

    /**
     * Starts the token-connect-history chain and the friend check after onCreate. The two run
     * independently, so either may finish first.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        connectIm(sendUser.getUserId(), replyUser.getUserId());
        checkIsFriend(sendUser.getUserId(), replyUser.getUserId());
    }

    /**
     * Unchecking the voice toggle hides the recorder through its checked listener. The recording
     * is sent as a new voice row only if its path converts to a Uri.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordFinish(EventOnRecordFinish event){
        voiceCheckBox.setChecked(false);
        String audioPath = event.getRecordPath();
        Uri audioUri = FileUtils2.getUriFromPath(audioPath);
        if(audioUri == null){
            return;
        }
        KumanMsgKit.sendVoice(audioPath, event.getRecordTime(), getNewMsgPosition(), false);
    }

    /**
     * Also subscribed to EventOnRecordFinish, so every finished recording hides the record view as
     * well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStop(EventOnRecordFinish event){
        recordView.setVisibility(View.GONE);
    }

    /**
     * Forwards the grant results to the PermissionsDispatcher helper, which calls the annotated
     * granted, denied or never-ask method for the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KumanChatPermissions.onRequestPermissionsResult(KumanChatActivity.this, requestCode, grantResults);
    }

    /**
     * A plain denial only removes the location hint; nothing is sent.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied(){
        PermissionHelper.dismissHint(locationPermissionHint);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain(){
        PermissionHelper.showNeverAskHint(KumanChatActivity.this, locationNeverAskHint, locationPermissionHint);
    }

    /**
     * A denial unchecks the voice toggle so the recorder stays hidden.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordDenied(){
        PermissionHelper.dismissHint(recordPermissionHint);
        voiceCheckBox.setChecked(false);
    }

    /**
     * Unchecks the voice toggle and shows the never-ask hint in place of the recorder.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordNeverAskAgain(){
        voiceCheckBox.setChecked(false);
        PermissionHelper.showNeverAskHint(KumanChatActivity.this, recordNeverAskHint, recordPermissionHint);
    }
}
