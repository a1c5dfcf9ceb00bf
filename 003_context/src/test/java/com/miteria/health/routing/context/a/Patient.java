/*
 * Minimal id-only entity that the scan of package a must find.
 */
package com.miteria.health.routing.context.a;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Patient {
	@Id
	private Long id;
}
