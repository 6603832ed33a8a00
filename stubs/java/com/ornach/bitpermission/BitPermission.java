// Stand-in for the BitPermission library's com.ornach.bitpermission.BitPermission:
// BitPermission.with(activity).setPermissionListener(..).setPermissions(..).build().request().
// request() checks each permission with ContextCompat.checkSelfPermission: when all are held the
// listener's onPermissionGranted() runs at once; otherwise the missing ones are requested from the
// Activity (through a headless fragment that receives the result) and the listener gets
// onPermissionGranted() or onPermissionDenied(the still-missing permissions).
package com.ornach.bitpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BitPermission {

    private static final int REQUEST_CODE = 7301;
    private static final String FRAGMENT_TAG = "com.ornach.bitpermission.request";

    private final Activity activity;
    private final PermissionListener listener;
    private final List<String> permissions;

    private BitPermission(Builder builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.permissions = builder.permissions;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void request() {
        ArrayList<String> missing = missingPermissions(activity, permissions);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.asked = asked;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(asked, REQUEST_CODE);
        } else {
            // A plain Activity receives the result in its own onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
        }
    }

    static ArrayList<String> missingPermissions(Activity activity, List<String> permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static class Builder {
        private final Activity activity;
        private PermissionListener listener;
        private final List<String> permissions = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions.clear();
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder setPermissions(List<String> permissions) {
            this.permissions.clear();
            this.permissions.addAll(permissions);
            return this;
        }

        public BitPermission build() {
            return new BitPermission(this);
        }
    }

    /** Headless fragment that asks for the permissions and reports the answer to the listener. */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (permissions.length == 0 && asked != null) {
                // An interrupted request comes back empty: nothing was granted.
                denied.addAll(Arrays.asList(asked));
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener != null) {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied(denied);
                }
            }
        }
    }
}
