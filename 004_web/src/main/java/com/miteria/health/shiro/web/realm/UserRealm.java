/*
 * Authenticates a UserToken by posting its ticket to a remote user service at serverUrl through
 * the injected HttpClient, reading the JSON reply into a User and building a two-element principal
 * list: the username, then a map of attributes. Authorization later reads that map back, removing
 * quotes from roles and permission and splitting them on commas. Authentication cache entries are
 * keyed by the current session id, and authorization entries by the username. serverUrl and
 * httpClient must be set before the first login.
 */
package com.miteria.health.shiro.web.realm;

import com.miteria.health.client.entity.User;
import com.miteria.health.shiro.web.http.HttpClient;
import com.miteria.health.shiro.web.token.UserToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * 自定义Realm，处理登录 权限
 *
 */
public class UserRealm extends AuthorizingRealm {
    /**
     * Parameter name under which the ticket is posted to the user service.
     */
    public static final String TICKET = "ticket";

    private String serverUrl;
    private HttpClient httpClient;
    private final Gson gson = new Gson();

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Shiro's supports check tests tokens against this class, so this realm only handles UserToken
     * instances.
     */
    @Override
    public Class<?> getAuthenticationTokenClass() {
        return UserToken.class;
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Relies on the list built in doGetAuthenticationInfo: index 0 is the username and index 1
        // is the attribute map.
        List<Object> list = principals.asList();
        @SuppressWarnings("unchecked")
        Map<String, String> user = (Map<String, String>) list.get(1);
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Values were stored wrapped in single quotes, so the quotes are removed first; for
        // example "'admin, user'" yields the roles admin and user.
        List<String> roles = split(user.get("roles").replaceAll("'", ""));
        for (String role : roles) {
            addRoles(info, role.trim());
        }
        // No extra trim is needed here, because split already trims each entry.
        List<String> permissions = split(user.get("permission").replaceAll("'", ""));
        for (String permission : permissions) {
            addPermissions(info, permission);
        }
        return info;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(
            AuthenticationToken token) throws AuthenticationException {
        UserToken userToken = (UserToken) token;
        if (token == null) {
            return null;
        }
        // The ticket itself is the credential; a blank ticket returns null, meaning this realm
        // finds no account for the token.
        String ticket = (String) userToken.getCredentials();
        if (!StringUtils.hasText(ticket)) {
            return null;
        }
        //调用用户中心服务获取用户信息
        Map<String, String> param = new HashMap<>();
        param.put(TICKET, ticket);
        // A null reply from the service is handled the same way as a blank ticket.
        JsonObject json = httpClient.doPost(true, this.getServerUrl(), param);
        if (json == null) {
            return null;
        }
        int code = json.get("code").getAsInt();
        json.get("msg").getAsString();
        // Any code other than 200 rejects the login as an unknown account.
        if (code != 200) {
            throw new UnknownAccountException();
        }
        JsonObject data = json.getAsJsonObject("data");
        User user = gson.fromJson(data, User.class);
        // An archived value of 0 is rejected as a locked account; any other value passes.
        if (user.getArchived() == 0) {
            throw new LockedAccountException();
        }
        userToken.setUserId(user.getUsername());
        Map<String, Object> attrs = new HashMap<String, Object>();

        // String fields are wrapped in single quotes, while verified, sex and age are stored as
        // they are; doGetAuthorizationInfo strips the quotes from roles and permission.
        attrs.put("user_guid", "'" + user.getUser_guid() + "'");
        attrs.put("username", "'" + user.getUsername() + "'");
        attrs.put("verified", user.getVerified());
        attrs.put("phonecode", "'" + user.getPhonecode() + "'");
        attrs.put("phone", "'" + user.getPhone() + "'");
        attrs.put("email", "'" + user.getEmail() + "'");
        attrs.put("nickname", "'" + user.getNickname() + "'");
        attrs.put("sex", user.getSex());
        attrs.put("age", user.getAge());
        attrs.put("uriPic", "'" + user.getUriPic() + "'");
        attrs.put("roles", "'" + user.getRoles() + "'");
        attrs.put("permission", "'" + user.getPermission() + "'");
        attrs.put("ticket", "'" + ticket + "'");
        // Order matters: the username comes first, so it becomes the primary principal used in the
        // authorization cache key, and the map must sit at index 1.
        List<Object> list = CollectionUtils.asList(user.getUsername(), attrs);
        PrincipalCollection collection = new SimplePrincipalCollection(list, getName());

        // The stored credential is the same ticket, so the credentials matcher compares the
        // token's ticket with itself.
        return new SimpleAuthenticationInfo(collection, ticket);
    }

    /**
     * Splits on commas, trims each piece and drops blank ones; for example "a, ,b" gives [a, b].
     */
    private List<String> split(String input) {
        List<String> result = new ArrayList<String>();
        String[] array = StringUtils.split(input, ',');
        if (array != null && array.length > 0) {
            for (String e : array) {
                if (StringUtils.hasText(e)) {
                    result.add(e.trim());
                }
            }
        }
        return result;
    }

    private void addRoles(SimpleAuthorizationInfo info, String role) {
        info.addRole(role);
    }

    private void addPermissions(SimpleAuthorizationInfo info,
                                String permission) {
        info.addStringPermission(permission);
    }

    // 日志
    private static final Logger logger = LogManager.getLogger(UserRealm.class);

    //自定义缓存中的Key
    @Override
    protected Object getAuthenticationCacheKey(AuthenticationToken token) {
        logger.debug("getAuthenticationCacheKey TOKEN--");
        // Keyed by session id rather than by user, so the current subject must have a session
        // bound to the thread when this runs.
        return getAuthenticationCacheName() + SecurityUtils.getSubject().getSession().getId();
    }

    @Override
    protected Object getAuthenticationCacheKey(PrincipalCollection principals) {
        logger.debug("getAuthenticationCacheKey--");
        // Because this also uses the current session id, clearing by principals removes the
        // current session's entry, whatever principals are passed.
        return getAuthenticationCacheName() + SecurityUtils.getSubject().getSession().getId();
    }

    /**
     * For username alice, the key is the authorization cache name followed by "alice".
     */
    @Override
    protected Object getAuthorizationCacheKey(PrincipalCollection principals) {
        logger.debug("--getAuthorizationCacheKey");
        // Keyed by the user of the given principals, so another user's entry can be cleared.
        return getAuthorizationCacheName() + principals.getPrimaryPrincipal();
    }

    /**
     * 清楚指定的用户的权限缓存信息
     *
     * @param principals
     */
    @Override
    public void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        // Delegates to super, which locates the entry through the key methods above.
        super.clearCachedAuthorizationInfo(principals);
    }

    @Override
    public void clearCachedAuthenticationInfo(PrincipalCollection principals) {
        super.clearCachedAuthenticationInfo(principals);
    }

    @Override
    public void clearCache(PrincipalCollection principals) {
        super.clearCache(principals);
    }

    /**
     * 清楚所有权限缓存信息
     */
    public void clearAllCachedAuthorizationInfo() {
        // Clears every user's authorization entries, not only the current one.
        getAuthorizationCache().clear();
    }

    public void clearAllCachedAuthenticationInfo() {
        getAuthenticationCache().clear();
    }

    /**
     * 清楚所有认证和权限缓存信息
     */
    public void clearAllCache() {
        // Clears authentication entries first, then authorization entries.
        clearAllCachedAuthenticationInfo();
        clearAllCachedAuthorizationInfo();
    }

}
