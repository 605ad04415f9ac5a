package com.zenbenia.zenbenia.db;

/**
 * Only some fields have setters. id, viewtype, usersLevel and taskName can be set only through the
 * 18-argument constructor. The no-arg constructor leaves every field null.
 */
public class TaskList {

    private Long pk;
    private Integer id;
    private String viewtype;
    private String activityType;
    private String description;
    private Integer tasknum;
    private Integer gainedxp;
    private Integer ski1;
    private Integer ski2;
    private Integer ski3;
    private Integer ski4;
    private Integer ski5;
    private Integer ski6;
    private Integer commentCount;
    private Integer usersLevel;
    private String taskName;
    private String taskCatcode;
    private String when;


    public TaskList() {
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTasknum(Integer tasknum) {
        this.tasknum = tasknum;
    }

    public Long getPk() {
        return pk;
    }

    /**
     * Getters return the boxed value, which is null if it was never set. Unboxing a null into int
     * throws NullPointerException.
     */
    public Integer getTasknum() {
        return tasknum;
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

    public String getActivityType() {
        return activityType;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getWhen() {
        return when;
    }

    public String getTaskCatcode() {
        return taskCatcode;
    }

    public Integer getUsersLevel() {
        return usersLevel;
    }

    // KEEP METHODS - put your custom methods here

    public TaskList(Long pk, Integer id, String viewtype, String activityType,
			String description, Integer tasknum, Integer gainedxp, Integer ski1,
			Integer ski2, Integer ski3, Integer ski4, Integer ski5,
			Integer ski6, Integer commentCount, Integer usersLevel,
			String taskName, String taskCatcode, String when) {
		// Parameters are positional and come in long runs of one type. tasknum through usersLevel
		// are ten Integers, and taskName, taskCatcode and when are three Strings, so a swapped
		// argument compiles without error.
		super();
		this.pk = pk;
		this.id = id;
		this.viewtype = viewtype;
		this.activityType = activityType;
		this.description = description;
		this.tasknum = tasknum;
		this.gainedxp = gainedxp;
		this.ski1 = ski1;
		this.ski2 = ski2;
		this.ski3 = ski3;
		this.ski4 = ski4;
		this.ski5 = ski5;
		this.ski6 = ski6;
		this.commentCount = commentCount;
		this.usersLevel = usersLevel;
		this.taskName = taskName;
		this.taskCatcode = taskCatcode;
		this.when = when;
	}

	public String getViewtype() {
		return viewtype;
	}

	public void setGainedxp(Integer gainedxp) {
		this.gainedxp = gainedxp;
	}

	public Integer getGainedxp() {
		return gainedxp;
	}

	public void setSki1(Integer ski1) {
		this.ski1 = ski1;
	}

	public void setSki2(Integer ski2) {
		this.ski2 = ski2;
	}

	public void setSki3(Integer ski3) {
		this.ski3 = ski3;
	}

	public void setSki4(Integer ski4) {
		this.ski4 = ski4;
	}

	public void setSki5(Integer ski5) {
		this.ski5 = ski5;
	}

	public void setSki6(Integer ski6) {
		this.ski6 = ski6;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public void setTaskCatcode(String taskCatcode) {
		this.taskCatcode = taskCatcode;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}




	// KEEP METHODS END

}
