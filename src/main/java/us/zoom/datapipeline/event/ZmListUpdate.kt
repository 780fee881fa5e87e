/*
 * Kinds of list change, from single or conditional edits to wholesale replace or clear.
 */
package us.zoom.datapipeline.event

public enum class ZmListUpdate {
    ADD,
    ADD_LIST,
    REMOVE,
    REMOVE_LIST,
    REMOVE_IF,
    UPDATE,
    UPDATE_LIST,
    UPDATE_IF,

    /**
     * 将原列表替换为新列表
     */
    REPLACE,

    /**
     * 当前所有数据全部清掉
     */
    CLEAR,
}
