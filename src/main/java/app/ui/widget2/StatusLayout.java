package app.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 状态布局
 */

public class StatusLayout extends LinearLayout {

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Empty, so the layout only adds hide to LinearLayout.
     */
    private void init(Context context) {
    }

    /**
     * Has no effect; the resource ID and listener are ignored.
     */
    public void setActionButton(int resId, View.OnClickListener listener) {
    }

    public void hide(){
        this.setVisibility(GONE);
    }
}
