/*
 * A centered confirmation dialog sends a friend's contact card into the current chat. newInstance
 * stores the friend, the current user's name and a relative position in the fragment arguments,
 * and onCreate reads them back into fields. onCreateDialog inflates the layout, fills it through
 * bindViews and then sizes the window through configureWindow. The send button passes the friend's
 * id, name and avatar to KumanMsgKit.sendFriendCard with the stored position and then closes the
 * dialog. When no friend was supplied, every friend value falls back to an empty string.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.ChatFriendInfo;

public class SendFriendDialogFragment extends DialogFragment {

    private Context context;
    private ChatFriendInfo friendInfo;
    private String currentUserName;
    private int relativePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        Bundle args = this.getArguments();
        // This is null when there are no arguments or no parcelable under the key, so every later
        // read of friendInfo checks for null and uses "" instead.
        this.friendInfo = args == null ? null : args.getParcelable("SendFriendDialogFragment.chatFriend");
        this.currentUserName = args == null ? "" : args.getString("SendFriendDialogFragment.currentUserName", "");
        this.relativePosition = args == null ? 0 : args.getInt("SendFriendDialogFragment.currentRelativePosition");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The SendFriendDialog style is applied only when an activity is attached; otherwise the
        // default dialog is used.
        Dialog dialog = this.getActivity() == null ? super.onCreateDialog(savedInstanceState)
                : new Dialog(this.getActivity(), StyleIds.SendFriendDialog);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            // The decor view is used only as the parent for the layout params during inflation;
            // attachToRoot is false, so setContentView is what attaches the view.
            container = ((ViewGroup) window.getDecorView());
        }
        View contentView = LayoutInflater.from(this.getActivity())
                .inflate(LayoutRes2.dialog_fragment_send_card, container, false);
        this.bindViews(contentView);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // This runs last, so the gravity and width it writes replace whatever the dialog style set
        // earlier.
        this.configureWindow(dialog);
        return dialog;
    }

    private void bindViews(View contentView) {
        TextView titleTextView = contentView.findViewById(ViewIds.tv_title);
        // currentUserName is filled into the send_card_to_someone format string; it is "" when it
        // was not supplied.
        titleTextView.setText(this.getString(StringResources.send_card_to_someone, this.currentUserName));

        ImageView avatarImageView = contentView.findViewById(ViewIds.iv_avatar);
        // The avatar is requested at 56 by 56 with 20 as the corner argument, and
        // img_holder_avatar is the placeholder. An empty URL is passed when there is no friend.
        GlideLoader.loadUrlSized(
                this.context,
                this.friendInfo == null ? "" : this.friendInfo.getAvatar(),
                56.0F,
                56.0F,
                20,
                DrawableRes2.img_holder_avatar,
                avatarImageView
        );

        TextView nickNameTextView = contentView.findViewById(ViewIds.tv_name);
        nickNameTextView.setText(this.friendInfo == null ? "" : this.friendInfo.getName());

        TextView userIdTextView = contentView.findViewById(ViewIds.tv_id);
        userIdTextView.setText(
                this.getString(
                        StringResources.user_id,
                        this.friendInfo == null ? "" : this.friendInfo.getUserId()
                )
        );

        TextView cancelTextView = contentView.findViewById(ViewIds.tv_cancel);
        // dismissAllowingStateLoss does not throw if the tap arrives after the host's state has
        // been saved.
        cancelTextView.setOnClickListener(v -> this.dismissAllowingStateLoss());

        TextView sendTextView = contentView.findViewById(ViewIds.tv_send);
        sendTextView.setOnClickListener(v -> {
            KumanMsgKit.sendFriendCard(
                    this.friendInfo == null ? "" : this.friendInfo.getUserId(),
                    this.friendInfo == null ? "" : this.friendInfo.getName(),
                    this.friendInfo == null ? "" : this.friendInfo.getAvatar(),
                    this.relativePosition,
                    false
            );
            // The dialog closes right after the call, whatever the send does; no result is checked
            // here.
            this.dismissAllowingStateLoss();
        });
    }

    private void configureWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is fixed at 250dp converted to pixels. For example, at a density of 3 that is
        // 750px, while the height follows the content.
        attributes.width = DensityUtil.dpToPx(this.context, 250f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
    }

    /**
     * The three keys must match the ones read in onCreate, or the values come back as null, "" or
     * 0.
     */
    public static SendFriendDialogFragment newInstance(ChatFriendInfo friendInfo, String currentUserName, int relativePosition) {
        SendFriendDialogFragment fragment = new SendFriendDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("SendFriendDialogFragment.chatFriend", friendInfo);
        args.putString("SendFriendDialogFragment.currentUserName", currentUserName);
        args.putInt("SendFriendDialogFragment.currentRelativePosition", relativePosition);
        fragment.setArguments(args);
        return fragment;
    }
}
