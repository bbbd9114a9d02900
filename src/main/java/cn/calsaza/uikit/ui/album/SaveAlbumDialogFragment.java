/*
 * Shows a bottom-sheet dialog offering to save one image or video to the album, or to cancel.
 * newInstance stores the data and type in default SharedPreferences, and onCreate reads them back.
 * onCreateDialog builds and styles the window, inflates the layout, then calls bindRootView and
 * setupTexts in that order. Tapping save picks a MediaUtil call by type and by whether the data is
 * a URL, and either button dismisses the dialog.
 */
package cn.calsaza.uikit.ui.album;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.MediaUtil;
import cn.calsaza.uikit.base.BaseDialogFragment;

import com.google.gson.Gson;

/**
 * The type and data reach the instance only through SharedPreferences, so the latest newInstance
 * call decides what any instance created afterwards will save.
 */
public class SaveAlbumDialogFragment extends BaseDialogFragment {
    private Context context;
    private TextView cancelText, saveText;
    private String saveImageToast, saveVideoToast;
    private String albumData = "";
    /**
     * Read from preferences with default 0, which matches neither the image (1) nor the video (2)
     * branch, so the save button then only dismisses.
     */
    private int albumType;

    public static SaveAlbumDialogFragment newInstance(Context context, int albumType, String albumData) {
        SaveAlbumDialogFragment fragment = new SaveAlbumDialogFragment();
        // The fragment itself receives no arguments; the values are written to shared preferences
        // under fixed keys instead.
        saveArguments(context, albumData, albumType);
        return fragment;
    }

    /**
     * Needs cancelText and saveText already bound, which is why onCreateDialog calls it after
     * bindRootView. When a site config exists, its labels replace those set in bindRootView and
     * its toast replaces the image toast loaded in onCreate.
     */
    private void setupTexts() {
        String json = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = languageTextResp == null ? null : languageTextResp.getSiteConfig();
        // A missing language config or site section keeps the resource strings and toasts already
        // set.
        if (siteConfig == null) return;
        saveImageToast = siteConfig.getTextHasSaveImageToAlbum();
        cancelText.setText(siteConfig.getTextCancel());
        // The site text is the image label, so the video label set in bindRootView is kept.
        if (albumType == 1) saveText.setText(siteConfig.getTextSaveImage());
    }


    private static void saveArguments(Context context, String data, int albumType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously, but the in-memory preference values update at once, so a
        // following onCreate in the same process reads the new values.
        preferences.edit().putString("SaveAlbumDialogFragment.albumData", data).putInt("SaveAlbumDialogFragment.albumType", albumType).apply();
    }


    @Override
    protected void bindRootView(View view) {
        super.bindRootView(view);

        saveText = view.findViewById(ViewIds.tv_save_image);
        // 1 = image, 2 = video
        switch (albumType) {
            case 1:
                saveText.setText(StringResources.save_image);
                break;
            case 2:
                saveText.setText(StringResources.save_video);
                break;
        }
        saveText.setOnClickListener(v -> {
            switch (albumType) {
                case 1:
                    // Any string URLUtil does not accept as a URL is passed on as a data URI. A
                    // string starting with "http" is downloaded; any other string goes to
                    // saveDataUriImage.
                    if (!URLUtil.isValidUrl(albumData)) {
                        MediaUtil.saveDataUriImage(context, albumData, saveImageToast);
                    } else {
                        MediaUtil.downloadImage(context, albumData, saveImageToast);
                    }
                    break;
                case 2:
                    MediaUtil.downloadVideo(context, albumData, saveVideoToast);
                    break;
            }
            // Dismisses right after starting the save, whatever its outcome, and allows state loss
            // so a click after onSaveInstanceState does not throw.
            dismissAllowingStateLoss();
        });

        cancelText = view.findViewById(ViewIds.tv_cancel);
        cancelText.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves both as the preferences source and as the context passed to
        // MediaUtil and LanguageStore, so later steps depend on this assignment.
        context = getActivity();
        saveImageToast = getString(StringResources.toast_save_to_album);
        saveVideoToast = getString(StringResources.toast_save_video_to_album);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        albumData = preferences.getString("SaveAlbumDialogFragment.albumData", "");
        albumType = preferences.getInt("SaveAlbumDialogFragment.albumType", 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity, the default dialog is used and the bottom-sheet style is skipped.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        ViewGroup contentView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            // The decor view serves only as the parent for inflation (attachToRoot false), so the
            // layout's root layout parameters are resolved against it.
            contentView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
            wmLayoutParams.gravity = Gravity.BOTTOM;
            wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 0.7 dims the content behind the sheet to 70%.
            wmLayoutParams.dimAmount = 0.7f;
            wmLayoutParams.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(wmLayoutParams);
        }

        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_save_album, contentView, false);
        bindRootView(view);
        setupTexts();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
