/*
 * Shows the About screen: a centred toolbar title, the version name read through AppUtils and
 * placed into a format string, and a debounced entry that asks UpgradeManager for an update check
 * on behalf of this activity.
 */
package com.kk.thermometer.ui.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.uicomponent.view.EnhancedTextView;

import app.context.AppUtils;
import app.ui.base.ToolbarActivity;
import app.ui.click.DebounceClickListener;
import app.ui.upgrade.UpgradeManager;

/**
 * 关于页面：应用名称、版本号及检查更新
 */
public class AboutActivity extends ToolbarActivity {

    /**
     * Starts the page with no extras, since it reads nothing from its intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getToolbar().setCenterTitle(R.string.about_title);

        TextView versionTv = findViewById(R.id.about_version_tv);
        // about_version is a format string with one argument, filled here with the version name.
        versionTv.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));

        // The debounce listener keeps repeated taps from starting several checks at once.
        EnhancedTextView checkUpdateEtv = findViewById(R.id.about_check_update_etv);
        // Asked by the user, so "already the latest version" is shown too.
        checkUpdateEtv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                UpgradeManager.getInstance().checkUpdateWithToast(AboutActivity.this, true);
            }
        });
    }
}
