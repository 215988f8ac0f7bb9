/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Written from its one
 * subclass in this project, CheckinBoard, which overrides every accessor declared here.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public abstract class CheckinBox implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Integer getResetTime();

    public abstract void setResetTime(Integer resetTime);

    public abstract Long getStartTime();

    public abstract void setStartTime(Long startTime);

    public abstract Long getEndTime();

    public abstract void setEndTime(Long endTime);

    public abstract Integer getId();

    public abstract void setId(Integer id);

    public abstract String getCheckinBoxId();

    public abstract void setCheckinBoxId(String checkinBoxId);

    public abstract String getCheckinBoardId();

    public abstract void setCheckinBoardId(String checkinBoardId);

    public abstract String getTag();

    public abstract void setTag(String tag);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract Integer getType();

    public abstract void setType(Integer type);

    public abstract String getServerId();

    public abstract void setServerId(String serverId);

    public abstract String getAppId();

    public abstract void setAppId(String appId);

    public abstract String getReward();

    public abstract void setReward(String reward);

    public abstract Integer getMaxCheckinTimes();

    public abstract void setMaxCheckinTimes(Integer maxCheckinTimes);

}
