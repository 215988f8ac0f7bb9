package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.Announcement;

/**
 * 公告服务
 * 目前支持投放、弹窗、跑马灯三种类型
 */

public interface AnnouncementService {
	/**
	 * 获取指定类型的公告
	 * @param type 0：投放 1：弹窗 2：跑马灯
	 * @return 返回最近最新的公告
	 */
	public Announcement getAnnounceByType(int type);
}
