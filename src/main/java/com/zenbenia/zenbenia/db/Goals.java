package com.zenbenia.zenbenia.db;

/**
 * The no-arg constructor leaves every field null. Only pk can change afterwards; tasknum and who
 * are set only through the constructor.
 */
public class Goals {

    private Long pk;
    private Integer tasknum;
    private Integer who;


    public Goals() {
    }

    public Long getPk() {
        return pk;
    }

    public Integer getTasknum() {
        return tasknum;
    }

    public Integer getWho() {
        return who;
    }

    // KEEP METHODS - put your custom methods here

    public Goals(Long pk, Integer tasknum, Integer who) {
		super();
		this.pk = pk;
		this.tasknum = tasknum;
		this.who = who;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}


	// KEEP METHODS END

}
