/*
 * Plain value holder for one row. The 22-argument constructor sets every field in declaration
 * order, and the getters only return what was set.
 */
package com.zenbenia.zenbenia.db;

/**
 * A USERTASKS_NOT_OWN row: another user's achievement as the activity feeds show it.
 */
public class ActivityRecord {

    /**
     * pk is the only field with a setter, so it alone can change after construction.
     */
    private Long pk;
    /**
     * All fields are boxed types, so each may hold null and the getters return that null as is.
     * Unboxing a result into an int or boolean throws on null.
     */
    private Integer id;
    private String viewtype;
    private Integer who;
    private String whoFbid;
    private String activityType;
    private Integer tasknum;
    private String taskName;
    private String taskCatcode;
    private String when;
    private String descrip;
    private Integer gainedxp;
    private Integer ski1;
    private Integer ski2;
    private Integer ski3;
    private Integer ski4;
    private Integer ski5;
    private Integer ski6;
    private Integer commentCount;
    private Boolean commentsBlocked;
    private Integer usersLevel;
    private String username;

    /**
     * Arguments are positional, with same-typed neighbours such as six Integer ski values in a row
     * and several Strings. A swapped pair therefore compiles without error, so the call order must
     * keep matching this parameter list.
     */
    public ActivityRecord(Long pk, Integer id, String viewtype, Integer who, String whoFbid, String activityType, Integer tasknum, String taskName, String taskCatcode, String when, String descrip, Integer gainedxp, Integer ski1, Integer ski2, Integer ski3, Integer ski4, Integer ski5, Integer ski6, Integer commentCount, Boolean commentsBlocked, Integer usersLevel, String username) {
        this.pk = pk;
        this.id = id;
        this.viewtype = viewtype;
        this.who = who;
        this.whoFbid = whoFbid;
        this.activityType = activityType;
        this.tasknum = tasknum;
        this.taskName = taskName;
        this.taskCatcode = taskCatcode;
        this.when = when;
        this.descrip = descrip;
        this.gainedxp = gainedxp;
        this.ski1 = ski1;
        this.ski2 = ski2;
        this.ski3 = ski3;
        this.ski4 = ski4;
        this.ski5 = ski5;
        this.ski6 = ski6;
        this.commentCount = commentCount;
        this.commentsBlocked = commentsBlocked;
        this.usersLevel = usersLevel;
        this.username = username;
    }

    public Long getPk() {
        return pk;
    }

    public Integer getId() {
        return id;
    }

    public String getViewtype() {
        return viewtype;
    }

    public Integer getWho() {
        return who;
    }

    public String getWhoFbid() {
        return whoFbid;
    }

    public String getActivityType() {
        return activityType;
    }

    public Integer getTasknum() {
        return tasknum;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskCatcode() {
        return taskCatcode;
    }

    public String getWhen() {
        return when;
    }

    public String getDescrip() {
        return descrip;
    }

    public Integer getGainedxp() {
        return gainedxp;
    }

    public Integer getSki1() {
        return ski1;
    }

    public Integer getSki2() {
        return ski2;
    }

    public Integer getSki3() {
        return ski3;
    }

    public Integer getSki4() {
        return ski4;
    }

    public Integer getSki5() {
        return ski5;
    }

    public Integer getSki6() {
        return ski6;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * A Boolean that may be null must be checked before it is used in a condition.
     */
    public Boolean getCommentsBlocked() {
        return commentsBlocked;
    }

    public Integer getUsersLevel() {
        return usersLevel;
    }

    public String getUsername() {
        return username;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }
}
