/*
 * Drives the plugin through Host.command strings, and each test gets a fresh Host from load. A
 * tick prints "task: <name>" and then each action indented by two spaces, or it prints "task:
 * none". Paint prints the info box rows, or nothing while the plugin is stopped or hidden.
 */
package gg.normetro.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads the plug-in in the stand-in host as the README's start command does, and feeds it the same commands
class SquireAlbeNiaTest
{
    private Host host;

    @BeforeEach
    void load() throws Exception
    {
        host = new Host("gg.normetro.minigames.SquireAlbeNia");
    }

    private String run(String... commands)
    {
        // Joins the output of every command, so one assertion can cover a whole sequence.
        return Arrays.stream(commands).map(host::command).collect(Collectors.joining());
    }

    // The right side of each row the info box paints; a count runs into its hourly rate, the labels are hidden
    private String[] rows()
    {
        // Keeps the text after the first bar in each row: row 1 is the timer, row 2 the current
        // task and rows 3 onward the counts.
        return run("paint").lines().map(row -> row.substring(row.indexOf('|') + 1).trim()).toArray(String[]::new);
    }

    @Test
    void enablingAddsTheOverlayStartsTheTimerAndCreatesTheTasks()
    {
        // Before start, a tick finds no task and paint adds nothing to the output.
        assertEquals("task: none\n", run("inv 1 28", "tick", "paint"));
        run("start");
        assertEquals("00:00:00", rows()[1]);
        assertTrue(run("tick").startsWith("task: Banking\n"));
        // After stop the tasks no longer act and paint is empty again.
        assertEquals("task: none\n", run("stop", "tick", "paint"));
    }

    @Test
    void countsFruitHerbsInAllAndEachHerb()
    {
        run("start", "inv 10845 3", "inv 249 2", "inv 267");
        // With pickHerbs off, row 3 shows the 10845 count, 3. With it on, the listed ids total 2 +
        // 1 = 3.
        assertTrue(rows()[3].startsWith("3"));
        run("config pickHerbs true");
        assertTrue(rows()[3].startsWith("3"));
        run("config breakDownHerbs true");
        String[] rows = rows();
        // With breakDownHerbs on, rows 3 to 13 follow LIST_IDS. 249 counts 2, and 251 shows a
        // count of 0 run into a rate of 0 as "00". 267 in row 13 counts 1.
        assertTrue(rows[3].startsWith("2"));
        assertEquals("00", rows[4]);
        assertTrue(rows[13].startsWith("1"));
    }

    @Test
    void countsOnlyAddedHerbsAndFruitAndStopResetsOnlyTheFruit()
    {
        // Item 1 is not in LIST_IDS and is counted nowhere. The two ticks at that tile let tasks
        // act before the restart.
        run("start", "inv 10845", "inv 1", "inv 249 26", "at 3268 3167", "tick 2");
        run("stop", "start");
        // Stop cleared the 10845 count, so it reads as count 0 and rate 0.
        assertEquals("00", rows()[3]);
        run("config pickHerbs true");
        // The 26 added items of 249 survived the stop and start.
        assertTrue(rows()[3].startsWith("26"));
    }




    @Test
    void theActivitySettingChoosesWhichTaskActs()
    {
        run("start");
        // Each config change takes effect on the next tick without a restart.
        assertTrue(run("config botActivity MAKE", "tick").startsWith("task: Making Juice\n"));
        assertTrue(run("config botActivity EXCHANGE", "tick").startsWith("task: Turning In Juice\n"));
        assertTrue(run("config botActivity MINIGAME", "tick").startsWith("task: Banking\n"));
    }

    @Test
    void theTaskThatActsBecomesTheCurrentTaskAndNoneWhenNoTaskActs()
    {
        run("start", "inv 1 28");
        assertTrue(run("tick").startsWith("task: Banking\n"));
        // Row 2 names the task that acted on the last tick.
        assertEquals("Banking", rows()[2]);
        run("tick 3");
        // The walk and three bank steps took four ticks. After that no task acts, and row 2 is
        // blank.
        assertEquals("task: none\n", run("tick"));
        assertEquals("", rows()[2]);
    }

