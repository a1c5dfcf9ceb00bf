/*
 * Checks that MySessionFactoryBean builds a Hibernate session factory over an in-memory H2
 * database that maps the entities of every package in a comma-separated list.
 */
package com.miteria.health.routing.context;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class MySessionFactoryBeanTest {

	@Test
	public void scansEveryPackageOfTheList() throws Exception {
		MySessionFactoryBean bean = new MySessionFactoryBean();
		bean.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:test", "sa", ""));
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		bean.setHibernateProperties(properties);
		// The space after the comma is part of the input, so the parsing must tolerate it.
		bean.setPackagesToScanStr("com.miteria.health.routing.context.a, com.miteria.health.routing.context.b");
		bean.afterPropertiesSet();
		// The TreeSet sorts the entity names, so the check does not depend on the metadata map's
		// order.
		assertEquals("[com.miteria.health.routing.context.a.Patient, com.miteria.health.routing.context.b.Doctor]",
				new TreeSet<>(bean.getObject().getAllClassMetadata().keySet()).toString());
		bean.destroy();
	}
}
