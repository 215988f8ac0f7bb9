package me.gall.sgp.sdk.service;

import me.gall.sgp.sdk.entity.app.Campaign;
import me.gall.sgp.sdk.entity.app.CampaignDetail;

/**
 *
 * 活动相关服务
 * <p>该服务提供活动的查询、活动进展的查询以及进展的更新。</p>
 */
public interface CampaignService {

    /**
     * 根据活动Id获取活动详情
     *
     * @param id int
     * @return CampaignDetail
     */
    public CampaignDetail getCampaignDetaiById(int id) throws Throwable;

    /**
     * 根据活动Id获取活动详情
     *
     * @param campaignId int
     * @return CampaignDetail
     */
    public CampaignDetail getCampaignDetaiByCId(int campaignId) throws Throwable;

    /**
     * 获取当前可用的活动。
     *
     * <p>根据当前服务器的时间以及活动剩余的天数，获取可用的活动。</p>
     * <p>如果服务器为东八区（中国是，服务器时间设置为北京），
     * 那么在2014年8月27日23:30，我们想查询到所有可用的活动。
     * 我们会把活动的每天时间段为0:00-23:59的活动，获取到活动列表。</p>
     * <p>所以就会有活动每天的开始和结束时间和每天是判断是否可用的时间。</p>
     *
     * @return 可用的活动数组
     */
    public Campaign[] getAvailableCampaigns() throws Throwable;

    /**
     * 根据id获取活动
     *
     * @param id int
     * @return campaign活动
     */
    public Campaign getCampaignById(int id) throws Throwable;

    /**
     * 根据时间段获取活动
     * <p>根据时间段查询所有符合条件的活动</p>
     *
     * @param beginTime Long 活动起始时间
     * @param endTime   Long 活动结束时间
     * @return 符合条件的活动数组
     */
    public Campaign[] getByTimeZone(long beginTime, long endTime) throws Throwable;


    /**
     * 获取player在指定campaignId内的活动的进度。
     *
     * @param campaignId 活动id
     * @param player   SgpPlayer
     * @return 进度
     */
    public int getCampaignProgress(int campaignId, String player)
            throws Throwable;

    /**
     * 更新玩家的活动进度
     *
     * @param campaignId Integer 活动Id
     * @param newProgress    Integer 最新进度
     * @param player        SgpPlayer
     * @return 最新进度
     */
    public int updateProgress(int campaignId, String player, int newProgress)
            throws Throwable;
}
