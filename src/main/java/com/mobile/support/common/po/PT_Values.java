/*
 * Integer constants shared across the app: a local-network reachability flag, node type codes for
 * the tree, and permission codes. Only static final fields are declared, so everything is read by
 * name.
 */
package com.mobile.support.common.po;

public class PT_Values {
	
	public static final int PT_LOCAL_NETWORK = 1;	//局域网访问
	public static final int PT_NORMAL_NETWORK = 0;	//局域网不能访问
			
	/**
	 * Node type codes are not contiguous (5, 13, 56, 57, 100, 101), so they cannot serve as array
	 * indexes or be range-checked.
	 */
	public static final int PT_NODE_TYPE_ORGANIZATION = 100;//组织结构类型
	public static final int PT_NODE_TYPE_PERSON = 13;//个人类型
	public static final int PT_NODE_TYPE_DEVICE = 5;//设备类型
	public static final int PT_NODE_TYPE_CROSS = 101;//路口类型
	public static final int PT_NODE_TYPE_GATEWAY = 57;//网关
	public static final int PT_NODE_TYPE_ROOT = 56;//根节点
	
	/**
	 * Authority codes run 1 to 7, then 10 to 18; 8 and 9 are not defined here.
	 */
	public static final int PT_AUTHORITY_LOOK = 1;//查看
	public static final int PT_AUTHORITY_MODIFY = 2;//修改
	public static final int PT_AUTHORITY_DELETE = 3;//删除
	public static final int PT_AUTHORITY_WATCH = 4;//监视
	public static final int PT_AUTHORITY_CONTROL = 5;//控制
	public static final int PT_AUTHORITY_REMOTE = 6;//远程 
	public static final int PT_AUTHORITY_DOWNLOAD = 7;//下载
	public static final int PT_AUTHORITY_CHANGE = 10;//发布
	public static final int PT_AUTHORITY_TALK = 11;//对讲
	public static final int PT_AUTHORITY_ADD = 12;//添加
	public static final int PT_AUTHORITY_RECORD_LOCK = 13;//录像加锁
	public static final int PT_AUTHORITY_SET_PRE_POSITION = 14;//设置预置位
	public static final int PT_AUTHORITY_LOCAL_RECORD = 15;//本地录像
	public static final int PT_AUTHORITY_LOCAL_CAPTIURE = 16;//本地抓拍
	public static final int PT_AUTHORITY_PUTTING_CONTROL = 17;//布防撤防
	public static final int PT_AUTHORITY_PLAN_CALL = 18;//调度呼叫
}
