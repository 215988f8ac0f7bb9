package me.gall.action;

/**
 * 基础事件类型<br>
 * The basic event types.
 */
public enum EventType {
    /**
     * Adding or reordering constants changes the ordinals of those after them.
     */
    ADD_HP,
    DECREASE_HP,
    ADD_BUFF,
    REMOVE_BUFF,
}
