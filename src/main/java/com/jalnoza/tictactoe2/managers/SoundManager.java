/*
 * Static registry of libGDX Sound and Music objects keyed by enum, with global switches for music,
 * sound effects and vibration. The constructor creates the maps and must run before any static
 * call, and a second instance replaces them, dropping everything registered. Play methods respect
 * the switches, while stop, pause and the setters act regardless. Looking up a name that was never
 * added gets null from the map and throws, except in isPlaying, which checks containsKey first.
 */
package com.jalnoza.tictactoe2.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.jalnoza.tictactoe2.enums.MusicName;
import com.jalnoza.tictactoe2.enums.SoundName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private static Map<SoundName, Sound> sounds;
    private static Map<MusicName, Music> musics;
    public static boolean isMusicOn = true;
    public static boolean isSoundOn = true;
    public static boolean isVibroOn = true;
    /**
     * Music names paused by saveRestoringMusic and waiting for playRestoringMusic.
     */
    private static ArrayList<MusicName> arrSaveMusic;

    public SoundManager() {
        sounds = new HashMap<>();
        musics = new HashMap<>();
        arrSaveMusic = new ArrayList<>();
    }

    public static void addMusic(MusicName name, Music music) {
        musics.put(name, music);
    }

    public static void addSound(SoundName name, Sound sound) {
        sounds.put(name, sound);
    }

    /**
     * stop keeps the objects usable; disposeMusics and disposeSounds free them, after which they
     * must not be played.
     */
    public static void stopAllMusics() {
        for (Music music : musics.values()) {
            music.stop();
        }
    }

    public static void stopAllSounds() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
    }

    public static void disposeMusics() {
        for (Music music : musics.values()) {
            music.dispose();
        }
    }

    public static void disposeSounds() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
    }

    /**
     * Scans every MusicName, so unregistered names are skipped safely through isPlaying. Each
     * playing track is remembered and paused, and playRestoringMusic resumes them later.
     */
    public static void saveRestoringMusic() {
        for (MusicName musicName : MusicName.values()) {
            if (isPlaying(musicName)) {
                arrSaveMusic.add(musicName);
                pause(musicName);
            }
        }
    }

    /**
     * Replay goes through play, so if music was switched off meanwhile nothing restarts, yet the
     * list is still cleared.
     */
    public static void playRestoringMusic() {
        for (int i = 0; i < arrSaveMusic.size(); i++) {
            play(arrSaveMusic.get(i));
        }

        arrSaveMusic.clear();
    }

    /**
     * The argument is a duration in milliseconds, as libGDX's vibrate takes.
     */
    public static void playVibration(int time) {
        if (isVibroOn)
            Gdx.input.vibrate(time);
    }

    /**
     * Music
     */

    public static void play(MusicName name) {
        if (isMusicOn)
            musics.get(name).play();
    }

    /**
     * The volume stays set on the Music object for later plays that do not pass one.
     */
    public static void play(MusicName name, float volume) {
        if (isMusicOn) {
            musics.get(name).setVolume(volume);
            musics.get(name).play();
        }
    }

    public static void playLooping(MusicName name) {
        // The looping flag also stays set; setLooping(name, false) turns it off.
        if (isMusicOn) {
            musics.get(name).setLooping(true);
            musics.get(name).play();
        }
    }

    public static void setVolume(MusicName name, float volume) {
        musics.get(name).setVolume(volume);
    }

    public static void setLooping(MusicName name, boolean isLooping) {
        musics.get(name).setLooping(isLooping);
    }

    public static void setPan(MusicName name, float pan, float volume) {
        musics.get(name).setPan(pan, volume);
    }

    public static void setPosition(MusicName name, float position) {
        musics.get(name).setPosition(position);
    }

    public static void stop(MusicName name) {
        musics.get(name).stop();
    }

    public static void pause(MusicName name) {
        musics.get(name).pause();
    }

    public static boolean isPlaying(MusicName name) {
        return musics.containsKey(name) && musics.get(name).isPlaying();
    }

    public static boolean isLooping(MusicName name) {
        return musics.get(name).isLooping();
    }

    public static float getVolume(MusicName name) {
        return musics.get(name).getVolume();
    }

    public static float getPosition(MusicName name) {
        return musics.get(name).getPosition();
    }

    /**
     * Sound
     */

    public static long play(SoundName name) {
        // Returns the libGDX instance ID for per-instance control, or 0 when sounds are off, so
        // callers must not treat 0 as a playing instance.
        return isSoundOn ? sounds.get(name).play() : 0L;
    }

    public static long play(SoundName name, float volume) {
        return isSoundOn ? sounds.get(name).play(volume) : 0L;
    }

    public static long play(SoundName name, float volume, float pitch, float pan) {
        return isSoundOn ? sounds.get(name).play(volume, pitch, pan) : 0L;
    }

    public static long playLooping(SoundName name) {
        return isSoundOn ? sounds.get(name).loop() : 0L;
    }

    public static long playLooping(SoundName name, float volume) {
        return isSoundOn ? sounds.get(name).loop(volume) : 0L;
    }

    public static long playLooping(SoundName name, float volume, float pitch, float pan) {
        return isSoundOn ? sounds.get(name).loop(volume, pitch, pan) : 0L;
    }

    /**
     * Without an ID, the call affects every playing instance of that sound.
     */
    public static void pause(SoundName name) {
        sounds.get(name).pause();
    }

    public static void pause(SoundName name, long soundId) {
        sounds.get(name).pause(soundId);
    }

    public static void resume(SoundName name) {
        sounds.get(name).resume();
    }

    public static void resume(SoundName name, long soundId) {
        sounds.get(name).resume(soundId);
    }

    public static void stop(SoundName name) {
        sounds.get(name).stop();
    }

    public static void stop(SoundName name, long soundId) {
        sounds.get(name).stop(soundId);
    }

    public static void setVolume(SoundName name, long soundId, float volume) {
        sounds.get(name).setVolume(soundId, volume);
    }

    public static void setLooping(SoundName name, long soundId, boolean isLooping) {
        sounds.get(name).setLooping(soundId, isLooping);
    }

    public static void setPitch(SoundName name, long soundId, float pitch) {
        sounds.get(name).setPitch(soundId, pitch);
    }

    public static void setPan(SoundName name, long soundId, float pan, float volume) {
        sounds.get(name).setPan(soundId, pan, volume);
    }
}
