/*
 * Builds a push alias from platform and user name with all hyphens removed, capped at 40
 * characters.
 */
package com.mobile.widget.yl.jpush;

public class JPushAliasUtils {
    public static String zipAlias(String platform,String userName){
        String newplatform = platform.replace("-", "");
        userName = userName.replace("-","");
        //平台(去掉"-"后取后8位) + 用户名做alias，最长40个字符
        if(newplatform.length()<8){
        }else{
            // E.g. "ab-cdefghij" becomes "abcdefghij", and only "cdefghij" is kept; shorter
            // platforms stay whole.
            newplatform = newplatform.substring(newplatform.length()-8);//取后8位
        }
        String alias = newplatform + userName;
        if(alias.length()>40){
            alias = alias.substring(0,40);
        }
        return alias;
    }
}
