package com.mm.db;

/**
 * A favourites group, one row of the groups table: the name its callers use for ChannelGroup,
 * which GroupDao reads and writes.
 */
public class GroupInfo extends ChannelGroup {
}
