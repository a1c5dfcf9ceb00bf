/*
 * Wires UserRealm, HttpClient, RolePermissionResolver, a memory cache and UUID-style session ids
 * into a Shiro security manager, in the same way as UserRealmTest. It then logs in each ticket
 * from the fifth argument on. For each success it prints the principal, session, role check and
 * permission check, and calls the /user handler through MockMvc. Last, it builds a session factory
 * over the given packages and prints the entity names it mapped.
 */
package com.miteria.health.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.session.mgt.eis.MemorySessionDAO;
import org.apache.shiro.subject.Subject;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.miteria.health.basic.contants.Constants;
import com.miteria.health.routing.context.MySessionFactoryBean;
import com.miteria.health.shiro.web.SessionUtils;
import com.miteria.health.shiro.web.bind.CurrentUser;
import com.miteria.health.shiro.web.bind.method.CurrentUserMethodArgumentResolver;
import com.miteria.health.shiro.web.http.HttpClient;
import com.miteria.health.shiro.web.permission.RolePermissionResolver;
import com.miteria.health.shiro.web.realm.UserRealm;
import com.miteria.health.shiro.web.session.mgt.CustSessionIdGenerator;
import com.miteria.health.shiro.web.token.UserToken;

/**
 * Runs every job of the library as a calling application does.
 * Arguments: user-centre url, packages to scan, role, permission, tickets.
 */
@Controller
public class Example {

	@RequestMapping("/user")
	@ResponseBody
	public String user(@CurrentUser String user, HttpServletRequest request, HttpServletResponse response) {
		new SessionUtils().UpdateSession(request, response, user);
		return user;
	}

	public static void main(String[] args) throws Exception {
		UserRealm realm = new UserRealm();
		realm.setServerUrl(args[0]);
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
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Example())
				.setCustomArgumentResolvers(new CurrentUserMethodArgumentResolver()).build();

		// The first four arguments are settings, so with four or fewer arguments no login happens.
		for (int i = 4; i < args.length; i++) {
			Subject subject = SecurityUtils.getSubject();
			try {
				subject.login(new UserToken(args[i]));
			} catch (AuthenticationException e) {
				System.out.println(args[i] + ": " + e.getClass().getSimpleName());
				continue;
			}
			System.out.println(args[i] + ": " + subject.getPrincipal() + ", session " + subject.getSession().getId()
					+ ", hasRole " + subject.hasRole(args[2]) + ", isPermitted " + subject.isPermitted(args[3]));
			// sessionAttr seeds the mock session under Constants.CURRENT_USER. The response body
			// is whatever session attribute the @CurrentUser value names.
			String user = mvc.perform(get("/user").sessionAttr(Constants.CURRENT_USER, subject.getPrincipal()))
					.andReturn().getResponse().getContentAsString();
			System.out.println("@CurrentUser " + user + ", session " + subject.getSession().getAttribute(String.class.getName()));
			// Logging out before the next ticket keeps one ticket's session and principal from
			// carrying over to the next.
			subject.logout();
		}
		// Empties both realm caches once all tickets are done.
		realm.clearAllCache();

		MySessionFactoryBean factory = new MySessionFactoryBean();
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:example", "sa", ""));
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		factory.setHibernateProperties(properties);
		// Takes the same comma-separated package list format as MySessionFactoryBeanTest.
		factory.setPackagesToScanStr(args[1]);
		factory.afterPropertiesSet();
		System.out.println("entities: " + factory.getObject().getAllClassMetadata().keySet());
		factory.destroy();
	}
}
