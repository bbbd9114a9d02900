/*
 * Style resource ids: the dialog themes and window animations the code names (also for Styles);
 * the numbers are aapt's (R.style).
 */
package cn.calsaza.resource;

import cn.calsaza.R;

/**
 * Each value is an R.style id and can be used wherever a style resource id is taken, such as a
 * Dialog theme or Window.setWindowAnimations; what each style contains is defined in its XML.
 */
public final class StyleIds {
    /**
     * Taken from R.style when the class is initialised, so it always equals the generated id.
     */
    public static final int AlphaTranslateDialogAnim = R.style.AlphaTranslateDialogAnim;
    public static final int BottomDialog = R.style.BottomDialog;
    public static final int BottomRecordDialog = R.style.BottomRecordDialog;
    public static final int CommentBottomDialog = R.style.CommentBottomDialog;
    public static final int CommentDimBottomDialog = R.style.CommentDimBottomDialog;
    public static final int NormalDialog_BottomIn = R.style.NormalDialog_BottomIn;
    public static final int PermissionNeverAskDialogAnim = R.style.PermissionNeverAskDialogAnim;
    public static final int ReportDialog = R.style.ReportDialog;
    public static final int ReportDimDialog = R.style.ReportDimDialog;
    public static final int SendFriendDialog = R.style.SendFriendDialog;
    public static final int TransparentBgDialog = R.style.TransparentBgDialog;
    public static final int alphaDialogAnim = R.style.alphaDialogAnim;
    public static final int fastAlphaDialogAnim = R.style.fastAlphaDialogAnim;
    public static final int scaleTranslationDialogAnim = R.style.scaleTranslationDialogAnim;
    public static final int translationDialogAnim = R.style.translationDialogAnim;
    public static final int translationTopDialogAnim = R.style.translationTopDialogAnim;
}
