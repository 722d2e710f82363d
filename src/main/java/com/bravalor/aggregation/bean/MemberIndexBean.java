/*
 * Holds a member reply with a single data object. Its int group_id reads 0 when absent, while
 * nickname, avatar and invite_code are strings that stay null when absent. data itself is null if
 * the reply has none.
 */
package com.bravalor.aggregation.bean;

public class MemberIndexBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int group_id;
        private String nickname;
        private String avatar;
        private String invite_code;

        public int getGroup_id() {
            return group_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInvite_code() {
            return invite_code;
        }
    }
}
