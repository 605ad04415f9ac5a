/*
 * Holds one comment-count row as a pk key, an id and a count, all boxed and nullable; after
 * construction only pk can be changed, through setPk.
 */
package com.zenbenia.zenbenia.db;

public class CommentCount {
private Long pk;
private Integer id;
private Integer commentCount;

public CommentCount() {
	
}

public Long getPk() {
	return pk;
}

public Integer getId() {
	return id;
}

public Integer getCommentCount() {
	return commentCount;
}

// KEEP METHODS - put your custom methods here

public CommentCount(Long pk, Integer id, Integer commentCount) {
	super();
	this.pk = pk;
	this.id = id;
	this.commentCount = commentCount;
}

public void setPk(Long pk) {
	this.pk = pk;
}


// KEEP METHODS END

}
