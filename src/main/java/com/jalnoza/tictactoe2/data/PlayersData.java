/*
 * Holds the player profile as static state: names for two players on one device, a nickname,
 * battle and win counters for the android and internet modes in 3x3 and 10x10, and flags for the
 * rate popup and extended chat. Counters grow through the increment methods or are set directly
 * through the setters. save puts everything into a libGDX Preferences object and restore reads it
 * back under the same keys. save only puts values, and writing them to storage needs a flush on
 * that object, which this class does not call. The getters and setters are synchronized on the
 * class, but the nickname accessors and every increment method are not.
 */
package com.jalnoza.tictactoe2.data;

import com.badlogic.gdx.Preferences;

public abstract class PlayersData {

	public static boolean rate_popup_showed = false;
	/**
	 * Raised during a session; save copies it into rate_popup_showed only when it is true, so it
	 * can set the stored flag but never clear it.
	 */
	public static boolean temp_rate_popup_showed = false;
	/**
	 * Not saved, restored or cleared by this class.
	 */
	public static boolean rate_popup_can_be_showing = false;
	
	public static boolean extendedChatIsAvailible = false;
	/**
	 * The defaults here match the fallbacks that restore uses when a key is missing.
	 */
	private static String obo_player1 = "Player1";
	private static String obo_player2 = "Player2";
	private static String Player_nick_name = "user";

	/**
	 * Battle and win counters for the android mode, one pair per board size.
	 */
	private static int battles_vs_android_3x3 = 0;
	private static int battles_vs_android_10x10 = 0;
	private static int winns_for_android_3x3 = 0;
	private static int winns_for_android_10x10 = 0;
	
	/**
	 * Battle and win counters for the internet mode, one pair per board size.
	 */
	private static int battles_internet_3x3 = 0;
	private static int battles_internet_10x10 = 0;
	private static int winns_internet_3x3 = 0;
	private static int winns_internet_10x10 = 0;
	
	public final synchronized static String getObo_player1() {
		return PlayersData.obo_player1;
	}

	public final synchronized static void setObo_player1(String obo_player1) {
		PlayersData.obo_player1 = obo_player1;
	}

	public final synchronized static String getObo_player2() {
		return PlayersData.obo_player2;
	}

	public final synchronized static void setObo_player2(String obo_player2) {
		PlayersData.obo_player2 = obo_player2;
	}
	
	public static String getPlayerName() {
		return PlayersData.Player_nick_name;
	}
	
	public static void setPlayerNickName(String nickName) {
		PlayersData.Player_nick_name = nickName;
	}

	/**
	 * Adds one without locking, unlike the setters; an int at Integer.MAX_VALUE wraps to
	 * Integer.MIN_VALUE.
	 */
	public static void battles_vs_android_3x3_inc(){
		PlayersData.battles_vs_android_3x3 = PlayersData.battles_vs_android_3x3 + 1;
	}
	
	public static void battles_vs_android_10x10_inc(){
		PlayersData.battles_vs_android_10x10 = PlayersData.battles_vs_android_10x10 + 1;
	}
	
	public static void winns_for_android_3x3_inc(){
		PlayersData.winns_for_android_3x3 = PlayersData.winns_for_android_3x3 + 1;
	}

	public static void winns_for_android_10x10_inc(){
		PlayersData.winns_for_android_10x10 = PlayersData.winns_for_android_10x10 + 1;
	}
	
	/**
	 * These internet increments change the same fields as incPlaysInternet3x3 and the related
	 * methods further down.
	 */
	public static void battles_internet_3x3_inc(){
		PlayersData.battles_internet_3x3 = PlayersData.battles_internet_3x3 + 1;
	}
	
	public static void battles_internet_10x10_inc(){
		PlayersData.battles_internet_10x10 = PlayersData.battles_internet_10x10 + 1;
	}

	public static void winns_internet_3x3_inc(){
		PlayersData.winns_internet_3x3 = PlayersData.winns_internet_3x3 + 1;
	}

	public static void winns_internet_10x10_inc(){
		PlayersData.winns_internet_10x10 = PlayersData.winns_internet_10x10 + 1;
	}

	// save and restore methods
	
	public synchronized static void save(Preferences preferences) {
		// Each key must equal, letter for letter, the key that restore reads; otherwise the value
		// comes back as 0 on the next restore.
		preferences.putInteger("battles_vs_andrpoid_3x3", battles_vs_android_3x3);
		preferences.putInteger("battles_vs_android_10x10", battles_vs_android_10x10);
		preferences.putInteger("winns_for_android_3x3", winns_for_android_3x3);
		preferences.putInteger("winns_for_android_10x10", winns_for_android_10x10);
		preferences.putInteger("battles_internet_3x3", battles_internet_3x3);
		preferences.putInteger("battles_internet_10x10", battles_internet_10x10);
		preferences.putInteger("winns_internet_3x3", winns_internet_3x3);
		preferences.putInteger("winns_internet_10x10", winns_internet_10x10);
		preferences.putInteger("winns_internet_10x10", winns_internet_10x10);
		preferences.putString("obo_player1", obo_player1);
		preferences.putString("obo_player2", obo_player2);
		preferences.putString("Player_nick_name", Player_nick_name);

		preferences.putBoolean("extendedChatIsAvailible", extendedChatIsAvailible);

		// If the session flag is true, the stored flag becomes true; if it is false, the stored
		// flag keeps its value. For example, temp false and showed true still writes true.
		if (PlayersData.temp_rate_popup_showed == true){
			PlayersData.rate_popup_showed = PlayersData.temp_rate_popup_showed ;
		}

		preferences.putBoolean("rate_popup_showed", PlayersData.rate_popup_showed);

	}
	
