/*
 * Holds the login data in three parts: the authCode string, a user with four strings, and a list
 * of bound patients with an int id, two strings and a boolean. Because the object is written and
 * read back as fastjson text, each field needs its public getter and setter for the round trip to
 * keep it; a field without them would be lost on reload.
 */
package com.jaltavex.zhong.Enerty;

import java.util.List;

// Login data {authCode, user, list of bound patients}; also stored as fastjson under "loginstr".
public class LoginEnerty {
    private String authCode;
    private UserBean user;
    private List<ListBean> list;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class UserBean {
        private String name;
        private String sex;
        private String birthday;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * bindPatientEnerty reuses this type for its list, so a change to these fields changes how
     * that reply is read too.
     */
    public static class ListBean {
        /**
         * The only int field; a missing key leaves it 0, the same as a real id of 0.
         */
        private int id;
        private String name;
        private String idCard;
        /**
         * Starts false; it is stored with the rest, so a set flag is written into the saved text
         * as well.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