    @Test
    void bankingWalksToTheBankOpensDepositsAndCloses()
    {
        run("start", "inv 1 28");
        // One step per tick: walk to the bank, then open, deposit and close on the ticks that
        // follow.
        assertEquals("task: Banking\n  walk to 3269,3168,0\n", run("tick"));
        assertEquals("task: Banking\n  bank open\n", run("tick"));
        assertEquals("task: Banking\n  bank deposit inventory\n", run("tick"));
        assertEquals("task: Banking\n  bank close\n", run("tick"));
    }

    @Test
    void makingJuiceDepositsJuiceWithdrawsGlassesAndFruitThenUsesThePestle()
    {
        run("config botActivity MAKE", "start", "inv 233", "inv 10849", "bank 1919 9", "bank 10845 20");
        assertEquals("task: Making Juice\n  bank open\n", run("tick"));
        // The 10849 in hand is deposited. Item 233 is not in the deposit list and stays. Then 9 of
        // 1919 and 20 of 10845 are withdrawn.
        assertEquals("task: Making Juice\n  bank deposit all [10849]\n", run("tick"));
        assertEquals("task: Making Juice\n  bank withdraw 1919 x9\n", run("tick"));
        assertEquals("task: Making Juice\n  bank withdraw 10845 x20\n", run("tick"));
        // Counts the use lines printed in one tick by splitting on the phrase; here there are 18.
        assertEquals(18, run("tick").split("use 233 on 10845").length - 1);
    }

    @Test
    void makingJuiceBanksUnderTwoFruitAndWithdrawsMoreFruit()
    {
        run("config botActivity MAKE", "start", "inv 233", "inv 1919", "inv 10845");
        assertEquals("task: Making Juice\n  bank open\n", run("tick"));
        // With one 10845 held, the task opens the bank and withdraws 20 more.
        assertEquals("task: Making Juice\n  bank withdraw 10845 x20\n", run("tick"));
    }

    @Test
    void makingJuiceWithdrawsAMissingPestleThenUsesItOnFruitInEverySlot()
    {
        run("config botActivity MAKE", "start", "inv 10849 5", "inv 1919", "inv 10845 20", "bank 233");
        assertEquals("task: Making Juice\n  bank open\n", run("tick"));
        assertEquals("task: Making Juice\n  bank deposit all [10849]\n", run("tick"));
        // The absent 233 is withdrawn one at a time. On the next tick, each of the 20 held 10845
        // gets a use line.
        assertEquals("task: Making Juice\n  bank withdraw 233 x1\n", run("tick"));
        assertEquals(20, run("tick").split("use 233 on 10845").length - 1);
    }

    @Test
    void handingInWithdrawsAllJuiceThenWalksToTheTraderNotFound()
    {
        run("config botActivity EXCHANGE", "start", "bank 10849 5");
        assertEquals("task: Turning In Juice\n  bank open\n", run("tick"));
        assertEquals("task: Turning In Juice\n  bank withdraw all 10849\n", run("tick"));
        // After withdrawing every 10849, the task walks to 3287,3182,0.
        assertEquals("task: Turning In Juice\n  walk to 3287,3182,0\n", run("tick"));
    }




    @Test
    void infoBoxDrawsEachModesRowsAndNothingWhileHidden()
    {
        run("start", "inv 10845 2", "tick");
        String[] rows = rows();
        // Default mode paints 5 rows, and row 4 holds digits with optional commas. pickHerbs gives
        // 4 lines, breakDownHerbs gives 14, and hidepaint on gives none.
        assertEquals(5, rows.length);
        assertTrue(rows[4].matches("[\\d,]+"));
        assertEquals(4, run("config pickHerbs true", "paint").lines().count());
        assertEquals(14, run("config breakDownHerbs true", "paint").lines().count());
        assertEquals("", run("hidepaint on", "paint"));
    }
}
