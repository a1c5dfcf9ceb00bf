/*
 * Exercises UserRealm end to end with Shiro's DefaultSecurityManager against a local HTTP server
 * that plays the user centre. The class setup builds one shared realm and security manager, so
 * each test depends on the realm's URL and caches left by the others. The tests cover a successful
 * login with roles, permissions and session id, failed logins, and cache clearing.
 */
package com.miteria.health.shiro.web.realm;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.session.mgt.eis.MemorySessionDAO;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.junit.BeforeClass;
import org.junit.Test;

import com.miteria.health.shiro.web.SessionUtils;
import com.miteria.health.shiro.web.http.HttpClient;
import com.miteria.health.shiro.web.permission.RolePermissionResolver;
import com.miteria.health.shiro.web.session.mgt.CustSessionIdGenerator;
import com.miteria.health.shiro.web.token.UserToken;
import com.sun.net.httpserver.HttpServer;

public class UserRealmTest {
	private static UserRealm realm;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// 用户中心替身：按提交的票据应答
		HttpServer userCenter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		userCenter.createContext("/", exchange -> {
			String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			// The ticket is matched in the JSON request body. A ticket of "gone" gets code 404, a
			// body containing "locked" gets archived 0, and any other ticket gets archived 1.
			String answer = body.contains("\"ticket\":\"gone\"") ? "{\"code\":404,\"msg\":\"unknown\"}"
					: "{\"code\":200,\"msg\":\"ok\",\"data\":{\"username\":\"amy\",\"roles\":\"admin, user\","
					+ "\"permission\":\"user:view,user:edit\",\"archived\":" + (body.contains("locked") ? 0 : 1) + "}}";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The HTTP status is always 200, so failures reach the realm only through the code
			// field of the JSON body.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		userCenter.start();
		url = "http://127.0.0.1:" + userCenter.getAddress().getPort() + "/";

		realm = new UserRealm();
		realm.setServerUrl(url);
		realm.setHttpClient(new HttpClient());
		realm.setRolePermissionResolver(new RolePermissionResolver());
		realm.setCacheManager(new MemoryConstrainedCacheManager());
		realm.setAuthenticationCachingEnabled(true);
		MemorySessionDAO sessionDAO = new MemorySessionDAO();
		sessionDAO.setSessionIdGenerator(new CustSessionIdGenerator());
		DefaultSessionManager sessionManager = new DefaultSessionManager();
		sessionManager.setSessionDAO(sessionDAO);
		DefaultSecurityManager securityManager = new DefaultSecurityManager(realm);
		securityManager.setSessionManager(sessionManager);
		SecurityUtils.setSecurityManager(securityManager);
	}

	/** Logs in on a new subject, so each login has its own session. */
	private static Subject login(String ticket) {
		// Removing the thread's bound subject makes SecurityUtils.getSubject build a new one.
		ThreadContext.unbindSubject();
		Subject subject = SecurityUtils.getSubject();
		subject.login(new UserToken(ticket));
		return subject;
	}

	@Test
	public void loginGivesRolesPermissionsAndUuidSession() {
		Subject subject = login("good");
		assertEquals("amy", subject.getPrincipal());
		// The roles arrive as "admin, user", so both names are expected to be recognised even with
		// the space after the comma.
		assertTrue(subject.hasRole("admin") && subject.hasRole("user"));
		assertFalse(subject.hasRole("guest"));
		assertTrue(subject.isPermitted("user:edit"));
		assertFalse(subject.isPermitted("user:delete"));
		assertEquals(36, subject.getSession().getId().toString().length());
	}

	@Test
	public void failedLogins() {
		// An empty ticket is expected to fail with some AuthenticationException, not a narrower
		// subclass.
		assertLoginFails("", AuthenticationException.class);
		assertLoginFails("gone", UnknownAccountException.class);
		assertLoginFails("locked", LockedAccountException.class);
		// If the server cannot be reached, HttpClient returns null, and the realm must then reject
		// the login. The finally block puts the shared URL back so the order of tests does not
		// matter.
		realm.setServerUrl("http://127.0.0.1:1/");
		try {
			assertLoginFails("good", AuthenticationException.class);
		} finally {
			realm.setServerUrl(url);
		}
	}

	private static void assertLoginFails(String ticket, Class<? extends AuthenticationException> expected) {
		try {
			login(ticket);
			fail(ticket);
		} catch (AuthenticationException e) {
			assertTrue(ticket + ": " + e, expected.isInstance(e));
		}
	}

	@Test
	public void sessionValueAndClearingCaches() {
		Subject subject = login("good");
		// With null request and response, UpdateSession still stores the value in the current
		// subject's session, under the class name of the value.
		new SessionUtils().UpdateSession(null, null, 42);
		assertEquals(42, subject.getSession().getAttribute(Integer.class.getName()));
		assertTrue(subject.hasRole("admin"));
		assertTrue(realm.getAuthenticationCache().size() > 0 && realm.getAuthorizationCache().size() > 0);
		login("good");
		// Clearing the authorization entry for this principal must leave that cache empty.
		realm.clearCachedAuthorizationInfo(subject.getPrincipals());
		assertEquals(0, realm.getAuthorizationCache().size());
		// clearAllCache must empty both the authentication cache and the authorization cache.
		realm.clearAllCache();
		assertEquals(0, realm.getAuthenticationCache().size() + realm.getAuthorizationCache().size());
	}
}
