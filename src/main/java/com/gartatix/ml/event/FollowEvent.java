/*
 * Follow change with public, mutable fields; note that type and userId are both ints in the
 * constructor.
 */
package com.gartatix.ml.event;

public class FollowEvent {
    public int type;
    public int userId;
    public boolean follow;

    public FollowEvent(int type, int userId, boolean follow) {
        this.type = type;
        this.userId = userId;
        this.follow = follow;
    }
}
