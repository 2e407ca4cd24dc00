/*
 * Declares the plugin's settings in the "squirealbenia" config group. Each default applies until a
 * value is stored under its keyName.
 */
package gg.normetro.minigames;

import sorceress.garden.task.BotActivity;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirealbenia")
public interface SquireAlbeNiaConfig extends Config {
    /**
     * Default MINIGAME; the tests set MAKE or EXCHANGE to change which task acts on the next tick.
     */
    @ConfigItem(keyName = "botActivity", name = "Activity")
    default BotActivity botActivity() {
        return BotActivity.MINIGAME;
    }

    @ConfigItem(keyName = "pickHerbs", name = "Pick herbs")
    default boolean pickHerbs() {
        return false;
    }

    @ConfigItem(keyName = "breakDownHerbs", name = "Count each herb")
    default boolean breakDownHerbs() {
        return false;
    }

    @ConfigItem(keyName = "useStaminas", name = "Use staminas")
    default boolean useStaminas() {
        return false;
    }

    /**
     * Default 1; nothing here bounds the value.
     */
    @ConfigItem(keyName = "stamAmount", name = "Staminas to withdraw")
    default int stamAmount() {
        return 1;
    }
}
