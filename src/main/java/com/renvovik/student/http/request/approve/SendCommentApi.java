/*
 * Holds a new comment for the "comment" path: its content, the feed it belongs to, the comment it
 * replies to, and the ids of mentioned users. Three of the setters ignore a marker input (null or
 * -1) and keep the value already held. This lets a caller pass possibly-absent values straight in.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @Description 发表评论
 */
public class SendCommentApi implements IRequestApi {

    private List<Integer> atUserIds;//at 用户

    private int feedId;//被评论feed

    private int replyCommentId;//被回复评论id

    private String content;// 评论内容

    public List<Integer> getAtUserIds() {
        return atUserIds;
    }

    public SendCommentApi setAtUserIds(List<Integer> atUserIds) {
        // A null list is ignored, leaving any list already set in place; on a fresh object
        // atUserIds then stays null.
        if (atUserIds != null )this.atUserIds = atUserIds;
        return this;
    }

    public int getFeedId() {
        return feedId;
    }

    public SendCommentApi setFeedId(int feedId) {
        // Passing -1 keeps the current value, so calling setFeedId(-1) on a fresh object leaves
        // feedId at 0.
        if (feedId != -1)this.feedId = feedId;
        return this;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public SendCommentApi setReplyCommentId(int replyCommentId) {
        // This follows the same rule as setFeedId: -1 is ignored, and the id keeps its previous
        // value, which is 0 by default.
        if (replyCommentId != -1)this.replyCommentId = replyCommentId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SendCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "comment";
    }
}
