/*
 * Holds one task row as plain boxed fields: a pk key, a task number, category and subcategory,
 * task text, points, level, six ski values, a limit, a who value and three time strings. It only
 * stores and returns values; nothing checks ranges, parses the time strings or keeps fields
 * consistent with one another.
 */
package com.zenbenia.zenbenia.db;

/**
 * Only some fields have setters. tasknum, cat, who and time can be set only through the
 * 18-argument constructor. The no-arg constructor leaves every field null.
 */
public class TaskList {

    /**
     * Every field is a wrapper type, so any of them may be null, and unboxing a null getter result
     * into int or long throws NullPointerException.
     */
    private Long pk;
    private Integer tasknum;
    private String cat;
    private String subcat;
    private String task;
    private Integer points;
    private Integer lvl;
    private Integer ski1;
    private Integer ski2;
    private Integer ski3;
    private Integer ski4;
    private Integer ski5;
    private Integer ski6;
    private Integer limit;
    private Integer who;
    /**
     * The three time fields are kept as Strings exactly as given; their format is not checked
     * anywhere in this class.
     */
    private String time;
    private String timeEdited;
    private String timeDeleted;


    public TaskList() {
    }

    /**
     * setPk overwrites the key with no check, so null or a duplicate value is accepted.
     */
    public void setPk(Long pk) {
        this.pk = pk;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Long getPk() {
        return pk;
    }

    public Integer getPoints() {
        return points;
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

    public String getSubcat() {
        return subcat;
    }

    public String getTask() {
        return task;
    }

    public Integer getTasknum() {
        return tasknum;
    }

    public String getTime() {
        return time;
    }

    public String getTimeDeleted() {
        return timeDeleted;
    }

    public String getTimeEdited() {
        return timeEdited;
    }

    public Integer getWho() {
        return who;
    }

    // KEEP METHODS - put your custom methods here

    public TaskList(Long pk, Integer tasknum, String cat, String subcat,
			String task, Integer points, Integer lvl, Integer ski1,
			Integer ski2, Integer ski3, Integer ski4, Integer ski5,
			Integer ski6, Integer limit, Integer who,
			String time, String timeEdited, String timeDeleted) {
		// Parameters are positional and come in long runs of one type. points through who
		// are ten Integers, and time, timeEdited and timeDeleted are three Strings, so a swapped
		// argument compiles without error.
		super();
		// Each argument goes to the field of matching name; no argument is checked or defaulted,
		// so null arguments leave null fields.
		this.pk = pk;
		this.tasknum = tasknum;
		this.cat = cat;
		this.subcat = subcat;
		this.task = task;
		this.points = points;
		this.lvl = lvl;
		this.ski1 = ski1;
		this.ski2 = ski2;
		this.ski3 = ski3;
		this.ski4 = ski4;
		this.ski5 = ski5;
		this.ski6 = ski6;
		this.limit = limit;
		this.who = who;
		this.time = time;
		this.timeEdited = timeEdited;
		this.timeDeleted = timeDeleted;
	}

	public String getCat() {
		return cat;
	}

	public void setLvl(Integer lvl) {
		this.lvl = lvl;
	}

	public Integer getLvl() {
		return lvl;
	}

	/**
	 * Each of the six ski setters replaces one value alone; nothing ties the six together or to
	 * points or lvl.
	 */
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

	public void setSubcat(String subcat) {
		this.subcat = subcat;
	}

	public Integer getLimit() {
		return limit;
	}

	/**
	 * Setting timeDeleted only stores the string; it removes nothing and changes no other field.
	 */
	public void setTimeDeleted(String timeDeleted) {
		this.timeDeleted = timeDeleted;
	}

	public void setTimeEdited(String timeEdited) {
		this.timeEdited = timeEdited;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}




	// KEEP METHODS END

}
