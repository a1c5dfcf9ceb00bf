/*
 * Checks that the resolver handles only @CurrentUser parameters and reads the session attribute
 * named by the annotation. With no value given, that name is sysUser.
 */
package com.miteria.health.shiro.web.bind.method;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;
import org.springframework.core.MethodParameter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

import com.miteria.health.shiro.web.bind.CurrentUser;

public class CurrentUserMethodArgumentResolverTest {

	/**
	 * Exists only to supply parameters through reflection: index 0 uses the default name, index 1
	 * an explicit name, and index 2 has no annotation.
	 */
	public void handle(@CurrentUser String user, @CurrentUser("other") String other, String plain) {
	}

	@Test
	public void resolvesSessionAttributeNamedByAnnotation() throws Exception {
		Method handle = getClass().getMethod("handle", String.class, String.class, String.class);
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("sysUser", "amy");
		request.getSession().setAttribute("other", "bob");
		// ServletWebRequest gives the resolver access to the mock request's session.
		ServletWebRequest webRequest = new ServletWebRequest(request);
		CurrentUserMethodArgumentResolver resolver = new CurrentUserMethodArgumentResolver();
		assertTrue(resolver.supportsParameter(new MethodParameter(handle, 0)));
		// The resolver ignores the container and the binder factory, so null is passed for both.
		assertEquals("amy", resolver.resolveArgument(new MethodParameter(handle, 0), null, webRequest, null));
		assertEquals("bob", resolver.resolveArgument(new MethodParameter(handle, 1), null, webRequest, null));
		assertFalse(resolver.supportsParameter(new MethodParameter(handle, 2)));
	}
}
