/*
 * Collects achievement and leaderboard identifiers as public string constants, so callers refer to
 * them by name rather than by repeating the literal.
 */
package com.jalnoza.tictactoe2.data;

public final class GoogleData {

	/**
	 * Six achievements named by player rank, then two champion achievements, one per board size.
	 */
	public static final String ACH_BEGINNER = "YOUR_ACH_BEGINNER_ID";
	public static final String ACH_STRONG_PLAYER = "YOUR_ACH_STRONG_PLAYER_ID";
	public static final String ACH_GOOD_PLAYER = "YOUR_ACH_GOOD_PLAYER_ID";
	public static final String ACH_MEGA_PLAYER = "YOUR_ACH_MEGA_PLAYER_ID";
	public static final String ACH_SUPER_PLAYER = "YOUR_ACH_SUPER_PLAYER_ID";
	public static final String ACH_BEST_PLAYER = "YOUR_ACH_BEST_PLAYER_ID";
	public static final String ACH_CHAMPION_3X3 = "YOUR_ACH_CHAMPION_3X3_ID";
	public static final String ACH_CHAMPION_10X10 = "YOUR_ACH_CHAMPION_10X10_ID";
	/**
	 * One leaderboard per board size, 3x3 and 10x10.
	 */
	public static final String LEAD_BEST_PLAYERS_IN_3X3_MODE = "YOUR_LEAD_BEST_PLAYERS_IN_3X3_MODE_ID";
	public static final String LEAD_BEST_PLAYERS_IN_10X10_MODE = "YOUR_LEAD_BEST_PLAYERS_IN_10X10_MODE_ID";

}
