/*
 * Hosts the libGDX game on Android: onCreate builds the platform, Bluetooth, ads and Firebase
 * resolvers, hands them to a new GameManager, and places the game view inside a RelativeLayout
 * that the ads resolver also receives. The remaining methods relay Android lifecycle, permission,
 * activity-result and focus events to the resolvers that need them.
 */
package com.jalnoza.tictactoe2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.tictactoe2.interfaces.IAdsResolver;
import com.jalnoza.tictactoe2.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe2.interfaces.IFirebaseResolver;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;
import com.jalnoza.tictactoe2.managers.GameManager;

public class AndroidActivity extends AndroidApplication {
    private GameManager gm;
    private RelativeLayout layout;

    private IAdsResolver mAdsResolver;
    private IBluetoothResolver mBluetoothResolver;
    private IFirebaseResolver mFirebaseResolver;
    private IPlatformResolver mPlatformResolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set up, so this comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX immersive mode hides the system bars while the game runs.
        config.useImmersiveMode = true;

        // Setting the fullscreen flag and clearing the force-not-fullscreen flag keeps the status
        // bar hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 28) {
            getApplicationWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // use cutout (to support possible notch expansion to short edges)
        }

        // Resolvers are built before the GameManager so they can be injected right after it is
        // created; the FacebookResolver instance is not kept.
        mPlatformResolver = new PlatformResolver(this);

        mBluetoothResolver = new BluetoothResolver(this);
        mAdsResolver = new AdsResolver(this, layout);
        mFirebaseResolver = new FirebaseResolver(this);
        new FacebookResolver(this);

        gm = new GameManager();
        gm.setPlatformResolver(mPlatformResolver);
        gm.setBluetoothResolver(mBluetoothResolver);
        gm.setAdsResolver(mAdsResolver);
        gm.setFirebaseResolver(mFirebaseResolver);

        // initializeForView starts libGDX with gm as its listener and returns the game view, which
        // becomes a child of the layout.
        View gameView = initializeForView(gm, config);

        layout.addView(gameView);
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        // Resolvers pause before super.onPause and resume after super.onResume, so they stop first
        // and start last around the activity's own handling.
        mAdsResolver.onPause();
        mPlatformResolver.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsResolver.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is kept on only between onStart and onStop, while the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStart();
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStop();
        mPlatformResolver.onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Resolvers are torn down before super.onDestroy, and System.exit then ends the whole
        // process, libGDX threads included.
        mPlatformResolver.onDestroy();
        mBluetoothResolver.onDestroy();
        mAdsResolver.onDestroy();
        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three arguments are boxed into the varargs array in the order the resolver casts
        // them: requestCode, resultCode, data.
        mBluetoothResolver.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mBluetoothResolver.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mPlatformResolver.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on the search key is swallowed so the system does not act on it; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true; // consume
        }
        return super.onKeyLongPress(keyCode, event);
    }

}
