/*
 * Three public ints for one PTZ request: cmd, param and speed, all starting at 0.
 */
package com.mobile.common.po;

public class Client_PTZ_Command {
	public int cmd;
	public int param;
	public int speed;
}
