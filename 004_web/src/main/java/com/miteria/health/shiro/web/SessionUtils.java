/*
 * Stores an object in the current Shiro session under its runtime class name, so a newer object of
 * the same class replaces it.
 */
package com.miteria.health.shiro.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;

public class SessionUtils{

	public <T> void UpdateSession(HttpServletRequest request,HttpServletResponse response,T t){
		SecurityUtils.getSubject().getSession().setAttribute(t.getClass().getName(), t);
	}
}
