/*
 * Three-level organisation tree. It holds a list of top-level departments, and each has a name,
 * sub-units and users attached directly to it. Each sub-unit has a name and its own users, and
 * every user has an id and a name.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

import java.util.List;

/**
 * 部门 → 科室 → 人员
 */
public class DepartMentEntity extends HttpResultBean<DepartMentEntity> {
    private List<DepartmentBeanX> department;

    public List<DepartmentBeanX> getDepartment() {
        return department;
    }

    public static class DepartmentBeanX {
        private String name;
        private List<DepartmentBean> department;
        /**
         * Users attached directly to the top-level department. They use the same UserBean type as
         * the sub-unit lists, so both can be handled by one code path.
         */
        private List<DepartmentBean.UserBean> user;

        public String getName() {
            return name;
        }

        public List<DepartmentBean> getDepartment() {
            return department;
        }

        public List<DepartmentBean.UserBean> getUser() {
            return user;
        }

        public static class DepartmentBean {
            private String name;
            private List<UserBean> user;

            public String getName() {
                return name;
            }

            public List<UserBean> getUser() {
                return user;
            }

            public static class UserBean {
                /**
                 * The user id is a String here, unlike the int ids of the list entities.
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
