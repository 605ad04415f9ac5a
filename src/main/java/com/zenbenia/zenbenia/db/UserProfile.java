package com.zenbenia.zenbenia.db;

/**
 * Plain holder for one user's profile. Every field is a boxed type, so any value may be null until
 * set, and getters return that null as is.
 */
public class UserProfile {
    private String avatarUrl;
    private Boolean verified;
    private Boolean premium;
    private String username;
    private Integer coins;
    private Integer level;
    private Integer score;
    private Integer wins;
    private Integer losses;
    private Integer draws;
    private Integer streak;
    private Integer rank;
    private Integer bestScore;
    private Long userId;
    private String bio;
    private String token;
    private String email;
    private Boolean active;
    private Integer friendCount;

    /**
     * Leaves every field null. Only some fields have setters, so username, coins, rank, scores and
     * the counts can be filled only through the full constructor.
     */
    public UserProfile() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Arguments are positional and many share a type, so a swapped pair still compiles. The second
     * argument, key, is stored as the level.
     */
    public UserProfile(Long userId, Integer key, Integer coins, Integer rank, String username, String email, String avatarUrl, String token, Integer friendCount, Integer wins, Integer losses, Integer draws, Integer streak, Integer score, Integer bestScore, String bio, Boolean verified, Boolean premium, Boolean active) {
        this.userId = userId;
        this.level = key;
        this.coins = coins;
        this.rank = rank;
        this.username = username;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.token = token;
        this.friendCount = friendCount;
        this.wins = wins;
        this.losses = losses;
        this.draws = draws;
        this.streak = streak;
        this.score = score;
        this.bestScore = bestScore;
        this.bio = bio;
        this.verified = verified;
        this.premium = premium;
        this.active = active;
    }

    public Integer getFriendCount() {
        return friendCount;
    }

    public Integer getLevel() {
        return level;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getWins() {
        return wins;
    }

    public Integer getLosses() {
        return losses;
    }

    public Integer getDraws() {
        return draws;
    }

    public Integer getStreak() {
        return streak;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getBestScore() {
        return bestScore;
    }

    /**
     * These return the boxed flag, so using a flag that was never set directly in a condition
     * throws NullPointerException on unboxing.
     */
    public Boolean isVerified() {
        return verified;
    }

    public Boolean isActive() {
        return active;
    }

    public Boolean isPremium() {
        return premium;
    }

    public String getBio() {
        return bio;
    }

    public Integer getRank() {
        return rank;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public Integer getCoins() {
        return coins;
    }

    public String getToken() {
        return token;
    }
}
