package com.zenbenia.zenbenia.db;

/**
 * The no-arg constructor leaves every field null. Only pk can change afterwards; id and value are
 * set only through the constructor.
 */
public class HiddenTasks {

    private Long pk;
    private Integer id;
    private Integer value;


    public HiddenTasks() {
    }

    public Long getPk() {
        return pk;
    }

    public Integer getId() {
        return id;
    }

    public Integer getValue() {
        return value;
    }

    // KEEP METHODS - put your custom methods here

    public HiddenTasks(Long pk, Integer id, Integer value) {
		super();
		this.pk = pk;
		this.id = id;
		this.value = value;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}


	// KEEP METHODS END

}
