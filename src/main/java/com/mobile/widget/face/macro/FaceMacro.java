/*
 * Watermark paint alpha levels: a lighter one and a darker one.
 */
package com.mobile.widget.face.macro;

public class FaceMacro {

    public static final int NOMAL_ALPHA = 0x0C;//水印透明度
    public static final int DEEP_ALPHA = 0x19;//水印透明度
}
