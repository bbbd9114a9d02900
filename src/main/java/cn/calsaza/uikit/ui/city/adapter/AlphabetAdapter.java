/*
 * Renders a vertical strip of index letters and reports taps to an AlphabetItemClickListener.
 * setLetters replaces the adapter's copy of the letters and redraws. onBindViewHolder sets each
 * letter's text and adds 20dp of extra padding above the first entry and below the last. It also
 * wires a click handler that passes the row position and its letter. The listener is read when the
 * click happens rather than when the row is bound, so it can be swapped at any time.
 */
package cn.calsaza.uikit.ui.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHolder> {
    /**
     * The adapter's own copy of the letters; setLetters is the only way to change it.
     */
    private final List<String> letters;
    private final Context appContext;
    private AlphabetItemClickListener listener;

    public AlphabetAdapter(Context context) {
        this.letters = new ArrayList<>();
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull AlphabetViewHolder holder, final int position) {
        // With a single letter, position 0 is also the last one, but only the top padding is added
        // because the two branches are exclusive.
        if (position == 0) {
            // Only the top edge gets extra space; start and end are read back from the view and the
            // bottom returns to its inflated value.
            holder.textView.setPaddingRelative(holder.textView.getPaddingStart(),
                    DensityUtil.dpToPx(appContext, 20.0F),
                    holder.textView.getPaddingEnd(),
                    holder.baseBottom);
        } else if (position == letters.size() - 1) {
            holder.textView.setPaddingRelative(holder.textView.getPaddingStart(),
                    holder.baseTop,
                    holder.textView.getPaddingEnd(),
                    DensityUtil.dpToPx(appContext, 20.0F));
        } else {
            holder.textView.setPaddingRelative(holder.textView.getPaddingStart(),
                    holder.baseTop,
                    holder.textView.getPaddingEnd(),
                    holder.baseBottom);
        }
        // Final so that the anonymous click listener can capture it.
        final String letter = letters.get(position);
        holder.textView.setText(letter);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, letter);
                }
            }
        });
    }

    @NonNull
    @Override
    public AlphabetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_city_alphabet, parent, false);
        return new AlphabetViewHolder(itemView);
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AlphabetItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    static class AlphabetViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView textView;
        private final int baseTop;
        private final int baseBottom;

        AlphabetViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.textView = itemView.findViewById(ViewIds.tv_alpha);
            this.baseTop = textView.getPaddingTop();
            this.baseBottom = textView.getPaddingBottom();
        }
    }

    /**
     * Callback for letter taps; position is the adapter index and letter is the text shown at that
     * index.
     */
    public interface AlphabetItemClickListener {
        void onItemClick(int position, String letter);
    }
}
