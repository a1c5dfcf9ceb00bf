/*
 * Lets Spring MVC handler methods receive a session attribute through a @CurrentUser parameter.
 * The annotation's value names the attribute to read.
 */
package com.miteria.health.shiro.web.bind.method;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import com.miteria.health.shiro.web.bind.CurrentUser;

/**
 * Resolves a {@link CurrentUser} parameter to the session attribute named by its value.
 */
public class CurrentUserMethodArgumentResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		// Spring calls resolveArgument only for parameters that pass this check, so the annotation
		// there is never null.
		return parameter.hasParameterAnnotation(CurrentUser.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		CurrentUser currentUser = parameter.getParameterAnnotation(CurrentUser.class);
		// This reads session scope only, not request scope. An absent attribute or an absent
		// session gives null. The test shows that an annotation with no value reads the attribute
		// sysUser.
		return webRequest.getAttribute(currentUser.value(), RequestAttributes.SCOPE_SESSION);
	}
}
