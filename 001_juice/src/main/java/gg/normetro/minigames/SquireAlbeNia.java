/*
 * Wires three task classes into the base plugin, shows the info box overlay from start to stop,
 * and counts items as they enter the inventory. Each ITEM_ADDED event for id 10845 raises
 * profitCount by one. Each event whose id is in LIST_IDS raises that id's slot in listCounts and
 * also alternateCount, so alternateCount always equals the sum of the slots. Getters let other
 * classes read the counts. onStop clears only profitCount, so the list counts carry over a stop
 * and start.
 */
package gg.normetro.minigames;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.minigames.overlay.InfoBox;

import juice.tasks.BankingTask;
import juice.tasks.JuiceMakingTask;
import juice.tasks.JuiceTurnInTask;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;

@SquireUtil
@PluginDescriptor(
    name = "Squire Sorceress Garden",
    description = "Easy XP",
    enabledByDefault = false,
    hidden = false
)
public class SquireAlbeNia extends SquirePlugin
{
    // The herbs in the order the InfoBox draws them
    private static final int[] LIST_IDS = {249, 251, 253, 255, 259, 261, 257, 263, 265, 2481, 267};

    @Inject
    private OverlayManager overlayManager;
    @Inject
    private InfoBox infoBox;

    /**
     * Goes up by one for each added event of id 10845, not by the stack size, and returns to zero
     * in onStop.
     */
    private int profitCount;
    private int alternateCount;
    /**
     * Sized from LIST_IDS so every index the loop uses is in range; nothing clears it while the
     * instance lives.
     */
    private final int[] listCounts = new int[LIST_IDS.length];

    @Override
    protected Class<?>[] tasks()
    {
        return new Class<?>[]{BankingTask.class, JuiceMakingTask.class, JuiceTurnInTask.class};
    }

    @Override
    protected void onStart()
    {
        overlayManager.add(infoBox);
    }

    @Override
    protected void onStop()
    {
        overlayManager.remove(infoBox);
        // Only this counter is reset; alternateCount and listCounts keep their totals across a
        // stop and start.
        profitCount = 0;
    }

    @Subscribe
    public void onInventoryChanged(InventoryChanged event)
    {
        // Removals and other change types return here, so every count only ever rises.
        if (event.getChangeType() != InventoryChanged.ChangeType.ITEM_ADDED)
        {
            return;
        }
        // 10845 is not in LIST_IDS, so it never adds to alternateCount.
        if (event.getItemId() == 10845)
        {
            profitCount++;
        }
        // There is no break. For example, an event for id 267 matches slot 10, which raises
        // listCounts[10] and alternateCount by one each.
        for (int i = 0; i < LIST_IDS.length; i++)
        {
            if (LIST_IDS[i] == event.getItemId())
            {
                listCounts[i]++;
                alternateCount++;
            }
        }
    }

    /**
     * Guice calls this to supply SquireAlbeNiaConfig, which ConfigManager builds as a proxy over
     * the stored settings.
     */
    @Provides
    SquireAlbeNiaConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireAlbeNiaConfig.class);
    }

    public int getProfitCount() { return profitCount; }
    public int getAlternateCount() { return alternateCount; }
    /**
     * Each getter reads a fixed slot, so getEleventhListCount returns the count for the last id,
     * 267.
     */
    public int getFirstListCount() { return listCounts[0]; }
    public int getSecondListCount() { return listCounts[1]; }
    public int getThirdListCount() { return listCounts[2]; }
    public int getFourthListCount() { return listCounts[3]; }
    public int getFifthListCount() { return listCounts[4]; }
    public int getSixthListCount() { return listCounts[5]; }
    public int getSeventhListCount() { return listCounts[6]; }
    public int getEighthListCount() { return listCounts[7]; }
    public int getNinthListCount() { return listCounts[8]; }
    public int getTenthListCount() { return listCounts[9]; }
    public int getEleventhListCount() { return listCounts[10]; }
}
