// Stand-in for the client's scripting API (not to be had here): the tiles of a bank.
package net.unethicalite.api.movement.pathfinder.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.coords.WorldArea;

@Getter
@RequiredArgsConstructor
public enum BankLocation
{
    // The tiles around the bank booth at 3268,3167
    AL_KHARID_BANK(new WorldArea(3265, 3163, 8, 10, 0));

    private final WorldArea area;
}
