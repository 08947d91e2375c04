package com.mobile.common.vo;

/**
 * 云录像模板 (录像计划配置界面持有)
 */
public class CloudRecordTemplate {
}
