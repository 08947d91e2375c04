/*
 * Builds a push alias from both ids with hyphens removed: at most the last 8 platform characters,
 * then the user id, cut to 40 characters.
 */
package com.mobile.widget.easy7.pt.jpush;

public class JPushAliasUtils {
	
	public static String zipAlias(String ptId,String userId){
		String newplatform=ptId.replace("-", "");
		String newuserId=userId.replace("-", "");
		String pt;
		if(newplatform.length()<8){
			pt=newplatform;
		}else{
			//取最后8位
			pt=newplatform.substring(newplatform.length()-8);
		}
		String alias=pt+newuserId;
		
		// E.g. 8 platform characters plus a 36-character user id give 44, so the last 4 user
		// characters are dropped.
		if(alias.length()>40){
			alias = alias.substring(0,40);
		}
		return alias;
	}

}
