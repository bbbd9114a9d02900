/*
 * Builds one page view holding a grid of face items and routes taps by tag. createView inflates
 * the page without attaching it to parent and fills its RecyclerView with a FaceAdapter laid out
 * in a grid of columns. A tap on the "delete" tag becomes onDelete, a tap on "blank" does nothing,
 * and a tap on any other item becomes onFaceSelected.
 */
package cn.calsaza.uikit.ui.post.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

class FacePage {
    private final Context context;
    private final ViewGroup parent;
    private final int columns;
    private final List<FaceItem> faces;

    interface FacePageListener {
        void onFaceSelected(FaceItem face);

        void onDelete();
    }

    private FacePageListener listener;

    FacePage(Context context, ViewGroup parent, int columns, List<FaceItem> faces) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.columns = columns;
        // Copied, so later changes to the caller's list do not reach the page.
        this.faces = new ArrayList<>(faces);
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_face);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        FaceAdapter adapter = new FaceAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItems(faces);
        // The listener is read at tap time, so setListener may be called after createView; with no
        // listener set, taps are dropped.
        adapter.setOnFaceClickListener(face -> {
            if (listener == null) {
                return;
            }
            if ("delete".equals(face.getTag())) {
                listener.onDelete();
            } else if (!"blank".equals(face.getTag())) {
                listener.onFaceSelected(face);
            }
        });
    }

    public View createView() {
        // parent only supplies layout params for inflation; the pager adapter attaches the page
        // later.
        View root = LayoutInflater.from(context).inflate(LayoutRes2.view_page_face, parent, false);
        setupRecycler(root);
        return root;
    }

    void setListener(FacePageListener listener) {
        this.listener = listener;
    }
}
