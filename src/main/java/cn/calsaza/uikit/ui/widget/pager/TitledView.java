/*
 * Pairs a title with a plain view for a titled page. The title can be replaced later, but the view
 * is set only by the two-argument constructor.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.view.View;

public class TitledView {
    private String title;
    private View view;

    public TitledView() {

    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TitledView(String title, View view) {
        this.title = title;
        this.view = view;

    }

}
