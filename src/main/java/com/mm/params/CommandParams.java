/*
 * Every field is public and starts null; nothing here chooses between the paired names, so readers
 * check both of each pair.
 */
package com.mm.params;

/**
 * A command to a device about a user: the rights to check (rights or commands), an ability
 * (abilityName or command) or an operation on a channel (operation or tag, e.g. "Replay_01").
 */
public class CommandParams {
    public String userName;
    public String username;
    public String[] rights;
    public String[] commands;
    public String command;
    public String abilityName;
    public String operation;
    public String tag;
}
