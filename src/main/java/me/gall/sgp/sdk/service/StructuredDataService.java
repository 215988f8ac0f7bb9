package me.gall.sgp.sdk.service;

import java.util.Map;
import java.util.Set;

/**
 * 存档数据保存在这部分内容中
 * <p>{@link #getValue(String)}直接获取的是值的内容，适合存放String[256]类型的数据</p>
 * <p>{@link #getListValue(String)}等方法获取的是一系列的数值，存放数量较多的数据</p>
 */
public interface StructuredDataService {

    /**
     * 基于键值的指定范围分数get查询
     *
     * @param key 指定的KEY值
     * @param min 最小值
     * @param max 最大值
     * @return  Set<String>
     */
    public Set<String> getZSetRangByScore( String key, double min, double max) throws Throwable;

                                               
    /**
     * 获取整个有序集
     *
     * @param key 指定的KEY值
     * @return  Set<String>
     */
    public Set<String> getZSetValue(String key) throws Throwable;

    /**
     * 向有序集中添加
     *
     * @param key 指定的KEY值
     * @param score 设置map key 的score.
     * @param value 值
     * @return  Set<String>
     */
    public Set<String> addZSetValue(String key, String value, double score) throws Throwable;

    /**
     * 向有序集中更新value
     *
     * @param key 指定的KEY值
     * @param nowScore 设置数组元素的分数
     * @param nowValue 需要更新的旧值
     * @param newValue 指定的新值
     * @return  Set<String>
     */
    public Set<String> updateZSetValue(String key, String nowValue, double nowScore, String newValue) throws Throwable;

    /**
     * 获取整个列表值
     *
     * @param key 指定的KEY值
     * @return  String[]
     */
    public String[] getListValue(String key) throws Throwable;

    /**
     * 获取列表区间的值
     *
     * @param key 指定的KEY值
     * @return  String[]
     */
    public String[] getListByIndex(String key, long start, long end) throws Throwable;

    /**
     * 在列表中添加元素
     *
     * @param key 指定的KEY值
     * @param value 指定的值
     */
    public void addListValue(String key, String value) throws Throwable;

    /**
     * 更新列表中元素
     *
     * @param key 指定的KEY值
     * @param oldValue 参数老值
     * @param newValue 参数新值
     */
    public void updateListValue(String key, String oldValue, String newValue) throws Throwable;


    /**
     * 获取所有集合中的值
     *
     * @param key 指定的KEY值
     * @return  Set<String>
     */
    public Set<String> getSetValue(String key) throws Throwable;

    /**
     * 集合中添加数据
     *
     * @param key 指定的KEY值
     * @param value 参数值
     */
    public void addSetValue(String key, String value) throws Throwable;


    /**
     * 集合中更新数据
     *
     * @param key 指定的KEY值
     * @param oldValue 参数老值
     * @param newValue 参数新值
     */
    public void updateSetValue(String key, String oldValue, String newValue) throws Throwable;

    /**
     * 集合中删除数据
     *
     * @param key 指定的KEY值
     * @param value 参数值
     */
    public void removeFromSet(String key, String value) throws Throwable;

    /**
     * 集合中是否存在数据
     *
     * @param key 指定的KEY值
     * @param value 参数值
     * @return  boolean
     */
    public boolean containtSet(String key, String value) throws Throwable;


    /**
     * 获取hash里面的所有键值
     *
     * @param key 指定的KEY值
     * @return  Map<String, String>
     */
    public Map<String, String> getHashValue(String key) throws Throwable;

    /**
     * 获取hash键值中的指定键
     *
     * @param key 指定的KEY值
     * @param field 数据键值中的指定字段
     * @return  String
     */
    public String getHashValue(String key, String field) throws Throwable;

    /**
     * 设置hash键值
     *
     * @param key 指定的KEY值
     * @param value 参数值
     */
    public void saveOrUpdateHashValue(String key, Map<String, String> value) throws Throwable;

    /**
     * 设置hash键值中的指定字段
     *
     * @param key 指定的KEY值
     * @param field 数据键值中的指定字段
     * @param value 参数值
     */
    public void saveOrUpdateHashValue(String key, String field, String value) throws Throwable;

    /**
     * 删除hash键值中的指定字段
     *
     * @param key 指定的KEY值
     * @param field 数据键值中的指定字段
     */
    public void removeFromHash(String key, String field) throws Throwable;

    /**
     * 判断hash键值中是否存在指定字段
     *
     * @param key 指定的KEY值
     * @param field 数据键值中的指定字段
     * @return  boolean
     */
    public boolean containsHash(String key, String field) throws Throwable;

    /**
     * 获取存档数据
     *
     * @param key 存档键值
     * @return String
     */
    public String getValue(String key) throws Throwable;

    /**
     * 保存存档数据
     *
     * @param key 存档键值
     * @param value 存档VALUE值
     */
    public void saveOrUpdateValue(String key, String value) throws Throwable;

    /**
     * 删除存档数据
     *
     * @param key 存档键值
     */
    public void remove(String key) throws Throwable;

    /**
     * 判断指定的存档数据的key是否存在
     *
     * @param key 存档键值
     * @return boolean
     */
    public boolean containsKey(String key) throws Throwable;

}
