/*
 * Android side of the platform interface. Lifecycle calls are forwarded to the IPlatformManager,
 * UI work such as toasts, dialogs and intents runs on the Android UI thread through runOnUiThread,
 * and results meant for the game are posted back with Gdx.app.postRunnable. It also switches the
 * app locale, checks connectivity and installed packages, keeps a policy-accepted flag in the
 * activity's SharedPreferences, and creates and reads Firebase Dynamic Links for room invitations.
 * The lifecycle methods tolerate a missing manager, but the dynamic-link callbacks call it
 * directly, so setPlatformManager must run before getInvitationProperties or generateDynamicLink.
 */
package com.jalnoza.tictactoe2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IEndEvent;
import com.jalnoza.tictactoe2.interfaces.IPlatformManager;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.HashMap;
import java.util.Locale;

public class PlatformResolver implements IPlatformResolver {
    private Activity mActivity;
    private IPlatformManager pIPlatformManager;
    private ProgressDialog mProgressDialog;
    /**
     * Filled from the invite link's r, m and v query parameters under the keys room, mode and
     * version.
     */
    private HashMap<String, Object> roomProperties = null;

    public PlatformResolver(Activity activity) {
        mActivity = activity;
        // One dialog is created up front and reused by every show and remove call.
        mProgressDialog = new ProgressDialog(mActivity);
    }

    @Override
    public void setPlatformManager(IPlatformManager pIPlatformManager) {
        this.pIPlatformManager = pIPlatformManager;
    }

    @Override
    public void onActivityResult(Object... objects) {
    }

    @Override
    public void onPause() {
        if (pIPlatformManager != null)
            pIPlatformManager.onPause();
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null)
            pIPlatformManager.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        if (pIPlatformManager != null)
            pIPlatformManager.onStop();
    }

    @Override
    public void showSystemRating() {

    }

    @Override
    public void openUrl(final String mUrl) {
        // Starting the activity runs on the UI thread; if it fails, for example when no app
        // handles the URI, the exception is dropped and nothing is shown.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent new_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                try {
                    mActivity.startActivity(new_intent);
                } catch (Exception ex) {}
            }
        });
    }

    @Override
    public String getLanguage() {
        // Returns the Locale toString form, such as "ru_RU" or "en_US", which Language scans for
        // "ru" when no language is saved.
        return mActivity.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        // Language passes an empty country, so this yields a bare language locale like "ru"; it
        // becomes both the JVM default and the activity resources' locale.
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void showToast(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean getNetworkState(boolean showError) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports both available and
        // connected. Otherwise the optional toast text comes from Language, so its strings must
        // already be loaded.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
            return true;
        }
        if (showError) {
            showToast(Language.get(Str.INTERNET_CONNECTION));
        }
        return false;
    }

    @Override
    public void showProgressDialog(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both steps run on the UI thread, as Android dialogs require.
                mProgressDialog.setMessage(str);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void removeProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public String getCountry() {
        // Uses the telephony network's country code, not the locale, so it can differ from
        // getLanguage.
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso();
    }

    @Override
    public boolean checkInstallApp(final String package_name) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = null;
        // A missing package throws NameNotFoundException; info then stays null and the result is
        // false.
        try {
            info = pm.getPackageInfo(package_name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean check = false;
        if (info != null) {
            check = true;
        }
        return check;
    }

    @Override
    public boolean isAcceptedPolicy() {
        SharedPreferences prefs = mActivity.getPreferences(Activity.MODE_PRIVATE);
        // False until the accept popup's positive button writes true under the same key in the
        // same private preferences.
        return prefs.getBoolean(AcceptPopup.keyAccept, false);
    }

    @Override
    public void showAcceptPopup(final IEndEvent listener) {
        AcceptPopup popup = new AcceptPopup();
        popup.setListener(new AcceptPopup.IAcceptPopupListener() {
            @Override
            public void onPositiveClick() {
                // commit writes synchronously, so the flag is stored before the listener is posted
                // to the game thread.
                SharedPreferences.Editor edit = mActivity.getPreferences(Activity.MODE_PRIVATE).edit();
                edit.putBoolean(AcceptPopup.keyAccept, true);
                edit.commit();

                if (listener != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnEndEvent();
                        }
                    });
                }
            }
        });
        // Not cancelable, so back or outside taps cannot dismiss it without a choice.
        popup.setCancelable(false);
        popup.show(mActivity.getFragmentManager(), "acceptPopup");
    }

    @Override
    public void share(final String subject, final String text, final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A plain-text send intent wrapped in a chooser whose heading is title.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                mActivity.startActivity(Intent.createChooser(sendIntent, title));
            }
        });
    }

    @Override
    public void getInvitationProperties() {
        Utils.printLog("getInvitationProperties");
        // Reads any pending dynamic link from the intent that launched the activity; with no
        // pending link or no URI, nothing is posted and the manager hears nothing.
        FirebaseDynamicLinks.getInstance().getDynamicLink(mActivity.getIntent())
            .addOnSuccessListener(mActivity, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    if (pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        if (deepLink != null) {
                            roomProperties = new HashMap<>();
                            // Concatenating with "" turns a missing parameter into the text
                            // "null"; for ?r=42&m=1 the version entry becomes "null".
                            roomProperties.put("room", "" + deepLink.getQueryParameter("r"));
                            roomProperties.put("mode", "" + deepLink.getQueryParameter("m"));
                            roomProperties.put("version", "" + deepLink.getQueryParameter("v"));

                            // The map is handed over on the game thread rather than the listener's
                            // thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    pIPlatformManager.onReceiveDynamicLinkData(roomProperties);
                                }
                            });
                        }
                    }
                }
            }).addOnFailureListener(mActivity, new OnFailureListener() {
                // Failures are ignored, so a broken link produces no callback.
                @Override
                public void onFailure(Exception e) {

                }
            });
    }

    @Override
    public void generateDynamicLink(String uriPrefix, String deepLinkURIString) {
        Utils.printLog("generateDynamicLink");
        // Builds a short link wrapping deepLinkURIString under uriPrefix, with Android and iOS
        // parameters naming the app package and minimum versions.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(deepLinkURIString))
                .setDomainUriPrefix(uriPrefix)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.jalnoza.tictactoe2")
                                .setMinimumVersion(10)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.jalnoza.tictactoe2")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setMinimumVersion("1.1.3")
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(mActivity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // Only a successful task reaches the manager, on the game thread; a failed
                        // one produces no callback.
                        if (task.isSuccessful()) {
                            final Uri shortLink = task.getResult().getShortLink();
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    pIPlatformManager.onDynamicLinkComplete(shortLink.toString());
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public String getVersionName() {
        PackageInfo pInfo = null;
        String version = null;
        try {
            // Reads this app's own package info; the result stays null if the lookup throws.
            pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);

            if (pInfo != null) {
                version = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
