/*
 * Three activity modes, the values the botActivity setting can hold.
 */
package gg.normetro.minigames.albenia;

public enum BotActivity
{
    MINIGAME,
    MAKE,
    EXCHANGE
}
