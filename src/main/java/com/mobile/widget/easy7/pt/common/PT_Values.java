/*
 * Numeric codes for platform permissions (authority) and for the node types of the device tree,
 * kept together so other code can compare them as plain ints.
 */
package com.mobile.widget.easy7.pt.common;

/**
 * Values are only unique within their own group: authority codes run 1–7 and 10–18, and
 * PT_NODE_TYPE_DEVICE (5) has the same value as PT_AUTHORITY_CONTROL, so an int must not be
 * checked against both groups. MODIFY (2) and CHANGE (10) are distinct codes despite the same
 * label.
 */
public class PT_Values {
	/**
	 * <pre>
	 * 权限设置
	 * </pre>
	 */
	/** 查看 */
	public final static int PT_AUTHORITY_LOOK = 1;
	/** 修改 */
	public final static int PT_AUTHORITY_MODIFY = 2;
	/** 删除 */
	public final static int PT_AUTHORITY_DELETE = 3;
	/** 监视 */
	public final static int PT_AUTHORITY_WATCH = 4;
	/** 控制 */
	public final static int PT_AUTHORITY_CONTROL = 5;
	/** 远程 */
	public final static int PT_AUTHORITY_REMOTE = 6;
	/** 音频下载*/
	public final static int PT_AUTHORITY_DOWNLOAD = 7;

	/** 语音*/
	public final static int PT_AUTHORITY_TALK = 11;

	/** 修改*/
	public final static int PT_AUTHORITY_CHANGE = 10;
	
	/** 新增*/
	public final static int PT_AUTHORITY_ADD = 12;
	
	/** 录像锁定*/
	public final static int PT_AUTHORITY_RECORD_LOCK = 13;
	
	/** 设置预置位*/
	public final static int PT_AUTHORITY_SET_PRE_POSITION = 14;
	
	/** 本地录像*/
	public final static int PT_AUTHORITY_LOCAL_RECORD = 15;
	
	/** 本地抓图*/
	public final static int PT_AUTHORITY_LOCAL_CAPTIURE = 16;
	
	/** 布防控制*/
	public final static int PT_AUTHORITY_PUTTING_CONTROL = 17;
	
	/** 预案调用*/
	public final static int PT_AUTHORITY_PLAN_CALL = 18;
	/**
	 * <pre>
	 * 节点类型
	 * </pre>
	 */
	/**根节点*/
	public final static int PT_NODE_TYPE_ROOT = 56;
	/** 组织*/
	public final static int PT_NODE_TYPE_ORGANIZATION = 100;
	/** 交叉*/
	public final static int PT_NODE_TYPE_CROSS = 101;
	/** 设备*/
	public final static int PT_NODE_TYPE_DEVICE = 5;
	/** 网关*/
	public final static int PT_NODE_TYPE_GATEWAY = 57;
}
