package com.miteria.health.basic.contants;

/**
 * 通用静态字符串
 */
public class Constants {

	/**
	 * 当前用户的键名<br>
	 */
    public static final String CURRENT_USER = "sysUser";
    
}
