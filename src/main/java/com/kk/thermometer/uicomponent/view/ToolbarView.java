/*
 * Wraps an AppCompat Toolbar layout that adds a centred title, a left icon, a submit button
 * showing either text or an icon, and a bottom divider. Its setters change content and switch
 * these parts between visible and gone. The constructor inflates the layout into this view, then
 * looks up the children, then attaches click handlers. That order is required because findViews
 * needs the inflated children and bindClickListeners uses the toolbar and the submit container.
 * The title setters keep the toolbar's own title and subtitle apart from the centred title.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.kk.thermometer.uicomponent.Ids;
import com.kk.thermometer.uicomponent.Layouts;
import app.ui.click.DebounceClickListener;

public class ToolbarView extends LinearLayout {

    public Toolbar toolbar;
    public ImageView leftIcon;
    public TextView centerTitle;
    public View additionalView;
    public ViewGroup submitContainer;
    public TextView submitText;
    public ImageView submitIcon;
    public View divider;

    /**
     * A null listener makes the matching click do nothing.
     */
    public OnClickListener returnButtonListener;
    public OnClickListener submitButtonListener;

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        findViews();
        bindClickListeners();
    }

    public final void initLayout(Context context) {
        // Full width and content height, with the children stacked vertically.
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated children directly under this
        // LinearLayout.
        LinearLayout.inflate(context, Layouts.uicomponent_view_layout_toolbar, this);
    }

    public final void bindClickListeners() {
        // Both handlers read the listener fields at click time, so listeners can be set or
        // replaced at any point after construction.
        toolbar.setNavigationOnClickListener(v -> {
            if (returnButtonListener != null) {
                returnButtonListener.onClick(v);
            }
        });

        submitContainer.setOnClickListener(v -> {
            if (submitButtonListener != null) {
                submitButtonListener.onClick(v);
            }
        });
    }

    public final void findViews() {
        toolbar = findViewById(Ids.uicomponent_toolbar);
        leftIcon = findViewById(Ids.uicomponent_left_iv);
        centerTitle = findViewById(Ids.uicomponent_center_title_tv);
        ViewStub additionalViewStub = findViewById(Ids.uicomponent_additional_container);
        submitContainer = findViewById(Ids.uicomponent_submit_container);
        submitText = findViewById(Ids.uicomponent_submit_tv);
        submitIcon = findViewById(Ids.uicomponent_submit_iv);
        divider = findViewById(Ids.uicomponent_divider);
    }

    public <T extends View> T getAdditionalView() {
        // Unchecked cast: the caller chooses T, and a wrong type fails with ClassCastException
        // where the result is assigned.
        return (T) additionalView;
    }

    public ViewGroup getSubmitButton() {
        return submitContainer;
    }

    public void showSubmitButton() {
        submitContainer.setVisibility(VISIBLE);
    }

    public void setCenterTitle(CharSequence text) {
        // Clears the toolbar title and subtitle as well, so only the centred text remains.
        clearTitles();
        centerTitle.setText(text);
        centerTitle.setVisibility(VISIBLE);
    }

    public void setCenterTitle(@StringRes int resId) {
        clearTitles();
        centerTitle.setText(resId);
        centerTitle.setVisibility(VISIBLE);
    }

    public void setCenterTitleTextColor(@ColorInt int color) {
        centerTitle.setTextColor(color);
    }

    public void setDividerColor(@ColorInt int color) {
        divider.setBackgroundColor(color);
        // Setting the divider's color or height also makes it visible.
        divider.setVisibility(VISIBLE);
    }

    public void setDividerHeight(int h) {
        // Edits the params the divider got from inflation. h is in pixels.
        ViewGroup.LayoutParams lp = divider.getLayoutParams();
        lp.height = h;
        divider.setLayoutParams(lp);
        divider.setVisibility(VISIBLE);
    }

    public void setLeftIcon(@DrawableRes int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setLeftIconEnabled(boolean enabled) {
        leftIcon.setEnabled(enabled);
    }

    public void setOnClickLeftIconListener(OnClickListener clickListener) {
        // Each call replaces the earlier left-icon listener. A null clickListener still installs a
        // wrapper, which then ignores clicks.
        leftIcon.setOnClickListener(new DebounceClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }

        });
    }

    public void setOnClickReturnButtonListener(OnClickListener clickListener) {
        this.returnButtonListener = clickListener;
    }

    public void setOnClickSubmitButtonListener(OnClickListener clickListener) {
        this.submitButtonListener = clickListener;
    }

    public void setReturnButtonIcon(@DrawableRes int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void hideReturnButtonIcon() {
        // A null icon removes the navigation button's icon.
        toolbar.setNavigationIcon(null);
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        // The container and both children are toggled together so that any state-based colors on
        // the text and icon follow the enabled state.
        submitContainer.setEnabled(enabled);
        submitText.setEnabled(enabled);
        submitIcon.setEnabled(enabled);
    }

    /**
     * Icon and text are exclusive: showing the icon hides the text and makes sure the container is
     * shown.
     */
    public void setSubmitButtonIcon(@DrawableRes int resId) {
        submitIcon.setImageResource(resId);

        submitIcon.setVisibility(VISIBLE);
        submitText.setVisibility(GONE);
        submitContainer.setVisibility(VISIBLE);
    }

    /**
     * Mirror of setSubmitButtonIcon: the text is shown and the icon hidden.
     */
    public void setSubmitButtonText(CharSequence text) {
        submitText.setText(text);

        submitText.setVisibility(VISIBLE);
        submitIcon.setVisibility(GONE);
        submitContainer.setVisibility(VISIBLE);
    }

    public void setSubmitButtonText(@StringRes int resId) {
        submitText.setText(resId);

        submitText.setVisibility(VISIBLE);
        submitIcon.setVisibility(GONE);
        submitContainer.setVisibility(VISIBLE);
    }

    public void setSubmitButtonTextColor(@ColorInt int color) {
        submitText.setTextColor(color);
    }

    public void setSubmitButtonTextColor(ColorStateList colors) {
        submitText.setTextColor(colors);
    }

    public void setSubmitButtonTintColor(ColorStateList tintList) {
        submitIcon.setImageTintList(tintList);
    }

    public void setSubtitle(CharSequence text) {
        // Only the centred title is cleared, so a toolbar title set earlier stays alongside the
        // subtitle.
        clearCenterTitle();
        toolbar.setSubtitle(text);
    }

    public void setSubtitle(@StringRes int resId) {
        clearCenterTitle();
        toolbar.setSubtitle(resId);
    }

    public void setSubtitleTextColor(@ColorInt int color) {
        toolbar.setSubtitleTextColor(color);
    }

    public void setTitle(CharSequence text) {
        clearCenterTitle();
        toolbar.setTitle(text);
    }

    public void setTitle(@StringRes int resId) {
        clearCenterTitle();
        toolbar.setTitle(resId);
    }

    public void setTitleTextColor(@ColorInt int color) {
        toolbar.setTitleTextColor(color);
    }

    public void setToolbarBackgroundColor(@ColorInt int color) {
        toolbar.setBackgroundColor(color);
    }

    public void clearTitles() {
        // Titles are emptied with empty strings rather than removed.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        centerTitle.setText("");
        centerTitle.setVisibility(GONE);
    }

    public void clearCenterTitle() {
        centerTitle.setText("");
        centerTitle.setVisibility(GONE);
    }
}
