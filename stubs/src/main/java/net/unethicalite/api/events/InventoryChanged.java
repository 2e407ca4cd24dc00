// Stand-in for the client's scripting API (not to be had here): an item entered or left the inventory.
package net.unethicalite.api.events;

import lombok.Value;

@Value
public class InventoryChanged
{
    ChangeType changeType;
    int itemId;

    public enum ChangeType
    {
        ITEM_ADDED,
        ITEM_REMOVED
    }
}
