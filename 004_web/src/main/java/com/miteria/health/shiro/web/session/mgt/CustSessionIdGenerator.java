/*
 * Assigns each new Shiro session a random type-4 UUID string as its id, independent of the
 * session's contents.
 */
package com.miteria.health.shiro.web.session.mgt;

import java.io.Serializable;
import java.util.UUID;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionIdGenerator;

public class CustSessionIdGenerator implements SessionIdGenerator {
    @Override
    public Serializable generateId(Session session) {
        return UUID.randomUUID().toString();
    }
}
