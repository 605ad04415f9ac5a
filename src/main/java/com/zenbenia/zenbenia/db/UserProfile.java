/*
 * Holds one record's values as plain fields: nineteen fields filled at once by the positional
 * constructor, or partly through the no-arg constructor and setters, and read back through one
 * getter per field. No method checks, converts or links values, and no order of calls is required
 * beyond setting a field before reading it.
 */
package com.zenbenia.zenbenia.db;

/**
 * One row of USERTASKS: a task the user completed. Every field is a boxed type, so any value may
 * be null until set, and getters return that null as is.
 */
public class UserProfile {
    private String whenDeleted;
    private Boolean syncmeCreated;
    private Boolean syncmeEdited;
    /**
     * when, whenEdited and whenDeleted are kept as strings; nothing here parses or compares them,
     * so their format is up to whoever fills them.
     */
    private String when;
    private Integer who;
    private Integer id;
    /**
     * The six ski fields are declared out of order here, but the constructor takes them in turn
     * from ski1 to ski6.
     */
    private Integer ski5;
    private Integer ski1;
    private Integer ski2;
    private Integer ski3;
    private Integer ski4;
    private Integer tasknum;
    private Integer ski6;
    /**
     * pk is a Long while id is an Integer; they are two separate fields, and nothing in this class
     * keeps them in step.
     */
    private Long pk;
    private String syncmeImage;
    private String descrip;
    private String whenEdited;
    private Boolean syncmeDeleted;
    private Integer gainedxp;

    /**
     * Leaves every field null. Only some fields have setters, so who, tasknum, when, gainedxp and
     * the skill points can be filled only through the full constructor.
     */
    public UserProfile() {
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setSyncmeDeleted(Boolean syncmeDeleted) {
        this.syncmeDeleted = syncmeDeleted;
    }

    public void setSyncmeEdited(Boolean syncmeEdited) {
        this.syncmeEdited = syncmeEdited;
    }

    public void setWhenEdited(String whenEdited) {
        this.whenEdited = whenEdited;
    }

    public void setWhenDeleted(String whenDeleted) {
        this.whenDeleted = whenDeleted;
    }

    public void setSyncmeImage(String syncmeImage) {
        this.syncmeImage = syncmeImage;
    }

    /**
     * Setters only assign. With the nine setters, an object made by the no-arg constructor can
     * carry descrip, id, pk, whenEdited, whenDeleted, syncmeImage and the three syncme flags.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setSyncmeCreated(Boolean syncmeCreated) {
        this.syncmeCreated = syncmeCreated;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    /**
     * Arguments are positional and many share a type, so a swapped pair still compiles.
     */
    public UserProfile(Long pk, Integer id, Integer who, Integer tasknum, String when, String whenEdited, String whenDeleted, String descrip, Integer gainedxp, Integer ski1, Integer ski2, Integer ski3, Integer ski4, Integer ski5, Integer ski6, String syncmeImage, Boolean syncmeCreated, Boolean syncmeEdited, Boolean syncmeDeleted) {
        // Each argument is stored as given, null included, with no check on range or format.
        this.pk = pk;
        this.id = id;
        this.who = who;
        this.tasknum = tasknum;
        this.when = when;
        this.whenEdited = whenEdited;
        this.whenDeleted = whenDeleted;
        this.descrip = descrip;
        this.gainedxp = gainedxp;
        this.ski1 = ski1;
        this.ski2 = ski2;
        this.ski3 = ski3;
        this.ski4 = ski4;
        this.ski5 = ski5;
        this.ski6 = ski6;
        this.syncmeImage = syncmeImage;
        this.syncmeCreated = syncmeCreated;
        this.syncmeEdited = syncmeEdited;
        this.syncmeDeleted = syncmeDeleted;
    }

    /**
     * Returns the boxed value, so assigning the result to an int at the call site throws
     * NullPointerException when the field was never set.
     */
    public Integer getGainedxp() {
        return gainedxp;
    }

    public Integer getId() {
        return id;
    }

    public Long getPk() {
        return pk;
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

    /**
     * A null here means the flag was never set, and using the result directly as a condition
     * unboxes it and throws on null.
     */
    public Boolean getSyncmeCreated() {
        return syncmeCreated;
    }

    public Boolean getSyncmeDeleted() {
        return syncmeDeleted;
    }

    public Boolean getSyncmeEdited() {
        return syncmeEdited;
    }

    public String getSyncmeImage() {
        return syncmeImage;
    }

    public Integer getTasknum() {
        return tasknum;
    }

    public String getWhen() {
        return when;
    }

    public String getWhenDeleted() {
        return whenDeleted;
    }

    public String getWhenEdited() {
        return whenEdited;
    }

    public Integer getWho() {
        return who;
    }

    public String getDescrip() {
        return descrip;
    }
}
