/*
 * Shows the replies under a comment as one flat list. showReplies walks the nested reply tree and
 * marks each reply with the user it answers. It then writes the total count into the view-all text
 * and hands the first three entries to the adapter. loadConfig sets the count format used there,
 * and initView builds the list and sends taps on the view-all text or on any row to the listener,
 * which may be null.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoLowerMessageAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ResoldLowerMessageView extends BaseView {

    private ResoldInfoLowerMessageAdapter adapter;
    private TextView viewAllReplyView;

    private String allReplyCountFormat;

    private ResoldLowerMessageClickListener listener;

    public interface ResoldLowerMessageClickListener {
        void onViewAllClick();

        void onReplyClick(ResoldCommentResp resoldCommentResp);
    }

    public ResoldLowerMessageView(@NonNull Context context) {
        super(context);
    }

    public ResoldLowerMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldLowerMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        // Without a site config, the bundled string resource supplies the format; either way the
        // format receives an integer count.
        allReplyCountFormat = config == null ? context.getString(StringResources.all_reply_count)
                : config.getTextAllCountOfReply();
    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_resold_lower_message, this);

        viewAllReplyView = root.findViewById(ViewIds.tv_view_all_reply);
        viewAllReplyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewAllClick();
            }
        });

        RecyclerView recyclerView = root.findViewById(ViewIds.recycler_lower_message);
        // The list is vertical and not reversed, so rows appear in the flattened order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(
                PaintFactory.createPaintWithColorRes(
                        context,
                        ColorRes2.transparent,
                        11.0F
                )
        );
        dividerBuilder.setPaint2(
                PaintFactory.createPaintWithColorRes(
                        context,
                        ColorRes2.transparent,
                        13.0F
                )
        );
        dividerBuilder.setShowLastDivider(true);
        recyclerView.addItemDecoration(dividerBuilder.build());
        recyclerView.setAdapter(adapter = new ResoldInfoLowerMessageAdapter(context));
        // A tap passes the flattened item, so a nested reply is reported as itself rather than as
        // its top-level parent.
        adapter.setClickListener((position, itemId, item) -> {
            if (listener != null) {
                listener.onReplyClick(item);
            }
        });
    }

    // 把评论的回复的回复拍平
    public List<ResoldCommentResp> flattenReplies(
            ResoldCommentResp.User currentUser,
            ResoldCommentResp.LowerComment lowerMessage
    ) {
        // The walk is depth-first with each parent before its children. Each reply gets
        // repliedUser set to the user it answers, which is currentUser at the top level and the
        // parent reply's user below it. Each reply is then followed by its own flattened subtree.
        // The passed objects are changed in place, null entries are skipped, and null or empty
        // input returns null rather than an empty list. For example, replies A (holding A1) and B
        // give A, A1, B.
        if (lowerMessage == null)
            return null;
        List<ResoldCommentResp> replies = lowerMessage.getLowerCommentList();
        if (replies == null || replies.isEmpty()) {
            return null;
        }
        List<ResoldCommentResp> flattenedList = new ArrayList<>();
        for (ResoldCommentResp reply : replies) {
            if (reply == null) {
                continue;
            }
            reply.setRepliedUser(currentUser);
            flattenedList.add(reply);
            List<ResoldCommentResp> inner = flattenReplies(reply.getUser(), reply.getLowerComment());
            if (inner != null) {
                flattenedList.addAll(inner);
            }
        }
        return flattenedList;
    }

    public void showReplies(ResoldCommentResp.User currentUser, ResoldCommentResp.LowerComment lowerMessage) {
        if (lowerMessage == null) {
            setVisibility(GONE);
        } else {
            List<ResoldCommentResp> flattenedReplies = flattenReplies(currentUser, lowerMessage);
            if (flattenedReplies == null || flattenedReplies.isEmpty()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // The count text uses the full flattened size while the list keeps only the first
                // three, so five replies read as 5 over three rows.
                viewAllReplyView.setText(String.format(allReplyCountFormat, flattenedReplies.size()));
                adapter.setCurrentUser(currentUser);
                adapter.setComments(
                        flattenedReplies.subList(0, Math.min(3, flattenedReplies.size()))
                );
            }
        }
    }

    public void setOnClickLowerMessageListener(ResoldLowerMessageClickListener listener) {
        this.listener = listener;
    }


}
