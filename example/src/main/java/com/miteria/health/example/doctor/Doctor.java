/*
 * Minimal id-only entity, mapped when Example's package argument lists this package.
 */
package com.miteria.health.example.doctor;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Doctor {
	@Id
	private Long id;
}
