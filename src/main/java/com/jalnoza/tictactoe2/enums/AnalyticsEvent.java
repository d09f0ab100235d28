/*
 * Names the kinds of analytics events: scene, game mode, and the start, status and leaving of an
 * online game.
 */
package com.jalnoza.tictactoe2.enums;

public enum AnalyticsEvent {
	SCENE_NAME,
	GAME_MODE,
    ONLINE_GAME_START,
	ONLINE_GAME_STATUS_CODE,
	ONLINE_GAME_LEAVE_GAME
}
