/*
 * Shows a styled share button that sends the app's name and its store listing address through a
 * chooser once the storage write permission is held. Without the permission, the click requests it
 * with code 203, and onPermissionGranted later runs the same share step.
 */
package app.lib.common.android.base.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import app.lib.common.core.base.AppConfig;
import app.resources.drawable.PermissionHelper;
import app.resources.drawable.R;

/**
 * Shares the app's name and store link.
 */
public class ShareFragment extends BaseFragment {
    /** BaseActivity's REQUEST_ACTION_SHARE. */
    private static final int REQUEST_ACTION_SHARE = 203;

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);

        Button shareButton = view.findViewById(R.id.btnShare);
        shareButton.setText(localize("Share_Button"));
        // Tints the button background with the ui.share.button colours; an unset or unparsable
        // colour falls back to a white background and black text.
        shareButton.getBackground().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getUiStyle("ui.share.button", "background-color", Color.WHITE), BlendModeCompat.SRC_ATOP));
        shareButton.setTextColor(getUiStyle("ui.share.button", "color", Color.BLACK));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper helper = new PermissionHelper(requireActivity());
                // Shares at once when the permission is already held; otherwise the share waits
                // for onPermissionGranted.
                if (helper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    share();
                else
                    helper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_ACTION_SHARE);
            }
        });

        return view;
    }

    /**
     * Completes the share once the storage permission is granted.
     */
    public void onPermissionGranted() {
        share();
    }

    private void share() {
        AppConfig config = getAppConfig();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, config.getAppName());
        // The text is the app name, a newline, then the store address ending in the package ID;
        // for the name Notes and the package a.b, it ends with id=a.b.
        intent.putExtra(Intent.EXTRA_TEXT, config.getAppName() + "\n"
            + "http://play.google.com/store/apps/details?id=" + config.getPackageId());
        startActivity(Intent.createChooser(intent, localize("Share_Button")));
    }
}
