/*
 * Serializable holder for the user record the user centre returns, read through getters only. With
 * no setters or constructor, outside code can fill the private fields only by reflection, such as
 * a JSON mapper or Java deserialization.
 */
package com.miteria.health.client.entity;

import java.io.Serializable;

/**
 * 用户中心返回的用户信息
 */
public class User implements Serializable {
	/**
	 * A fixed serialVersionUID lets instances serialized by one build be read by another while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String user_guid;
	private String username;
	private int verified;
	private String phonecode;
	private String phone;
	private String email;
	private String nickname;
	private int sex;
	private int age;
	private String uriPic;
	/**
	 * This is a single string, not a list. The test responses carry comma-separated values here,
	 * such as "admin, user".
	 */
	private String roles;
	private String permission;
	/**
	 * In the test responses, archived 0 goes with a locked-account login failure and 1 with a
	 * successful login.
	 */
	private int archived;

	public String getUser_guid() {
		return user_guid;
	}

	public String getUsername() {
		return username;
	}

	public int getVerified() {
		return verified;
	}

	public String getPhonecode() {
		return phonecode;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getUriPic() {
		return uriPic;
	}

	public String getRoles() {
		return roles;
	}

	public String getPermission() {
		return permission;
	}

	public int getArchived() {
		return archived;
	}
}