	/**
	 * Missing counter keys give 0, a missing chat flag gives false and missing names the built-in
	 * ones. The temp rate flag is not restored.
	 */
	public synchronized static void restore(Preferences preferences) {
		// Reads under the same key strings that save writes, and some of those strings differ from
		// the field names, so change both places together.
		PlayersData.battles_vs_android_3x3 = preferences.getInteger("battles_vs_andrpoid_3x3", 0);
		PlayersData.battles_vs_android_10x10 = preferences.getInteger("battles_vs_android_10x10", 0);
		PlayersData.winns_for_android_3x3 = preferences.getInteger("winns_for_android_3x3", 0);
		PlayersData.winns_for_android_10x10 = preferences.getInteger("winns_for_android_10x10", 0);
		PlayersData.battles_internet_3x3 = preferences.getInteger("battles_internet_3x3", 0);
		PlayersData.battles_internet_10x10 = preferences.getInteger("battles_internet_10x10", 0);
		PlayersData.winns_internet_3x3 = preferences.getInteger("winns_internet_3x3", 0);
		PlayersData.winns_internet_10x10 = preferences.getInteger("winns_internet_10x10", 0);
		extendedChatIsAvailible = preferences.getBoolean("extendedChatIsAvailible", false);
		Player_nick_name = preferences.getString("Player_nick_name", "user");
		obo_player1 = preferences.getString("obo_player1", "Player1");
		obo_player2 = preferences.getString("obo_player2", "Player2");
		PlayersData.rate_popup_showed = preferences.getBoolean("rate_popup_showed", false);
	}
	
	/**
	 * Zeroes all eight counters and resets the chat flag and both rate flags, in memory only. The
	 * names, the nickname and rate_popup_can_be_showing keep their values, and nothing reaches
	 * preferences until save is called.
	 */
	public synchronized static void clear() {
		PlayersData.winns_internet_10x10 = 0;
		PlayersData.winns_internet_3x3 = 0;
		PlayersData.battles_internet_10x10 = 0;
		PlayersData.battles_internet_3x3 = 0;
		PlayersData.winns_for_android_10x10 = 0;
		PlayersData.battles_vs_android_3x3 = 0;
		PlayersData.battles_vs_android_10x10 = 0;
		PlayersData.winns_for_android_3x3 = 0;
		extendedChatIsAvailible = false;
		PlayersData.rate_popup_showed = false;
		PlayersData.temp_rate_popup_showed = false;
	}

	/**
	 * Each setter stores any int, negative included, with no check.
	 */
	public final synchronized static int getBattles_vs_android_3x3() {
		return PlayersData.battles_vs_android_3x3;
	}

	public final synchronized static void setBattles_vs_android_3x3(
			int fights_vs_android_3x3) {
		PlayersData.battles_vs_android_3x3 = fights_vs_android_3x3;
	}

	public final synchronized static int getBattles_vs_android_10x10() {
		return PlayersData.battles_vs_android_10x10;
	}

	public final synchronized static void setBattles_vs_android_10x10(
			int fights_vs_android_10x10) {
		PlayersData.battles_vs_android_10x10 = fights_vs_android_10x10;
	}

	public final synchronized static int getWinns_for_android_3x3() {
		return PlayersData.winns_for_android_3x3;
	}

	public final synchronized static void setWinns_for_android_3x3(
			int winns_for_android_3x3) {
		PlayersData.winns_for_android_3x3 = winns_for_android_3x3;
	}

	public final synchronized static int getWinns_for_android_10x10() {
		return PlayersData.winns_for_android_10x10;
	}

	public final synchronized static void setWinns_for_android_10x10(
			int winns_for_android_10x10) {
		PlayersData.winns_for_android_10x10 = winns_for_android_10x10;
	}

	public final synchronized static int getBattles_internet_3x3() {
		return PlayersData.battles_internet_3x3;
	}

	public final synchronized static void setBattles_internet_3x3(
			int battles_internet_3x3) {
		PlayersData.battles_internet_3x3 = battles_internet_3x3;
	}

	public final synchronized static int getBattles_internet_10x10() {
		return PlayersData.battles_internet_10x10;
	}

	public final synchronized static void setBattles_internet_10x10(
			int battles_internet_10x10) {
		PlayersData.battles_internet_10x10 = battles_internet_10x10;
	}

	public final synchronized static int getWinns_internet_3x3() {
		return PlayersData.winns_internet_3x3;
	}

	public final synchronized static void setWinns_internet_3x3(
			int winns_internet_3x3) {
		PlayersData.winns_internet_3x3 = winns_internet_3x3;
	}

	public final synchronized static int getWinns_internet_10x10() {
		return PlayersData.winns_internet_10x10;
	}

	public final synchronized static void setWinns_internet_10x10(
			int winns_internet_10x10) {
		PlayersData.winns_internet_10x10 = winns_internet_10x10;
	}

    /**
     * Same effect as winns_internet_10x10_inc; both sets of increment methods update the same
     * fields.
     */
    public static void incWinnsInternet10x10() { PlayersData.winns_internet_10x10++; }

    public static void incPlaysInternet10x10() { PlayersData.battles_internet_10x10++; }

    public static void incWinnsInternet3x3() { PlayersData.winns_internet_3x3++; }

    public static void incPlaysInternet3x3() { PlayersData.battles_internet_3x3++; }

}
