/*
 * Holds one picture of a post with a delete icon and the post URL tied to it. showBitmap fits the
 * image to the screen width, scaling only when the image is wider. The delete icon forwards to the
 * listener from setDeletePictureClickListener, which must be set before the icon is tapped.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;

/**
 * <h2>帖子单张图片</h2>
 */
public class PostPictureLayout extends RelativeLayout {

    private ImageView pictureView;
    private String postUrl;
    private OnPictureDeleteListener deleteListener;
    public PostPictureLayout(Context context) {
        super(context);
        initView(context);
    }

    interface OnPictureDeleteListener {
        void onClick(View v);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes2.view_post_picture, this);

        pictureView = view.findViewById(ViewIds.iv_picture);
        // An empty listener still makes the image clickable, so taps on it stop here.
        pictureView.setOnClickListener(v ->{});

        ImageView toggleView = view.findViewById(ViewIds.iv_delete_picture);
        toggleView.setOnClickListener(v -> deleteListener.onClick(v));
    }

    public void showBitmap(Context context, Bitmap bitmap) {
        // A null bitmap leaves the image view as it was.
        if (bitmap == null) {
            return;
        }

        //宽度充满手机窗口
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Narrower images are shown unscaled; they are never enlarged.
        if (bitmap.getWidth() <= width) {
            pictureView.setImageBitmap(bitmap);
        } else {
            // Keeps the aspect ratio with integer math, multiplying before dividing: 2160x1440 on
            // a 1080-pixel screen gives 1080x720.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight()*width/bitmap.getWidth(), true);
            pictureView.setImageBitmap(scaledBitmap);
        }
    }

    public void setDeletePictureClickListener(OnPictureDeleteListener listener) {
        this.deleteListener = listener;
    }

    public String getPostUrl() {

        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
