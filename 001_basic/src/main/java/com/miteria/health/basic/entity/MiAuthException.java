/*
 * Unchecked exception whose four constructors each pass their message and cause, when given,
 * straight to RuntimeException.
 */
package com.miteria.health.basic.entity;

/**
 * 自定义异常抛出对象
 */
public class MiAuthException extends RuntimeException {
	/**
	 * Fixed serialization version identifier for this exception class.
	 */
	private static final long serialVersionUID = 1L;

	public MiAuthException() {
		super();
	}

	public MiAuthException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MiAuthException(final String message) {
		super(message);
	}

	public MiAuthException(final Throwable cause) {
		super(cause);
	}

}
