package com.jalnoza.tictactoe2.houseads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.tictactoe2.managers.GameManager;

/**
 * Our own ads, listed in the asset houseads/ads.json as entries {"package", "image"}, the image
 * lying under houseads/. One ad is chosen per run: the first app that is neither this one nor
 * installed.
 */
public class HouseAds {
    public enum Market { GOOGLE, APPSTORE }

    private GameManager gm;
    private Market market;
    private String packageName;
    private String adsPackage;
    private Pixmap image;
    private volatile boolean ready = false;

    public HouseAds(GameManager gm, Market market, String packageName, boolean flag) {
        this.gm = gm;
        this.market = market;
        this.packageName = packageName;
    }

    /**
     * Reads the list and decodes the image off the render thread; isAds turns true when done.
     */
    public void loadAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JsonValue ad : new JsonReader().parse(Gdx.files.internal("houseads/ads.json"))) {
                    String pkg = ad.getString("package");
                    if (pkg.equals(packageName) || gm.platformResolver.checkInstallApp(pkg)) continue;
                    image = new Pixmap(Gdx.files.internal("houseads/" + ad.getString("image")));
                    adsPackage = pkg;
                    ready = true;
                    return;
                }
            }
        }, "HouseAds").start();
    }

    public boolean isAds() {
        return ready;
    }

    public Pixmap getImage() {
        return image;
    }

    /**
     * The ad is shown at most once; its package and link stay for the click that comes later.
     */
    public void resetAds() {
        ready = false;
    }

    public void clickAds(String packageName) {
        gm.getAnalyticsManager().logSelectItem("house_ads", packageName);
    }

    public String getPackageName() {
        return adsPackage;
    }

    public String getUrl() {
        if (market == Market.GOOGLE) return "market://details?id=" + adsPackage;
        return "https://itunes.apple.com/app/id" + adsPackage;
    }
}
