/*
 * Defers a fragment's real content and first data load until the page is actually shown. The base
 * layout holds a ViewStub that takes the subclass layout; the stub is inflated right away or, with
 * lazyCreated, only at the first load. Lifecycle callbacks and setUserVisibleHint just update
 * flags and call dispatchLazyLoad. dispatchLazyLoad fires onLazyLoad once per view and
 * onVisibilityChanged on each change, using either resume state or the visible hint depending on
 * useMaxLifecycle.
 */
package app.ui.lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.R;

public abstract class BaseLazyFragment extends Fragment {

    /**
     * When true, visible means resumed, which matches a pager adapter that resumes only the
     * current page. When false, setUserVisibleHint drives visibility.
     */
    public boolean useMaxLifecycle = true;
    /**
     * When true, the content layout is inflated at the first load instead of in onViewCreated, and
     * onStubInflated receives it.
     */
    public boolean lazyCreated = false;


    public ViewStub viewStub;

    public boolean pendingLazyLoad = true;
    public boolean userVisible = false;
    /**
     * The last values passed to onVisibilityChanged, compared so the callback fires only on real
     * changes.
     */
    public boolean lastDispatchedUserVisible = false;
    public boolean resumed = false;
    public boolean lastDispatchedResumed = false;
    public boolean viewCreated = false;

    /**
     * Clearing viewCreated stops dispatchLazyLoad from touching the view or stub once the view is
     * destroyed; pendingLazyLoad is set again so a recreated view gets its content and load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        pendingLazyLoad = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        dispatchLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchLazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uicomponent_base_fragment_base_lazy, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onViewCreated, so a recreated fragment keeps the same visibility
            // source and inflation mode.
            useMaxLifecycle = savedInstanceState.getBoolean("KEY_USE_MAX_LIFECYCLE", useMaxLifecycle);
            lazyCreated = savedInstanceState.getBoolean("KEY_USE_LAZY_CREATED", lazyCreated);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_USE_MAX_LIFECYCLE", useMaxLifecycle);
        outState.putBoolean("KEY_USE_LAZY_CREATED", lazyCreated);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        dispatchLazyLoad();
    }

    public void setLazyCreated(boolean lazyCreated) {
        this.lazyCreated = lazyCreated;
    }

    public final void dispatchLazyLoad() {
        // pendingLazyLoad is set again when the view is destroyed, so onLazyLoad runs once per
        // view.
        if (useMaxLifecycle) {// onResume
            // Example: a pager builds the view while the page is off screen, so resumed is false
            // and nothing fires. When the page becomes current, onResume leads here, inflates the
            // stub and runs onLazyLoad, then the block below calls onVisibilityChanged(true).
            if (resumed && pendingLazyLoad && viewCreated) {
                pendingLazyLoad = false;
                inflateStub();
                onLazyLoad();
            }
            boolean visibilityChanged = lastDispatchedResumed != resumed;
            // Changes that happen while there is no view are held back and reported by the
            // dispatch in onViewCreated.
            if (visibilityChanged && viewCreated) {
                lastDispatchedResumed = resumed;
                onVisibilityChanged(resumed);
            }
        } else {// setUserVisibleHint
            if (userVisible && pendingLazyLoad && viewCreated) {
                pendingLazyLoad = false;
                inflateStub();
                onLazyLoad();
            }
            boolean visibilityChanged = lastDispatchedUserVisible != userVisible;
            if (visibilityChanged && viewCreated) {
                lastDispatchedUserVisible = userVisible;
                onVisibilityChanged(userVisible);
            }
        }
    }

    public boolean isVisibleToUser() {
        if (useMaxLifecycle) {
            return resumed;
        } else {
            return userVisible;
        }
    }

    public boolean isLazyCreated() {
        return lazyCreated;
    }

    public void onLazyLoad() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @LayoutRes
    public abstract int getLayoutId();


    public void onStubInflated(View contentView, Bundle savedInstanceState) {
    }

    public final void inflateStub() {
        // Without lazyCreated the stub was already inflated in onViewCreated. A ViewStub inflates
        // only once, and pendingLazyLoad keeps this to one call per view.
        if (lazyCreated) {
            View content = viewStub.inflate();
            onStubInflated(content, savedBundle);
        }
    }

    public Bundle savedBundle;

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so a deferred onStubInflated still receives this view's saved state.
        savedBundle = savedInstanceState;
        viewStub = (ViewStub) view.findViewById(R.id.uicomponent_view_stub);
        viewStub.setLayoutResource(getLayoutId());
        if (!lazyCreated) {
            viewStub.inflate();
        }
        // Must be set before dispatching, since every branch of dispatchLazyLoad requires a
        // created view.
        viewCreated = true;
        dispatchLazyLoad();
    }
}
