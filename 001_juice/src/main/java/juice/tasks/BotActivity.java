/*
 * Three activity modes, the values the botActivity setting can hold.
 */
package juice.tasks;

public enum BotActivity
{
    MINIGAME,
    MAKE,
    EXCHANGE
}
