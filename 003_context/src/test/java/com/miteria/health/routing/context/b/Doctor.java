/*
 * Minimal id-only entity that the scan of package b must find.
 */
package com.miteria.health.routing.context.b;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Doctor {
	@Id
	private Long id;
}
