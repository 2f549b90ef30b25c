package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 状态布局
 */

public class StatusLayout extends LinearLayout {

    public Button actionButton;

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
     * An opaque, clickable cover holding one centred action button, so the content beneath is
     * neither seen nor touched while the overlay shows.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        actionButton = new Button(context);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the overlay with the button text set from the resource ID; a click on the button runs
     * the listener.
     */
    public void setActionButton(int resId, View.OnClickListener listener) {
        actionButton.setText(resId);
        actionButton.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    public void hide(){
        this.setVisibility(GONE);
    }
}
