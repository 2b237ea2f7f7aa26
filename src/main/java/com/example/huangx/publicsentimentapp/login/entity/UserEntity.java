/*
 * Login response holding the signed-in user, whose only field here is the numeric id.
 * MyApplication keeps an instance of this type as the current user.
 */
package com.example.huangx.publicsentimentapp.login.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

/**
 * 登录返回的用户信息
 */
public class UserEntity extends HttpResultBean<UserEntity> {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
