package me.gall.sgp.sdk.service;

import java.util.List;

import me.gall.sgp.sdk.entity.app.Channel;
import me.gall.sgp.sdk.entity.app.Message;

/**
 * 公共频道
 */

public interface PublicChannelService {


    /**
     * 创建一个不存在的频道。
     *
     * @param  friendlyName 给node上的文档起一个好名字
     * @param  name 频道名称
     * @return 频道.
     */
    public Channel createChannel(String friendlyName, String name);


    /**
     * 发送到指定的游戏和频道名称
     * @param channel 游戏频道.
     * @param senderId 发送人的昵称
     * @param content 发送的信息内容
     * @return 返回true则说明流言传播成功.
     */
    public boolean pushMessage(String channel,  String senderId, String levelLow,  String content);


    /**
     * 发送到指定的游戏和频道名称
     * @param channel 游戏频道.
     * @param senderId 发送人的昵称
     * @param content 发送的信息内容
     * @return 返回true则说明流言传播成功.
     */
    public boolean pushMessage(String channel,  String senderId, String content);


    /**
     * 从流言列表中读取并删除消息。
     *
     * <p>从流言列表中批量读取消息和清理相关消息。</p>
     *
     * @param channel 指定流言频道。
     * @return 返回一页数目到流言消息。
     */
    public List<Message> popAllMessage(String channel);


    /**
     * 获取指定频道从指定时间到当前时间的所有消息。
     *
     * @param channel 指定流言频道。
     * @param fromTime 起始时间。
     * @return 返回一页数目到流言消息。
     */
    public List<Message>popMessage(String channel, long fromTime);


    /**
     * 从流言列表中读取并删除消息。
     *
     * <p>从流言列表中批量读取消息和清理相关消息。</p>
     *
     * @param channel 指定流言频道。
     * @param numberToPop 批量获取消息数。
     * @return 返回一页数目到流言消息。
     */
    public List<Message> popMessage(int numberToPop, String channel);

    /**
     *
     * 从流言列表中读取并删除消息。
     *
     * <p>从流言列表中批量读取消息和清理相关消息。</p>
     *
     * @see #popMessage(String, long, long)
     *
     * @param channel 指定流言频道。
     * @param numberToPop 批量获取消息数。
     * @param since 起始时间
     * @param until 终止时间
     * @return 返回一页数目到流言消息。
     */
    public List<Message> popMessage(String channel, long since, long until, int numberToPop);

    /**
     * 从某一时刻到另一个时刻时间的内容
     * @param channel 指定频道
     * @param since 开始时间
     * @param until 结束时间
     * @return 返回对应的消息
     */
    public List<Message> popMessage(String channel, long since, long until);


    /**
     * 获取消息的详细内容
     * <p> 字典对象中的{@link me.gall.sgp.node.document.rdb.RdbPost}是一个特殊的String, 其内容包含消息投递至服务器的时间戳以及消息体</p>
     * <p> rdb中的set基本类是一个特殊的String, 其内容包含消息投递至服务器的时间戳以及消息体(消息的creatTime以及消息的内容)</p>
     *
     * @param value 消息的获取key
     * @return 消息的内容
     */
    public String getMessageContent(Integer value);

    /**
     * 删除公共频道指定的消息
     * @param channelName 频道的名字,必须指定确定的,否则找不到
     * @param key 消息获取的关键字, 为{@link me.gall.sgp.sdk.entity.app.Message#messageId}
     */
    public void deleteMessage(String channelName, Integer... key);

    /**
     * 清空指定频道
     * @param channelName 频道的名字,必须指定确定的,否则找不到
     */
    public void clearChannel(String channelName);

}
