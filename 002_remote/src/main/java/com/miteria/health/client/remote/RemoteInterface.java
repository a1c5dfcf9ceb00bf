/*
 * Declares operations that update a user and change its password, each returning a User.
 */
package com.miteria.health.client.remote;

import com.miteria.health.client.entity.User;

public interface RemoteInterface {
    public User updateUser(User user);
    public User updatePassword(User user,String oldPassword,String newPassword);
}
