/*
 * 推荐好友：列出当前用户的 IM 好友（siteConfig/getImFriendList），点选一位后弹出
 * SendFriendDialogFragment，把该好友的名片发到当前私信；KumanChatActivity 传入的相对位置原样交给对话框，
 * 使发出的名片与聊天列表的下一行对应。
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.resp.ChatFriendInfoResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.ChatFriendInfo;
import cn.calsaza.uikit.ui.chat.adapter.FriendAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendActivity extends BaseActivity {

    /**
     * Id whose friend list is fetched in onCreate.
     */
    private String userId;
    /**
     * Passed to each SendFriendDialogFragment along with the chosen friend.
     */
    private String userName;
    private int relativePosition;
    private FriendAdapter friendAdapter;

    /**
     * A null or destroyed activity starts nothing. Each extra's key must match the one read in
     * onCreate.
     */
    public static void start(Activity activity, String userId, String userName, int relativePosition) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, RecommendFriendActivity.class);
        intent.putExtra("RecommendFriendActivity.userId", userId);
        intent.putExtra("RecommendFriendActivity.userName", userName);
        intent.putExtra("RecommendFriendActivity.relativePosition", relativePosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friend);
        Intent intent = getIntent();
        userId = intent.getStringExtra("RecommendFriendActivity.userId");
        userName = intent.getStringExtra("RecommendFriendActivity.userName");
        // Defaults to 0 when the extra is absent.
        relativePosition = intent.getIntExtra("RecommendFriendActivity.relativePosition", 0);

        findViewById(ViewIds.iv_back).setOnClickListener(v -> finish());
        RecyclerView friendRecycler = findViewById(ViewIds.recycler_friend);
        friendRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        friendRecycler.setAdapter(friendAdapter = new FriendAdapter(this));
        // 点选好友后确认发送名片
        friendAdapter.setItemClickListener((position, unused, friend) ->
                SendFriendDialogFragment.newInstance(friend, userName, relativePosition)
                        .show(getSupportFragmentManager(), "SendFriendDialogFragment"));

        // The list starts empty and fills only when this request succeeds.
        new ChatApiClient(this).getFriendInfoList(userId, new ResultCallback<List<ChatFriendInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<ChatFriendInfoResp> result) {
                List<ChatFriendInfo> friends = new ArrayList<>();
                // Each response is reduced to an id, a name and an avatar, in the server's order.
                for (ChatFriendInfoResp resp : result) {
                    friends.add(new ChatFriendInfo(resp.getUserId(), resp.getName(), resp.getAvatar()));
                }
                // The adapter's whole list is replaced by the converted friends.
                friendAdapter.setFriends(friends);
            }

            @Override
            public void onFail(ApiError error) {
                // A failure is only logged, so the screen keeps an empty list and gives the user
                // no message.
                Logger.e("RecommendFriendActivity, friend list failed: " + error.getMessage());
            }
        });
    }
}
