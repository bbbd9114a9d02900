/*
 * Shows a row of user avatars for a group buy in a RecyclerView. setUsers replaces the list and
 * refreshes every row, and each bind loads the user's avatar into the holder's image through
 * GlideLoader, with a placeholder drawable.
 */
package cn.calsaza.uikit.ui.tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TuanUserResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class TuanAvatarAdapter extends RecyclerView.Adapter<TuanAvatarAdapter.AvatarHolder> {

    private final List<TuanUserResp> users = new ArrayList<>();

    /**
     * The context is kept as given and used for both inflation and image loading.
     */
    private final Context context;

    public TuanAvatarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        TuanUserResp user = users.get(position);
        // Null users are skipped, which leaves the holder's image untouched.
        if(user == null) {
            return;
        }

        GlideLoader.loadUrlSized(
                context,
                user.getAvatar(),
                20f,
                20f,
                20,
                DrawableRes2.img_holder_avatar,
                holder.avatarImage
        );
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_tuan_avatar, parent, false);
        AvatarHolder holder = new AvatarHolder(view);

        return holder;
    }

    /**
     * Replaces the list completely; the argument must be non-null because addAll reads it.
     */
    public void setUsers(List<TuanUserResp> users2) {
        users.clear();
        users.addAll(users2);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the number of users; an empty list shows nothing, with no
        // placeholder row.
        return users.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarImage;

        AvatarHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(ViewIds.iv_avatar);
        }
    }
}
