/*
 * Plugs into Shiro's hook for turning a role name into permissions; resolvePermissionsInRole
 * returns null for every role string it receives.
 */
package com.miteria.health.shiro.web.permission;

import java.util.Collection;

import org.apache.shiro.authz.Permission;

/**
 * 自定义角色部分转权限方式
 *
 */
public class RolePermissionResolver implements org.apache.shiro.authz.permission.RolePermissionResolver
{
	@Override
	public Collection<Permission> resolvePermissionsInRole(String roleString)
	{
		return null;
	}
}
