/*
 * Shows a fixed row of six masked cells for a payment password and keeps the typed characters in a
 * six-slot array. inputPassword fills the next slot and deleteLastPassword empties the last filled
 * one; inputIndex points at the last filled slot and is -1 when none is filled. Each change
 * refreshes only the cells it affects, and getPassword joins the slots into one string.
 * setItemWidth must be called before the cells are created, because each holder reads the width
 * once in its constructor.
 */
package cn.calsaza.uikit.ui.pay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class EnterPayPasswordAdapter extends RecyclerView.Adapter<EnterPayPasswordAdapter.PasswordViewHolder> {

    /**
     * One entry per cell; the array length fixes the count at six, and an empty string marks an
     * unfilled cell.
     */
    private String[] passwords = {"", "", "", "", "", ""};

    private int itemWidth;

    private Context context;

    /**
     * Index of the last filled slot, from -1 (none filled) to 5.
     */
    private int inputIndex = -1;

    public EnterPayPasswordAdapter(Context context) {
        this.context = context;
    }

    public void clearPassword() {
        inputIndex = -1;
        Arrays.fill(passwords, "");
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no slot is filled; otherwise empties the last slot, redraws its cell and
     * steps back one.
     */
    public void deleteLastPassword() {
        if (inputIndex >= 0) {
            passwords[inputIndex] = "";
            notifyItemChanged(inputIndex);
            inputIndex--;
        }
    }

    /**
     * Strips the brackets, commas and spaces that Arrays.toString adds. Example: slots 1, 2, 3
     * with the rest empty give "[1, 2, 3, , , ]" and then "123".
     */
    public String getPassword() {
        return Arrays.toString(passwords)
                     .replace("[", "")
                     .replace("]", "")
                     .replace(",", "")
                     .replace(" ", "")
                     .trim();
    }

    @Override
    public void onBindViewHolder(@NonNull final PasswordViewHolder passwordViewHolder, int position) {
        // A full bind writes the text through the Editable.
        passwordViewHolder.replacePasswordText(this.passwords[position]);
    }

    @Override
    public void onBindViewHolder(@NonNull PasswordViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload carries the value of the cell just behind the newest one, and it is applied
        // with setText instead.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                if ("confirm_single_password".equals(key)) {
                    holder.setPasswordText(bundle.getString(key));
                }
            }
        }
    }

    @NonNull
    @Override
    public PasswordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                                  .inflate(LayoutRes2.recycler_item_common_pay_enter_password, parent, false);
        return new PasswordViewHolder(view, itemWidth);
    }

    /**
     * Ignores input once all six slots are full. After filling the next slot, it also refreshes
     * the previous cell with a confirm_single_password payload holding that cell's value. Example:
     * the second digit sets inputIndex to 1, fully rebinds cell 1 and sends cell 0's value as a
     * payload.
     */
    public void inputPassword(String password) {
        if (inputIndex >= 5) {
            return;
        }
        inputIndex += 1;
        passwords[inputIndex] = password;
        notifyItemChanged(inputIndex);
        if (inputIndex >= 1) {
            Bundle bundle = new Bundle();
            bundle.putString("confirm_single_password", passwords[inputIndex - 1]);
            notifyItemChanged(inputIndex - 1, bundle);
        }
    }

    @Override
    public int getItemCount() {
        return this.passwords.length;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    static class PasswordViewHolder extends RecyclerView.ViewHolder {
        private TextView   inputView;
        private final View itemView;

        /**
         * The width is fixed here, so a later setItemWidth call affects only holders created
         * afterwards. The input type and transformation method mask the characters.
         */
        PasswordViewHolder(@NonNull View itemView, int itemWidth) {
            super(itemView);
            this.itemView = itemView;
            this.inputView = itemView.findViewById(ViewIds.et_single_password);
            inputView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }

        void setPasswordText(String password) {
            if (TextUtils.isEmpty(password)) {
                if (TextUtils.isEmpty(inputView.getText())) {
                    return;
                }
                inputView.getEditableText()
                         .clear();
            } else {
                inputView.setText(password);
            }
        }

        /**
         * Empty input clears the field only when it has text. Otherwise the text is cleared and
         * the new value inserted at position 0, where setPasswordText calls setText instead.
         */
        void replacePasswordText(String password) {
            if (TextUtils.isEmpty(password)) {
                if (TextUtils.isEmpty(inputView.getText())) {
                    return;
                }
                inputView.getEditableText()
                         .clear();
            } else {
                inputView.getEditableText()
                         .clear();
                inputView.getEditableText()
                         .insert(0, password);
            }
        }
    }
}
