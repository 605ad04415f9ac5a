package com.zenbenia.zenbenia.db;

/**
 * This class has no setters, not even for pk, so every value comes from the nine-argument
 * constructor. The no-arg constructor leaves all fields null.
 */
public class Highscores {

    private Long pk;
    private Boolean isFriends;
    private Integer type;
    private Integer userid;
    private String fbid;
    private String username;
    private Integer rank;
    private Integer xp;
    private Integer lvl;


    public Highscores() {
    }

    public String getFbid() {
        return fbid;
    }

    public Boolean getIsFriends() {
        return isFriends;
    }

    public Integer getLvl() {
        return lvl;
    }

    public Long getPk() {
        return pk;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public Integer getXp() {
        return xp;
    }

    // KEEP METHODS - put your custom methods here

    public Highscores(Long pk, Boolean isFriends, Integer type, Integer userid,
			String fbid, String username, Integer rank, Integer xp,
			Integer lvl) {
		// Arguments are positional, and several share a type. type, userid, rank, xp and lvl
		// are all Integer, and fbid and username are both String, so a swapped argument still
		// compiles.
		super();
		this.pk = pk;
		this.isFriends = isFriends;
		this.type = type;
		this.userid = userid;
		this.fbid = fbid;
		this.username = username;
		this.rank = rank;
		this.xp = xp;
		this.lvl = lvl;
	}

	// KEEP METHODS END

}
