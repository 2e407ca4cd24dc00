/*
 * Three activity modes, the values the botActivity setting can hold.
 */
package sorceress.garden.task;

public enum BotActivity {
    MINIGAME,
    MAKE,
    EXCHANGE
}
