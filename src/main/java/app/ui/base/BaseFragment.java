package app.ui.base;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.thermometer.ThermometerApplication;

import app.ui.lazy.BaseLazyFragment;

/**
 * Lazy fragment that binds its view fields once its layout is inflated and clears them when the
 * view is destroyed.
 */
public abstract class BaseFragment extends BaseLazyFragment {

    /**
     * Null before the views are bound and after onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * A fragment that is not lazily created has its layout inflated by super, so the views are
     * bound before a subclass continues here; a lazy one is bound in onStubInflated.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isLazyCreated()) {
            unbinder = ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onStubInflated(View contentView, Bundle savedInstanceState) {
        super.onStubInflated(contentView, savedInstanceState);
        // Binds against the inflated content, the view that holds the lazy layout.
        unbinder = ButterKnife.bind(this, contentView);
    }

    /**
     * Unbinding sets the view fields to null, so code running after this sees no stale views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field keeps a second pass from calling unbind again, which ButterKnife
        // rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * View models come from the application's factory and live as long as the owner's view model
     * store.
     */
    public <T extends ViewModel> T obtainViewModel(Fragment owner, Class<T> modelClass) {
        Application app = owner.requireActivity().getApplication();
        // The application must be a ThermometerApplication or the cast throws; requireActivity
        // throws when the owner is not attached.
        return new ViewModelProvider(owner, ((ThermometerApplication) app).viewModelFactory).get(modelClass);
    }
}
