/*
 * Integer command codes in two groups. Seven playback codes, PLAYER_PLAY to
 * HARD_PLAYER_BY_TIME_PLAY_TIME_EX, run from 1 to 7. Thirteen PTZ codes run from 0 to 12. The
 * ranges overlap, so a value such as 3 means PLAYER_STEP or PTZ_CMD_MOVE_LEFT depending on which
 * call receives it.
 */
package com.mobile.common.macro;

/**
 * SDK 命令常量: 回放控制命令与云台命令
 */
public class SDKMacro {
	public static final int PLAYER_PLAY = 1;
	public static final int PLAYER_PAUSE = 2;
	public static final int PLAYER_STEP = 3;
	public static final int PLAYER_FAST = 4;
	public static final int PLAYER_OPEN_AUDIO = 5;
	public static final int PLAYER_CLOSE_AUDIO = 6;
	public static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 7;

	/**
	 * Stop is 0, the eight movement directions take 1 to 8, and zoom and focus take 9 to 12.
	 */
	public static final int PTZ_CMD_STOP = 0;
	public static final int PTZ_CMD_MOVE_UP = 1;
	public static final int PTZ_CMD_MOVE_DOWN = 2;
	public static final int PTZ_CMD_MOVE_LEFT = 3;
	public static final int PTZ_CMD_MOVE_RIGHT = 4;
	public static final int PTZ_CMD_MOVE_UPLEFT = 5;
	public static final int PTZ_CMD_MOVE_UPRIGHT = 6;
	public static final int PTZ_CMD_MOVE_DOWNLEFT = 7;
	public static final int PTZ_CMD_MOVE_DOWNRIGHT = 8;
	public static final int PTZ_CMD_ZOOM_IN = 9;
	public static final int PTZ_CMD_ZOOM_OUT = 10;
	public static final int PTZ_CMD_FOCUS_ON = 11;
	public static final int PTZ_CMD_FOCUS_OUT = 12;
}
