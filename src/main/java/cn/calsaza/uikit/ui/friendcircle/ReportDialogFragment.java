/*
 * Shows a dialog for reporting a piece of content: it takes a module name, a ReportInfo and a dim
 * flag, and sends the chosen category, free text and contact to the server through
 * CommunityVideoClient. onCreate reads the arguments and the default hint format first.
 * onCreateDialog then builds the window, inflates the layout, wires the views in bindRootView and
 * overwrites their texts with site-configured strings in bindSiteTexts. The category chosen in the
 * dropdown sets a flag that gates submission. Every path out, whether the close button or the end
 * of a request, goes through dismissAllowingStateLoss.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.model.ReportInfo;
import cn.calsaza.uikit.ui.widget.sg.ReportDropdownWindow;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * 视频举报
 */
public class ReportDialogFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate and may be null. When it is null, the username and title
     * show as empty strings and pressing submit sends nothing.
     */
    private ReportInfo reportInfo;
    /**
     * The hosting activity, captured in onCreate. It is used for resources, toasts, dp conversion
     * and the network client, so it must be set before onCreateDialog runs.
     */
    private Context context;

    /**
     * 是否允许背景暗
     */
    private boolean allowDim = false;

    /**
     * 举报类型是否选择
     */
    private boolean categorySelected = false;

    private EditText contactEdit;
    private EditText contentEdit;
    private TextView categoryView;
    private TextView submitView;

    /**
     * Built further down in bindRootView than the click listener that shows it. That works because
     * the listener only reads the field when a tap happens, after binding has finished.
     */
    private ReportDropdownWindow categoryDialog;
    private TextView reportHintView;

    /**
     * A format string whose single argument is the username. bindSiteTexts replaces the resulting
     * text when site configuration is available.
     */
    private String reportHintFormat;
    /**
     * Mirrors the content field and is refreshed on every edit.
     */
    private String reportContent;

    /**
     * 模块名
     */
    private String module;

    /**
     * The argument keys written here must stay identical to the keys read back in onCreate, or the
     * values will silently fall back to their defaults.
     */
    public static ReportDialogFragment newInstance(String module, ReportInfo reportInfo,
            boolean allowDim) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ReportDialogFragment.reportInfo", reportInfo);
        args.putBoolean("ReportDialogFragment.allowDim", allowDim);
        args.putString("ReportDialogFragment.module", module);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        ImageView iv_close = rootView.findViewById(ViewIds.iv_close);
        iv_close.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        reportHintView = rootView.findViewById(ViewIds.tv_report_hint);
        reportHintView
                .setText(String.format(reportHintFormat, reportInfo == null ? "" : reportInfo.getUsername()));

        TextView textTitleView = rootView.findViewById(ViewIds.tv_title);
        textTitleView.setText(reportInfo != null ? reportInfo.getContent() : "");

        contactEdit = rootView.findViewById(ViewIds.et_contact);
        // The contact field starts disabled and is enabled again only by a tap on it.
        disableEditText(contactEdit);
        contactEdit.setOnClickListener(v -> {
            enableEditText(contactEdit);
        });

        contactEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Action 5 is EditorInfo.IME_ACTION_NEXT, which enables the content field. Returning
            // false leaves the default handling in place, so focus can still move on.
            if (5 == actionId) {
                enableEditText(contentEdit);
            }
            return false;
        });
        TextView textContentLengthView = rootView.findViewById(ViewIds.tv_content_length);
        textContentLengthView.setText(DrawableUtils
                .getFormattedArgsString(context, StringResources.report_content_length, 0));
        contentEdit = rootView.findViewById(ViewIds.et_report_content);
        disableEditText(contentEdit);
        contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        contentEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                reportContent = contentEdit.getText().toString();
                int length = reportContent.length();
                textContentLengthView.setText(DrawableUtils
                        .getFormattedArgsString(context, StringResources.report_content_length, length));

                // 举报内容最多100字
                if (reportContent.length() > 100) {
                    // Here is how the 100-character cap works. If a paste brings the text to 105
                    // characters, the counter first shows 105. setText then re-enters
                    // afterTextChanged with 100 characters, which sets the counter to 100 and
                    // stops there. setSelection keeps the cursor at the end of the text.
                    contentEdit.setText(reportContent.substring(0, 100));
                    contentEdit.setSelection(100);
                }
            }
        });
        contentEdit.setOnClickListener(v -> {
            enableEditText(contentEdit);
        });
        contentEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Action 6 is EditorInfo.IME_ACTION_DONE, which matches the imeOptions set above. It
            // disables the field again once editing is finished.
            if (6 == actionId) {
                disableEditText(contentEdit);
            }
            return false;
        });

        categoryView = rootView.findViewById(ViewIds.tv_select_content);
        categoryView.setOnClickListener(
                v -> {
                    // Opens the dropdown anchored to the category view, shifted down by 2dp.
                    categoryDialog.showAtOffset(categoryView, 0, DensityUtil.dp2px(context, 2.0f));
                }
        );
        String[] reportCategoryList = context.getResources()
                .getStringArray(ArrayRes.sv_report_type);
        List<String> data = Arrays.asList(reportCategoryList);
        categoryDialog = new ReportDropdownWindow(context);
        categoryDialog.setItems(data);
        // Picking an item is the only way categorySelected becomes true, and nothing resets it.
        // The submit background switches to the checked look at the same moment.
        categoryDialog.setOnItemClickListener((position, id, item) -> {
            categoryView.setText(String.valueOf(item));
            categoryDialog.dismiss();
            categorySelected = true;

            submitView.setBackground(
                    DrawableUtils.getDrawable(context, DrawableRes2.shape_sv_report_submit_checked_bg));

        });

        submitView = rootView.findViewById(ViewIds.cb_submit);

        // A tap does nothing until a category has been picked and reportInfo is present. The
        // reason sent to the server is whatever text categoryView currently shows.
        submitView.setOnClickListener(v -> {
            if (categorySelected) {
                String editCategory = categoryView.getText().toString();
                String editContent = contentEdit.getText().toString();
                String editContact = contactEdit.getText().toString();
                if (reportInfo != null) {
                    submitReport(reportInfo.getInfoId(), editCategory, editContent, editContact);
                }
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The edit fields are assigned only in bindRootView. These checks let a dismissal that
        // happens before binding skip them.
        if (contactEdit != null) {
            disableEditText(contactEdit);
        }
        if (contentEdit != null) {
            disableEditText(contentEdit);
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so context, the hint format and the arguments are
        // all ready before any view is bound.
        context = getActivity();

        reportHintFormat = getString(StringResources.report_hint);

        Bundle args = getArguments();
        reportInfo = args == null ? null : args.getParcelable("ReportDialogFragment.reportInfo");
        allowDim = args != null && args.getBoolean("ReportDialogFragment.allowDim", false);
        module = args == null ? "" : args.getString("ReportDialogFragment.module", "");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = null;

        // Without an activity there is no context for the styled dialog, so the base
        // implementation is used instead.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {

            // allowDim picks between the dimming style and the plain report style.
            dialog = new Dialog(getActivity(),
                    allowDim ? StyleIds.ReportDimDialog : StyleIds.ReportDialog);
        }
        Window window = dialog.getWindow();

        ViewGroup rootView = null;
        if (null != window) {
            rootView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.windowAnimations = StyleIds.translationDialogAnim;
        }

        // The decor view is passed only so that layout parameters can be resolved. The view is not
        // attached here; setContentView below attaches it.
        View view = LayoutInflater.from(getActivity())
                .inflate(LayoutRes2.dialog_fragment_sv_report, rootView, false);

        bindRootView(view);
        // This must run after bindRootView, because it writes into the views that bindRootView
        // looked up.
        bindSiteTexts();

        hideKeyboardOnTouch(dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Window sizing is applied last, after the content has been set.
        applyWindowParams(dialog);

        return dialog;
    }

    /**
     * 国际化文字
     */
    private void bindSiteTexts() {
        String languageJson = LanguageStore.getLanguageJson(context);
        TextSiteConfigResp siteConfig = null;
        // The stored language JSON is parsed into MultiLanguageTextResp, from which the site
        // configuration is taken.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(languageJson,
                MultiLanguageTextResp.class);
        if (multiLanguageTextResp != null) {
            siteConfig = multiLanguageTextResp.getSiteConfig();
        }
        // With no parsed object or no site configuration, the method returns early and keeps the
        // resource texts set during binding.
        if (siteConfig == null) {
            return;
        }
        reportHintView.setText(
                String.format(siteConfig.getTextReportSomeOneVideo(),
                        reportInfo == null ? "" : reportInfo.getUsername()
                )
        );
        categoryView.setHint(siteConfig.getTextSelectReportCategory());
        contactEdit.setHint(siteConfig.getTextFillInContactPhone());
        contentEdit.setHint(siteConfig.getTextFillInReportHint());
        submitView.setText(siteConfig.getTextSubmit());

    }


    private void submitReport(String violationModuleId, String reason, String extra, String contactWay) {
        CommunityVideoClient communityVideoClient = new CommunityVideoClient(context);
        // Touch focus on the submit view is turned off while the request is pending. Both
        // callbacks turn it back on.
        submitView.setFocusableInTouchMode(false);
        communityVideoClient
                .submitVideoAction(module, violationModuleId, reason, extra, contactWay,
                        new ResultCallback<String, ApiError>() {
                            @Override
                            public void onFail(ApiError ex) {
                                submitView.setFocusableInTouchMode(true);
                                String errorMessage = "";
                                if (ex != null) {
                                    errorMessage = ex.getErrorMessage();
                                }
                                // Shows the API error message, or an empty toast when no error
                                // object arrives, and then closes the dialog.
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onSuccess(String s) {
                                submitView.setFocusableInTouchMode(true);

                                // The server's response text is shown as the toast, and the dialog
                                // closes on success as well.
                                String toastMessage = TextUtils.isEmpty(s) ? "" : s;
                                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                                dismissAllowingStateLoss();
                            }
                        });
    }

    private void applyWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog is fixed at 300dp wide, and its height follows the content.
        layoutParams.width = DensityUtil.dp2px(context, 300.0f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // With centred gravity, a negative y offset raises the window by 30dp above the screen
        // centre.
        layoutParams.y = -DensityUtil.dp2px(context, 30.0f);

        // 控制背景
        layoutParams.dimAmount = 0.47f;
        // Writes back the gravity, size, offset and dim amount. The dim amount only shows when the
        // chosen style dims the background.
        window.setAttributes(layoutParams);

    }
}
