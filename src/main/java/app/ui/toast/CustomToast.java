/*
 * Shows text in a custom inflated toast view sized relative to the screen width. The previous
 * toast is cancelled first, so only the latest one stays on screen.
 */
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.context.ScreenUtils;
import app.ui.R;

public class CustomToast implements ToastDisplay {


    public Context appContext;

    public Toast toast;

    public CustomToast(Context context) {
        // The application context keeps the stored toast from holding on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public int gravity = Gravity.CENTER;
    public int xOffset = 0;
    public int yOffset = 0;

    @Override
    public void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(appContext).inflate(R.layout.uicomponent_toast_layout_custom, null);

        // Example on a 1080-pixel-wide screen: the minimum width is 288, and the minimum height is
        // 288 / 100 * 40, which truncates to 115.
        int toastWidth = (int) (ScreenUtils.getScreenWidth(appContext) * 0.2667f);
        layout.setMinWidth(toastWidth);
        layout.setMinHeight((int) ((toastWidth / 100f) * 40));

        toast = new Toast(appContext);
        toast.setView(layout);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }
}
