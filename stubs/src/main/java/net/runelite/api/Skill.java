// Stand-in for the game client's API (not to be had here): the skills an XP drop names.
package net.runelite.api;

public enum Skill
{
    THIEVING,
    FARMING
}
