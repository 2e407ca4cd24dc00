/*
 * Three activity modes, the values the botActivity setting can hold.
 */
package albenia.tasks;

public enum BotActivity
{
    MINIGAME,
    MAKE,
    EXCHANGE
}
