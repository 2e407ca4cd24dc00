// Stand-in for the game client's events (not to be had here): experience gained in a skill.
package net.runelite.client.events;

import lombok.Value;
import net.runelite.api.Skill;

@Value
public class XpDropEvent
{
    Skill skill;
}
