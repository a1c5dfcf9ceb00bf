/*
 * Shiro token for logging in with a user-centre ticket. The ticket is the credential, and the
 * principal stays null until setUserId is called.
 */
package com.miteria.health.shiro.web.token;

import org.apache.shiro.authc.AuthenticationToken;

/**
 * 用户中心票据登录令牌：凭证为票据，主体为登录后设置的用户id
 */
public class UserToken implements AuthenticationToken {
	private static final long serialVersionUID = 1L;

	private final String ticket;
	/**
	 * The field is not final because the user id is known only after the ticket is checked.
	 */
	private String userId;

	public UserToken(String ticket) {
		this.ticket = ticket;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public Object getPrincipal() {
		return userId;
	}

	@Override
	public Object getCredentials() {
		return ticket;
	}
}
