/*
 * Loads the ad data shipped in the assets through a Gdx.files proxy that reads src/main/assets,
 * and then checks the ad it picks. That ad must belong to a package other than this app's, and its
 * package name and store link must stay readable after resetAds clears the showing.
 */
package com.jalnoza.tictactoe2.houseads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalnoza.tictactoe2.managers.GameManager;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * The shipped ad data yields an ad of another app with its store link, and the link outlives the
 * showing (the click comes after resetAds).
 */
public class HouseAdsTest {
    private final Files saved = Gdx.files;

    @After
    public void restore() {
        Gdx.files = saved;
    }

    @Test
    public void chosenAdKeepsItsStoreLinkAfterShowing() throws Exception {
        GdxNativesLoader.load();
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Files.class},
                (p, m, a) -> new FileHandle(new File("src/main/assets", (String) a[0])));
        HouseAds ads = new HouseAds(new GameManager(), HouseAds.Market.GOOGLE, "com.jalnoza.tictactoe2", false);
        ads.loadAds();
        // Loading may finish later, so isAds is polled up to 100 times at 50 ms, about 5 s. The
        // assertions that follow run either way.
        for (int i = 0; i < 100 && !ads.isAds(); i++) Thread.sleep(50);

        assertNotNull(ads.getImage());
        String pkg = ads.getPackageName();
        assertNotEquals("com.jalnoza.tictactoe2", pkg);
        // After the reset the ad no longer counts as shown, yet getPackageName and getUrl still
        // answer for the click that comes later.
        ads.resetAds();
        assertFalse(ads.isAds());
        assertEquals(pkg, ads.getPackageName());
        assertEquals("market://details?id=" + pkg, ads.getUrl());
    }
}
