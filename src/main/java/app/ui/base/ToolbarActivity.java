package app.ui.base;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.kk.thermometer.ThermometerApplication;
import com.kk.thermometer.uicomponent.view.ToolbarView;

import app.ui.R;

/**
 * Activity whose page sits under a {@link ToolbarView}: the root container holds the toolbar and
 * a content container, and {@link #setContentView(int)} inflates the page into the content
 * container and binds its views.
 */
public class ToolbarActivity extends AppCompatActivity {

    /**
     * These three stay null until onCreate has run.
     */
    public ViewGroup rootContainer;
    public ToolbarView toolbarView;
    public ViewGroup contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout goes in through the framework's setContentView; pages use the override
        // below, which fills only the content container.
        super.setContentView(R.layout.uicomponent_activity_toolbar);
        rootContainer = findViewById(R.id.uicomponent_root_container);
        toolbarView = findViewById(R.id.uicomponent_toolbar_view);
        contentContainer = findViewById(R.id.uicomponent_content_container);

        // 返回按钮关闭页面，提交按钮交给子类处理
        toolbarView.setOnClickReturnButtonListener(v -> finish());
        toolbarView.setOnClickSubmitButtonListener(v -> onSubmitClicked());
    }

    /**
     * Inflates the page into the content container, then binds the subclass's view fields, so
     * they are set when this returns.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Adds to the container without clearing it, so a second call places a second page beside
        // the first. Calling this before onCreate fails, as contentContainer is still null.
        getLayoutInflater().inflate(layoutResID, contentContainer, true);
        // Binds against the whole window, so the toolbar's views can be bound as well as the
        // page's.
        ButterKnife.bind(this);
    }

    public ToolbarView getToolbar() {
        return toolbarView;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    public void setContentBackgroundColor(@ColorInt int color) {
        // Colours only the page area, not the toolbar.
        contentContainer.setBackgroundColor(color);
    }

    /**
     * View models come from the application's factory, so each one gets its repository from the
     * app's dependency graph; they live as long as the owner's view model store.
     */
    public <T extends ViewModel> T getViewModel(FragmentActivity owner, Class<T> modelClass) {
        Application app = owner.getApplication();
        // Throws ClassCastException if the application is not a ThermometerApplication.
        return new ViewModelProvider(owner, ((ThermometerApplication) app).viewModelFactory).get(modelClass);
    }

    /**
     * Called when the toolbar's submit button is clicked; pages that show the button override it.
     */
    public void onSubmitClicked() {
    }

    /**
     * Pages return true when their layout must keep the system density as it is.
     */
    public boolean isDensityAdjustDisabled() {
        return false;
    }
}
