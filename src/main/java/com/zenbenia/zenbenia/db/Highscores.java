package com.zenbenia.zenbenia.db;

/**
 * This class has no setters, not even for pk, so every value comes from the nine-argument
 * constructor. The no-arg constructor leaves all fields null.
 */
public class Highscores {

    private Long pk;
    private Boolean flag;
    private Integer rank;
    private Integer score;
    private String username;
    private String fbid;
    private Integer count;
    private Integer level;
    private Integer total;


    public Highscores() {
    }

    public String getUsername() {
        return username;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Integer getTotal() {
        return total;
    }

    public Long getPk() {
        return pk;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }

    public String getFbid() {
        return fbid;
    }

    public Integer getLevel() {
        return level;
    }

    // KEEP METHODS - put your custom methods here

    public Highscores(Long pk, Boolean flag, Integer rank, Integer score,
			String username, String fbid, Integer count, Integer level,
			Integer total) {
		// Arguments are positional, and several share a type. rank, score, count, level and total
		// are all Integer, and username and fbid are both String, so a swapped argument still
		// compiles.
		super();
		this.pk = pk;
		this.flag = flag;
		this.rank = rank;
		this.score = score;
		this.username = username;
		this.fbid = fbid;
		this.count = count;
		this.level = level;
		this.total = total;
	}

	// KEEP METHODS END

}
