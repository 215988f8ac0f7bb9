package me.gall.sgp.sdk.service;

import java.util.List;
import java.util.Map;

/**
 * getTimestamp returns 0 for a missing name, so a timestamp stored as 0 reads the same as no
 * timestamp. Only the list forms declare IllegalArgumentException, and because it is unchecked,
 * callers are not forced to catch it. The update methods return a time, while saveTimestamp sets a
 * value and returns nothing.
 */
public interface TimestampService {

    /**
     * get timestamp
     * @param playerId
     * @param name
     * @return timestamp or 0 if doesn't exist
     */
    public long getTimestamp(String playerId, String name);

    /**
     * get all timestamps
     *
     * @return map of all timestamps indexed by name
     */
    public Map<String, Long> getTimestamps(String playerId);

    /**
     * update timestamp to server's moment
     *
     * @param playerId
     * @param name
     * @return timestamp of current time
     */
    public long updateTimestamp(String playerId, String name);

    /**
     * update timestamp to provided time
     *
     * @param playerId
     * @param name
     * @param timestamp
     * @return
     */
    public long updateTimestamp(String playerId, String name, long timestamp);

    /**
     * update timestamp to a collection of moment
     *
     * @param playerId
     * @param names list of timestamp name
     * @return timestamp of current time
     */
    public long updateTimestamps(String playerId, List<String> names) throws IllegalArgumentException;

    /**
     * update timestamp to provided time
     *
     * @param playerId
     * @param names list of timestamp name
     * @param timestamp
     * @return
     */
    public long updateTimestamps(String playerId, List<String> names, long timestamp) throws IllegalArgumentException;

    /**
     * remove timestamp from
     * @param playerId
     * @param name
     */
    public void removeTimestamp(String playerId, String name);

    /**
     * remove timestamps from
     * @param playerId
     * @param names
     */
    public void removeTimestamps(String playerId, List<String> names);

    /**
     * set timestamp value
     * @param playerId
     * @param name
     * @param timestamp
     */
    public void saveTimestamp(final  String playerId, String name, long timestamp);

    /**
     * get server current timestamp
     * @return
     */
    public long getCurrentTimestamp();
}
