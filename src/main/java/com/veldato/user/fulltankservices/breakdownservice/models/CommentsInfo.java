package com.veldato.user.fulltankservices.breakdownservice.models;

/**
 * Feedback comment offered on the rating screens.
 */
public class CommentsInfo {

	public String aComments = "";
	public String aCommentsId = "";

	public String getComments() {
		return aComments;
	}

	public void setComments(String comments) {
		this.aComments = comments;
	}

	public String getCommentsId() {
		return aCommentsId;
	}

	public void setCommentsId(String commentsId) {
		this.aCommentsId = commentsId;
	}

}
