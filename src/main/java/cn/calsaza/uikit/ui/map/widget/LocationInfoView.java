/*
 * A compound view that inflates a two-text layout into itself; GoogleMapActivity fills it and
 * snapshots it into a marker icon.
 */
package cn.calsaza.uikit.ui.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;

public class LocationInfoView extends RelativeLayout {

    private final TextView addressView;
    private final TextView nameView;

    public LocationInfoView(Context context) {
        this(context, null);
    }

    /**
     * The first argument goes to the address view and the second to the name view, so callers must
     * pass them in that order.
     */
    public void setInfo(String addressInfo, String addressName) {
        addressView.setText(addressInfo);
        nameView.setText(addressName);
    }

    public LocationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated layout as children of this view, which is why the
        // lookups below find their text views.
        LayoutInflater.from(context).inflate(LayoutRes2.view_location, this, true);
        addressView = findViewById(ViewIds.tv_address);
        nameView = findViewById(ViewIds.tv_name);
    }
}
