/*
 * Turns game events into short lines of play-by-play commentary and passes each to a UI through
 * ui.report, which takes two strings that are identical everywhere except in comingToBat, where
 * batting averages are formatted differently in each. The game engine calls the overridden
 * Narrator methods as events happen; each reads what it needs from Game and Player, picks among
 * phrasings with the shared Random, and reports, sometimes also starting, pausing or stopping
 * background audio. Two fields carry state between calls: first_batter_of_inning, set by
 * startHalfInning and cleared by comingToBat, and batter_on_left, set by comingToBat and checked
 * by runnersLeadingOff. Because every choice draws from one Random in call order, a seeded
 * generator fed the same sequence of events yields the same narration. Static helpers at the end
 * turn averages and earned run averages into printable or speakable text.
 */
package baseball;

import java.io.Serializable;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Narrates the progress of a game to the user through a UI.
 */
public class BasicNarrator implements Narrator, Serializable {
    /**
     * Explicit serialization version; Java serialization compares it when reading a stored
     * BasicNarrator, so changing it makes streams written with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Text ads read aloud by playAd, which picks one uniformly with rand.nextInt(ads.length); an
     * embedded \n splits an ad into lines within a single report, and the comment above each entry
     * is only a label. Adding or removing entries needs no other change, because the length is
     * read at each pick.
     */
    public static final String ads[] = {
            // shampoo
            "The Sagebrush soap company and Jack Benny remind you that now is the hour to take a shower while the bloom is on the sage.",
            // manure association
            "The Knoxville area manure haulers association reminds you don't accept shampoo when you can get the real thing.",
            // Shop S Mart
            "When you shop, shop smart! Shop S Mart!",
            // Cook's pest control
            "Call Cook's pest control for all of your pest control needs. Lookie, lookie, lookie! Here comes Cookie. Cook's pest control!",
            // Gillette blue blades
            "Remember men! Look sharp, feel sharp, be sharp! Use Gillette blue blades, the sharpest blades ever honed!",
            // Field guide
            "Dandelion, clover, and onion, oh my! Learn about the cornucopia in your own backyard! Order a copy of the Peterson Field Guide to Edible Wild Plants today!",
            // Pet Care
            "Need pet care? Well, the solution is now here and for YOU to use!\nIntroducing Pet Care Plus, a place where you can drop of your pet for any amount of time that you need,\nand do what you need to do knowing that your pet is in good hands,\nand will have people looking after it 24 hours a day, seven days a week.\nAnd, for your first visit, everything is 50% off!\nJust call 111-111-1112! Or visit our store today!",
            // rhinegold beer
            "Drink Rhinegold beer! The dry beer!",
            // Camels
            "C A M E L S Camels! Smoke Camels! The best cigarette in the service!",
            // Old Pappy's
            "Old Pappy's cider has the smooth, apple taste that you'll love and a kick besides.\nDrink Old Pappy's!",
            // Blue coal
            "Blue coal is the best coal!\nKeep your home warm and at less cost with pure anthracite coal, Blue Coal.\nBuy Blue Coal from your authorized dealer today.",
            // Fresh O J
            "Drink fresh orange juice from Fresh O J today!",
            // Quality ice cream
            "Chocolate, vanilla, and banana, oh my!\nThree quality flavors from the Quality Ice Cream Company.\nGet yourself a treat today!",
            // Sir Gooney's
            "Taking it slow, grasping the club gently and focusing in on the ball,\nlining up the stroke, and in it goes! A goal accomplished!\nTreat your kids to some family fun and excitement at Sir Gooney's.\nIt's more than just mini golf!",
            // Kool cigarettes
            "Kool filtered cigarettes have the taste that's just right. Up your game to Kool!",
            // Swaggerty's Farm
            "When it comes to sausage folks round here agree, Swaggerty's Farm sausage is a slice of pure country!",
            // Stimulant
            "Feeling run down, worn out, and needing some extra pep?\nTry Doctor Gerhardt's All Natural Stimulant, a precise blend of natural plant extracts that is sure to put new bounce in your step.\nTry Doctor Gerhardt's All Natural Stimulant tomorrow!",
            // Laxative
            "When constipation is your problem, try Doctor Gerhardt's All Natural Laxative.\nIt is a gentle, fast acting, and effective laxative.\nOur many satisfied customers tell us that we are number one in number two!\nTry Doctor Gerhardt's All Natural Laxative tomorrow.",
            // Shaving cream
            "Use Doctor Gerhardt's Shaving Cream. Be nice and clean. Shave every day and you'll always look keen!" };
    /**
     * Adjectives for fastballs, drawn uniformly by speed_adjective only when pitch_to_contact
     * reports pitch type 0.
     */
    private static final String[] speed_adj = { "speedy", "lightening", "sizzling", "smoking", "blazing", "hard" };
    /**
     * Verbs for batted balls, drawn uniformly by hit_synonym for each grounder or line drive told
     * in pitch_to_contact.
     */
    private static final String[] hit_syn = { "hits", "sends", "smashes", "wallops", "crushes", "thumps" };
    /**
     * Verb phrases for base running; advanceRunners draws one per runner, so runners in the same
     * play can get different verbs.
     */
    private static final String[] runner_adj = { "runs for", "sprints for", "goes for", "flies to", "hustles for" };
    /**
     * Indexed by fielding position, 0 pitcher through 8 right field, the same numbering startGame
     * uses; defensiveRearrangement looks up the slot where it found a player, so the order must
     * follow Roster.atPos.
     */
    private static final String[] sub_pos = { "pitching", "catching", "at first", "at second", "at third", "at short",
            "in left", "in center", "in right" };
    /**
     * Each entry tells a whole stoppage, from cause to resumption, in one report; rainDelay picks
     * one uniformly, so a non-weather interruption can also come from that call.
     */
    private static final String[] delay_reason = {
        "A naked fan has jumped the fence!\nHe's streaking across the outfield with police in hot pursuit.\nWe'll return when the streaker is in custody.\nThe fellow has been escorted from the field and the game can resume.",
        "What's this? A cat on the grounds? No! That's a skunk!\nWe'll return when the critter is removed from the field.\nA brave and smelly grounds keeper has caught the skunk. The game resumes.",
        "As the rain begins to fall, the grounds crew pulls the tarp onto the field.\nWe'll return when the weather has improved.\nAnd now the game can resume.",
        "The rain is really coming down!\nWe'll return when the weather clears.\nAnd we're back.",
        "Lightening has been reported nearby and the players are leaving the field.\nFans are urged to get under cover.\nWe'll return when the threatening weather passes.\nWe're back."
    };

    /**
     * Starts true so the game's first batter gets the inning-opening line even before any reset;
     * startHalfInning sets it true again and comingToBat clears it after using it.
     */
    private boolean first_batter_of_inning = true;
    /**
     * Hitting side last accounted for. comingToBat sets it from the batter's natural hand, so
     * runnersLeadingOff reports a box change only when the game's current hitting side differs,
     * and then stores the new side so the move is told once.
     */
    private boolean batter_on_left = false;

    /**
     * Whether BasicNarrator may play "classic" radio ads through the UI.
     */
    private final boolean enableOldRadioAds;

    /**
     * Single source of all variety; each phrasing choice, and each getPlayerName call, advances
     * it, so reordering draws changes the text a given seed produces.
     */
    private final Random rand;

    /**
     * Customize whether BasicNarrator will play "classic" radio ads.
     *
     * @param enableOldRadioAds        customize whether classic radio ads are played
     */
    public BasicNarrator(boolean enableOldRadioAds) {
        // Unseeded generator, so narration differs between runs.
        this(enableOldRadioAds, new Random());
    }

    /**
     * Create a narrator with a specific random sequence and, by default, enable classic radio ads.
     *
     * @param random                random instance for use by the narrator
     */
    public BasicNarrator(Random random) {
        // Classic ads are enabled; passing a seeded Random here reproduces a run's narration.
        this(true, random);
    }

    /**
     * Customize the radio ad playback of a narrator with randomness injected into the algorithm.
     *
     * @param enableOldRadioAds        customize whether classic radio ads are played
     * @param random                   random number generator for the narrator
     */
    public BasicNarrator(boolean enableOldRadioAds, Random random) {
        // Stores the caller's generator itself, so draws made elsewhere on the same object shift
        // this narrator's choices.
        this.enableOldRadioAds = enableOldRadioAds;
        this.rand = random;
    }

    /**
     * Get a player description for use when interacting with them.
     *
     * @param p     player to describe
     * @return      a string containing an appropriate player description.
     */
    private static String getBatterDescription(Player p) {
        // Checks the combined case first so a left-handed switch hitter does not fall into the
        // plain lefty branch. Each phrase ends in a space so callers can append the name directly;
        // a right-handed hitter who does not switch gets "", leaving just the name. comingToBat
        // lowercases the phrase when it sits mid-sentence.
        if (p.isLefty() && p.isSwitchHitter()) {
            return "The left handed switch hitter ";
        } else if (p.isLefty()) {
            return "The lefty ";
        } else if (p.isSwitchHitter()) {
            return "The switch hitting ";
        }

        return "";
    }

    /**
     * Report on the current score to a player.
     *
     * @param game     the game the score comes from
     * @return         a description of the score in a string.
     */
    private String getScore(Game game) {
        StringBuilder score = new StringBuilder();
        // Team 1, the visitors per startGame, is named first. The coin flips are nested: at 0 to 0
        // the first branch wins half the time, otherwise the tie branch is tried with its own
        // flip, so a 0 to 0 game reads "scoreless" 1/2, "tied at 0" 1/4 and the full score 1/4 of
        // the time. An untied score draws nothing and gets the full form.
        if (game.getRuns(1) == 0 && game.getRuns(0) == 0 && rand.nextBoolean()) {
            score.append("Its a scoreless game.\n");
        } else if (game.getRuns(1) == game.getRuns(0) && rand.nextBoolean()) {
            score.append("We are tied at ").append(game.getRuns(1)).append(".\n");
        } else {
            score.append("The score is ").append(game.getTeam(1)).append(" ").
                    append(game.getRuns(1)).append(" and ").
                    append(game.getTeam(0)).append(" ").
                    append(game.getRuns(0)).append(".\n");
        }
        return score.toString();
    }

    /**
     * Generate a string containing a synonym describing hitting a ball.
     *
     * @return    a string describing hitting a ball.
     */
    private String hit_synonym() {
        // Uniform pick; the bound of nextInt is exclusive, so every entry, including the last, can
        // come up.
        return hit_syn[rand.nextInt(hit_syn.length)];
    }

    /**
     * Generate a string describing the speed of a ball.
     *
     * @return     a string describing how speedy a ball is.
     */
    private String speed_adjective() {
        return speed_adj[rand.nextInt(speed_adj.length)];
    }

    /**
     * Get a player's name, dropping the first part when the name has more than two parts.
     *
     * @param p    player to generate a name for
     * @return     name of the player.
     */
    private String getPlayerLastName(Player p) {
        // Splits on single spaces. A name of two parts comes back joined unchanged, so "A B" stays
        // "A B"; three or more parts drop only the first, so "A B C" becomes "B C".
        String name[] = p.getName().split(" ");
        StringBuilder last_name;
        if (name.length <= 2) {
            last_name = new StringBuilder(name[0]);
            last_name.append(" ").append(name[1]);
        } else {
            last_name = new StringBuilder(name[1]);
            for (int i = 2; i < name.length; ++i) {
                last_name.append(" ").append(name[i]);
            }
        }

        return last_name.toString();
    }

    /**
     * Get a name to refer to a player by.
     *
     * @param p    player in question
     * @return     string describing the players name.
     */
    private String getPlayerName(Player p) {
        // A coin flip per call between the shortened and the full name, so one player can be named
        // two ways in a single sentence; each call also consumes a draw from rand.
        if (rand.nextBoolean()) {
            return getPlayerLastName(p);
        } else {
            return p.getName();
        }
    }

    @Override
    public void rainDelay(UI ui) {
        // Starts the background audio before reporting, then tells one randomly chosen delay
        // story; both the stoppage and the resumption sit in that one report, so no later call
        // ends the delay.
        ui.start_background();
        String report = delay_reason[rand.nextInt(delay_reason.length)];
        ui.report(report, report);
    }

    @Override
    public void defensiveRearrangement(Game game, Player replacing, Player withdrawn, UI ui) {
        // Positions are looked up on the roster of the side in the field, the only side this
        // method describes.
        StringBuilder rearrange = new StringBuilder();
        Roster field_roster = game.getRoster(game.getSideFielding());
        // Look for player positions.
        int original_pos = -1;
        int updated_pos = -1;
        // Scans all nine positions and compares by reference, so a player counts as on the field
        // only if that same Player object sits at a position; each index keeps the last match.
        for (int i = 0; i < 9; ++i) {
            if (field_roster.atPos(i) == replacing) {
                original_pos = i;
            }
            if (field_roster.atPos(i) == withdrawn) {
                updated_pos = i;
            }
        }

        // replacing is absent from the field but withdrawn holds a position: replacing is said to
        // leave and withdrawn is named at that position, with the fielding team added on a coin
        // flip.
        if (original_pos == -1 && updated_pos != -1) {
            rearrange.append(getPlayerName(replacing)).append(" leaves the game.\n");
            rearrange.append(getPlayerName(withdrawn)).append(" is ").append(sub_pos[updated_pos]);
            if (rand.nextBoolean()) {
               rearrange.append(" for the ").append(game.getTeam(game.getSideFielding()));
            }
            rearrange.append(".\n");
        } else if (original_pos != -1 && updated_pos == -1) {
            // Mirror case: replacing holds a position and withdrawn does not, so withdrawn leaves
            // and replacing is named at replacing's position.
            rearrange.append(getPlayerName(withdrawn)).append(" leaves the game.\n");
            rearrange.append(getPlayerName(replacing)).append(" is ").append(sub_pos[original_pos]);
            if (rand.nextBoolean()) {
                rearrange.append(" for the ").append(game.getTeam(game.getSideFielding()));
            }
            rearrange.append(".\n");
        } else {
            // both players are on the field and swap positions
            rearrange.append(getPlayerName(withdrawn)).append(" takes over ").append(sub_pos[updated_pos]).append(" and ").
                    append(getPlayerName(replacing)).append(" is ").append(sub_pos[original_pos]).append(".\n");
        }
        ui.report(rearrange.toString(), rearrange.toString());
    }

    @Override
    public void pinchRunner(Game game, Player toRemove, Player replacement, UI ui) {
        // which base is the runner being removed from/for?
        int base = 0;
        // Only first and second are checked; if neither player is on them, the loop stops at 2 and
        // the runner is reported at third. Matching either player finds the base both before and
        // after the game puts the replacement on it.
        while (base < 2 && game.getRunner(base) != toRemove && game.getRunner(base) != replacement) {
            base++;
        }
        StringBuilder report = new StringBuilder(getPlayerName(replacement) + " will run for " + getPlayerName(toRemove) + " at ");
        if (base == 0) {
            report.append("first");
        } else if (base == 1) {
            report.append("second");
        } else {
            report.append("third");
        }
        report.append(".\n");
        ui.report(report.toString(), report.toString());
    }

    @Override
    public void pinchHitter(Game game, Player toRemove, Player replacement, UI ui) {
        // The description, the name and the spoken form of the new hitter's average (.305 becomes
        // "3 o 5") go into both report arguments, so the printed text also shows the spoken
        // average.
        String pinch = getBatterDescription(replacement) + getPlayerName(replacement) + " will pinch hit " +
                "for " + getPlayerName(toRemove) + ".\n" +
                "The new hitter bats " + format_batting_average_for_speech(replacement.batting_average()) + ".";
        ui.report(pinch, pinch);
    }

    @Override
    public void pitchingChange(Game game, Player in, Player out, UI ui) {
        // The player passed as in is named as leaving and out as the one taking the ball; only
        // out's hand is checked, adding a prefix for a lefty. Both use full names rather than
        // getPlayerName, so no random draw happens here.
        String substitution = "Thats it for " + in.getName() + ".\n" +
                "Taking the ball for the " + game.getTeam(game.getSideFielding()) +
                " is " + (out.isLefty() ? "left handed hurler " : "") + out.getName() + ".\n";
        ui.report(substitution, substitution);
    }

    @Override
    public void advanceRunnersNoContest(Player batting[], Player[] running, UI ui) {
        String announcement = null;
        // Counts occupied entries of running; only indices 0 to 2 are read, so running needs at
        // least three elements.
        int number_of_baserunners = 0;
        for (int i = 0; i < 3; ++i) {
            if (running[i] != null) {
                ++number_of_baserunners;
            }
        }

        // With two or more runners one of four generic lines is used; rand.nextInt(4) gives 0 to 3
        // and 3 lands on default.
        if (number_of_baserunners > 1) {
            int roll = rand.nextInt(4);
            switch (roll) {
            case 0:
                announcement = "The runners go station to station.";
                break;
            case 1:
                announcement = "The runners move up.";
                break;
            case 2:
                announcement = "Everyone advances on the base pads.";
                break;
            default:
                announcement = "Everyone moves up a bag.";
            }
        } else {
            // With at most one runner, the first non-null of running[1] and running[2] gets a
            // personal line; index 1 is told as reaching second and index 2 as reaching third, and
            // break ends the loop after that one runner.
            for (int i = 1; i < 3; ++i) {
                if (running[i] != null) {
                    if (rand.nextBoolean()) {
                        // move up
                        announcement = getPlayerName(running[i]) + " moves up.";
                        break;
                    } else {
                        // move on
                        announcement = getPlayerName(running[i]) + " advances to";
                        if (i == 1) {
                            announcement += " second.";
                            break;
                        } else {
                            announcement += " third.";
                            break;
                        }
                    }
                }
            }
        }
        // batting[2] is told as scoring, on its own line after any advance line, or alone when
        // nothing else was said.
        if (batting[2] != null) {
            String run_home = getPlayerName(batting[2]) + " crosses home plate.";
            if (announcement == null) {
                announcement = run_home;
            } else {
                announcement = announcement + "\n" + run_home;
            }
        }
        // With no runner and no scorer the announcement stays null and nothing is reported.
        if (announcement != null) {
            ui.report(announcement, announcement);
        }
    }

    @Override
    public void advanceRunners(Player[] batting, Player[] running, UI ui) {
        String new_loc = null;
        // Counts down from 3 so lines come out from home to first: scorer, then runners reaching
        // third, second and first. Index 3 stands for batting[2] going home, and running[i] is
        // told as reaching base i+1. Example: batting[2]=X and running[0]=Y gives "X runs for
        // home!\nY goes for first!", with the verbs drawn per line.
        for (int i = 3; i >= 0; --i) {
            if (i == 3 && batting[2] != null) {
                // batter run home
                new_loc = getPlayerName(batting[2]) + " " + runner_adj[rand.nextInt(runner_adj.length)] + " home!";
            }
            else if (i == 2 && running[2] != null) {
                // Runner moving to third, personalize typical speech.
                String move =  getPlayerName(running[2]) + " " + runner_adj[rand.nextInt(runner_adj.length)] + " third!";
                if (new_loc != null) {
                    new_loc += "\n" + move;
                } else {
                    new_loc = move;
                }
            }
            else if (i == 1 && running[1] != null) {
                // runner moving to second, personalize typical speech.
                String move =  getPlayerName(running[1]) + " " + runner_adj[rand.nextInt(runner_adj.length)] + " second!";
                if (new_loc != null) {
                    new_loc += "\n" + move;
                } else {
                    new_loc = move;
                }
            }
            else if (i == 0 && running[0] != null) {
                String move =  getPlayerName(running[0]) + " " + runner_adj[rand.nextInt(runner_adj.length)] + " first!";
                if (new_loc != null) {
                    new_loc += "\n" + move;
                } else {
                    new_loc = move;
                }
            }
        }

        // Nothing is reported when every slot is empty.
        if (new_loc != null) {
            ui.report(new_loc, new_loc);
        }
    }

    @Override
    public void runnersLeadingOff(Game game, UI ui) {
        StringBuilder report = new StringBuilder();
        // Runs before the lead-off check and reports in its own call, so a switch of batter's box
        // is told even when no runner leads off.
        if (this.batter_on_left != game.currentBatterHittingLeft()) {
            this.batter_on_left = game.currentBatterHittingLeft();
            StringBuilder batting_side = new StringBuilder();
            batting_side.append("The hitter moves into the ").append(batter_on_left ? "left" : "right").append(" handers box.\n");
            ui.report(batting_side.toString(), batting_side.toString());
        }
        int leading_off = 0;
        int stealing = 0;
        int runner_count = 0;
        // Counts over first, second and third (0 to 2) the bases where a runner is stealing,
        // leading off, or present at all; the branches below compare these counts.
        for (int i = 0; i < 3; ++i) {
            stealing += (game.isStealingFrom(i) ? 1 : 0);
            leading_off += (game.isLeadingOff(i) ? 1 : 0);
            runner_count += (game.runnerOn(i) ? 1 : 0);
        }
        // No leads: return without a report, after any box-change report above.
        if (leading_off == 0) {
            return;
        } else {
            String runner_on = "second";
            // One runner leading: the base is named only when more than one base is occupied,
            // since with a lone runner "the bag" is unambiguous. A stealing runner gets one of two
            // aggressive-lead lines, otherwise one of two ordinary ones; break stops at the first
            // leader found.
            if (leading_off == 1) {
                // Only one runner leading off.
                for (int i = 0; i < 3; ++i) {
                    if (game.isLeadingOff(i)) {
                        if (i == 0) {
                            runner_on = "first";
                        } else if( i == 1){
                            runner_on = "second";
                        } else {
                            runner_on = "third";
                        }
                        if (game.isStealingFrom(i)) {
                            if (rand.nextBoolean()) {
                                report.append(getPlayerName(game.getRunner(i))).append(" has an aggressive lead");
                                if (runner_count > 1) {
                                    report.append(" at ").append(runner_on);
                                }
                            } else {
                                report.append(getPlayerName(game.getRunner(i))).append(" is a long way off ");
                                if (runner_count > 1) {
                                    report.append(runner_on);
                                } else {
                                    report.append("the bag");
                                }
                            }
                            report.append(".");
                        } else if (rand.nextBoolean()) {
                            report.append(getPlayerName(game.getRunner(i))).append(" takes a couple steps off the ");
                            if (runner_count > 1) {
                                report.append(runner_on).append(" base bag.");
                            } else {
                                report.append("bag.");
                            }
                        } else {
                            report.append(getPlayerName(game.getRunner(i))).append(" leads off the ");
                            if (runner_count > 1) {
                                report.append(runner_on).append(" base bag.");
                            } else {
                                report.append("bag.");
                            }
                        }
                        break;
                    }
                }
            } else if (stealing == runner_count) {
                // everyone long lead.
                if (rand.nextBoolean()) {
                    // Reached with two or more leaders when the stealing count equals the runner
                    // count, so every runner is told as taking a long lead, in one of three
                    // phrasings.
                    report.append("The runners are a long way off ");
                    if (rand.nextBoolean()) {
                        report.append("their bags.");
                    } else {
                        report.append("the base pads.");
                    }
                } else {
                    report.append("The runners have aggressive leads.");
                }
            } else if (leading_off == runner_count && stealing == 0) {
                // Every runner leads and none steals: one group line.
                report.append("The runners lead off.");
            } else if (runner_count > 0){
                // People stealing and people not.
                for (int i = 0; i < 3; ++i) {
                    // Mixed leads, listed base by base from first. leading_off is decremented
                    // before punctuation, so the number still to come picks the separator: more
                    // than one gives ", ", one gives " and ", none gives "." and ends the loop.
                    // Example with three leaders: "A leads off first, B steps away from second and
                    // C is a long way off third."
                    if (game.isLeadingOff(i)) {
                        String bag = "";
                        if (i == 1) {
                            bag = "second";
                        } else if (i == 2) {
                            bag = "third";
                        } else {
                            bag = "first";
                        }
                        --leading_off;
                        if (game.isStealingFrom(i)) {
                            if (rand.nextBoolean()) {
                                report.append(getPlayerName(game.getRunner(i))).append(" is a long way off ");
                            } else {
                                report.append(getPlayerName(game.getRunner(i))).append(" has an aggressive lead at ");
                            }
                            report.append(bag);
                        } else if (rand.nextBoolean()){
                            report.append(getPlayerName(game.getRunner(i))).append(" steps ");
                            report.append(rand.nextBoolean() ? "away from " : "off ");
                            report.append(bag);
                        } else {
                            report.append(getPlayerName(game.getRunner(i))).append(" leads ");
                            report.append(rand.nextBoolean() ? "at " : "off ");
                            report.append(bag);
                        }
                        if (leading_off == 0) {
                            report.append(".");
                            break;
                        } else if (leading_off > 1) {
                            report.append(", ");
                        } else {
                            report.append(" and ");
                        }
                    }
                }
            }
            // The whole lead description goes out as a single report.
            ui.report(report.toString(), report.toString());
        }
    }

    @Override
    public void inFielderMissesBall(Player fielder, boolean infield_fly, UI ui) {
        String report = "";
        // The quality word and the sentence choice are both drawn before any branch, so each call
        // uses two draws even when the chosen sentence has no quality word. nextInt(4) yields 0 to
        // 3 and 0 falls to default, giving the four sentences equal weight. infield_fly selects
        // the airborne wording, otherwise the ground-ball wording.
        String[] quality = { "hard hit", "well struck", "solidly smote" };
        int struck = rand.nextInt(quality.length);
        int choice = rand.nextInt(4);
        if (infield_fly) {
            switch (choice) {
            case 1:
                report = getPlayerName(fielder) + " can't reach the ball!";
                break;
            case 2:
                report = "A " + quality[struck] + " ball streaks by " + getPlayerName(fielder) + "!";
                break;
            case 3:
                report = "A " + quality[struck] + " ball sails past " + getPlayerName(fielder) + "!";
                break;
            default:
                report = "A " + quality[struck] + " ball sails over " + getPlayerName(fielder) + "!";
            }
        } else {
            switch (choice) {
            case 1:
                report = getPlayerName(fielder) + " has no chance!";
                break;
            case 2:
                report = "A " + quality[struck] + " ball bounces past " + getPlayerName(fielder) + "!";
                break;
            case 3:
                report = "A " + quality[struck] + " ball races by " + getPlayerName(fielder) + "!";
                break;
            default:
                report = "A " + quality[struck] + " ball eludes " + getPlayerName(fielder) + "!";
            }
        }
        ui.report(report, report);
    }

    @Override
    public void outFielderMissesBall(Game game, Player fielder, boolean fly, UI ui) {
        // Outfield naming below follows position codes: 6 reads as left and 7 as center, and any
        // other position, not only 8, reads as right. Left and right get a long or short form by
        // coin flip; center is always "center field".
        String report = "";
        String out_field = "";
        // position 6 is left field, 7 is center field
        if( fielder.getPosition() == 6){
            if (rand.nextBoolean()) {
                out_field = "left field";
            } else {
                out_field = "left";
            }
        } else if (fielder.getPosition() == 7) {
            out_field = "center field";
        } else {
            if (rand.nextBoolean()) {
                out_field = "right field";
            } else {
                out_field = "right";
            }
        }
        if (fly) {
            // A fly ball with the outfield at normal depth gets one of three mishaps; any other
            // disposition, which reportOutfieldDisposition tells as the outfield having come in,
            // gets the long-fly-over-them line.
            if (game.getOutfieldDisposition() == Enums.OUTFIELD_NORMAL) {
                int choice = rand.nextInt(3);
                if (choice == 0) {
                    report = getPlayerName(fielder) + " in " + out_field + " loses the ball in the sun!";
                } else if (choice == 1) {
                    report = "In " + out_field + " " + getPlayerName(fielder) + " dives for the ball but its too far!";
                } else {
                    report = getPlayerName(fielder) + " in " + out_field + " runs for the ball where it lands in the outfield grass.";
                }
            } else {
                report = "Its a long fly ball into " + out_field + ".\n" + getPlayerName(fielder) + " is chasing it down.";
            }
        } else {
            // Ground ball: six equal choices; the last two name the field but not the fielder, so
            // getPlayerName is not called for them.
            int choice = rand.nextInt(6);
            if (choice == 0) {
                report = getPlayerName(fielder) + " runs for the ball in " + out_field + ".";
            } else if ( choice == 1) {
                report = "The ball takes a bad hop past " + getPlayerName(fielder) + " in " + out_field + ".";
            } else if( choice == 2) {
                report = "The ball rolls past " + getPlayerName(fielder) + " in " + out_field + ".";
            } else if (choice == 3) {
                report = "The ball comes up short for " + getPlayerName(fielder) + " in " + out_field + ".";
            } else if (choice == 4) {
                report = "Its a blooper into " + out_field + ".";
            } else {
                report = "The ball shoots into " + out_field + ".";
            }
        }
        ui.report(report, report);
    }

    @Override
    public void pickOffPlay(Player basecoach, Player target, int base, boolean runner_safe, boolean throw_wide, UI ui) {
        // first, describe throw
        String which_base = getPlayerName(basecoach) + " throws";
        // base 0 is first, 1 second, and any other value is told as third. The throw and its
        // outcome go out as two separate reports.
        if (base == 0) {
            which_base += " to first.";
        } else if (base == 1) {
            which_base += " to second.";
        } else {
            which_base += " to third.";
        }
        ui.report(which_base, which_base);

        // T H E   F O L L O W   T H R O W
        String follow_throw;
        // A wide throw is reported before runner_safe is looked at, so it wins when both are set.
        if (throw_wide) {
            follow_throw = "A wild throw!";
        } else if (runner_safe) {
            follow_throw = "The runner is back in safe!";
        } else {
            follow_throw = getPlayerName(target) + " gets picked off!";
        }
        ui.report(follow_throw, follow_throw);
    }

    @Override
    public void outFielderCatchesBall(Player fielder, boolean fly, UI ui) {
        // Same field naming as outFielderMissesBall: 6 left, 7 center, anything else right.
        String report = "";
        String out_field = "";
        // position 6 is left field, 7 is center field
        if( fielder.getPosition() == 6){
            if (rand.nextBoolean()) {
                out_field = "left field";
            } else {
                out_field = "left";
            }
        } else if (fielder.getPosition() == 7) {
            out_field = "center field";
        } else {
            if (rand.nextBoolean()) {
                out_field = "right field";
            } else {
                out_field = "right";
            }
        }

        if (fly) {
            String[] descriptors = {
                "squares up the can of corn",
                "squares up the ball",
                "squares it up",
                "squares up the ball and splash into the glove",
                "squares up the ball and splash into the leather",
                "squares it up and splash into the glove",
                "gets under it and splash into the glove",
                "gets under it and splash into the leather",
                "gets under the can of corn",
                "catches it",
                "snags the ball",
                "snags it",
                "catches the ball"
            };
            // Three sentence shapes put the field at the start, middle or end; the descriptor is
            // drawn separately from the thirteen entries, so any shape can pair with any phrase.
            int choice = rand.nextInt(3);
            if (choice == 0) {
                // beginning of sentence
                report = getPlayerName(fielder) + " in " + out_field + " ";
                report += descriptors[rand.nextInt(descriptors.length)] + " for the out.";
            } else if (choice == 1) {
                // middle of sentence
                report = getPlayerName(fielder) + " ";
                report += descriptors[rand.nextInt(descriptors.length)] + " in " + out_field + " for the out.";
            } else {
                // end of sentence.
                report = "In " + out_field + " ";
                report += getPlayerName(fielder) + " " + descriptors[rand.nextInt(descriptors.length)] + " for the out.";
            }
        } else {
            // ground ball.
            int choice = rand.nextInt(5);
            // Ground ball: five equal phrasings, each naming both the fielder and the field.
            if (choice == 0) {
                report = getPlayerName(fielder) + " stops the ball in " + out_field + ".";
            } else if (choice == 1) {
                report = getPlayerName(fielder) + " scoops up the ball in " + out_field + ".";
            } else if (choice == 2) {
                report = "The ball rolls to " + getPlayerName(fielder) + " in " + out_field + " where its scooped up.";
            } else if (choice == 3) {
                report = "The ball rolls to " + getPlayerName(fielder) + " in " + out_field + ".";
            } else {
                report = "The ball is picked up in " + out_field + " by " + getPlayerName(fielder) + ".";
            }
        }
        ui.report(report, report);
    }

    @Override
    public void throwOutRunner(Player fielder, Player basecoach, Player runner, int base, boolean forced, UI ui) {
        // Builds "fielder throws to basecoach", then a force-out or tag-out clause; base 0 to 3
        // names first, second, third or home, and any other value adds no base.
        StringBuilder throw_out = new StringBuilder();
        throw_out.append(getPlayerName(fielder));
        throw_out.append(" throws to ");
        throw_out.append(getPlayerName(basecoach));
        if (forced) {
            throw_out.append(" to force out the runner ");
        } else {
            throw_out.append(" who tags out the runner ");
        }

        switch (base) {
            case 0:
                throw_out.append("at first!");
                break;
            case 1:
                throw_out.append("at second!");
                break;
            case 2:
                throw_out.append("at third!");
                break;
            case 3:
                throw_out.append("at home!");
                break;
            default:
        }

        ui.report(throw_out.toString(), throw_out.toString());

    }

    /**
     * Play an ad to the user.
     *
     * @param ui    the user interface of the application
     * @precondition    ui is not null
     */
    public void playAd(UI ui) {
        // && short-circuits, so the 1 in 3 roll is drawn only when radio ads are enabled. On a hit
        // the sponsor line is reported, background audio paused, the radio ad played and the
        // background resumed, in that order; otherwise, or with ads disabled, a text ad from ads
        // is read. Every call therefore yields some ad.
        if (enableOldRadioAds && rand.nextInt(3) == 0) {
            String sponsor = "And now a word from our sponsor.";
            ui.report(sponsor, sponsor);
            ui.pause_background();
            ui.playRadioAd();
            ui.resume_background();
        } else {
            String narrator_speech = ads[rand.nextInt(ads.length)];
            ui.report(narrator_speech, narrator_speech);
        }
    }

    /**
     * Get a team statistics of a team for printing/speaking.
     *
     * @param g the game instance we are interested in.
     * @param team the team we desire to report statistics on
     * @return a report on runs, hits, and left on base.
     */
    private static String teamStatsLine(Game g, int team) {
        // Singular and plural follow each count. Example: 1 run, 3 hits and 2 left on base give "1
        // run on 3 hits and 2 left on base." The left-on-base count has no singular form.
        StringBuilder statsLine = new StringBuilder();
        statsLine.append(g.getRuns(team));
        statsLine.append(g.getRuns(team) == 1 ? " run on " : " runs on ");
        statsLine.append(g.getHits(team));
        statsLine.append(g.getHits(team) == 1 ? " hit and " : " hits and ");
        statsLine.append(g.leftOnBase(team)).append(" left on base.");

        return statsLine.toString();
    }

    @Override
    public void startHalfInning(Game game, UI ui) {
        // Reset so the next comingToBat uses the inning-opening wording.
        first_batter_of_inning = true;
        int key = game.getHalfInning();
        // The half-inning number packs two values: key / 2 is the zero-based inning and key % 2
        // the half, 0 top and 1 bottom. Example: key 5 gives inning 2, told as "third", in the
        // bottom half.
        int inning = key / 2;
        int whichHalf = key % 2;
        int battingTeam;
        // battingTeam ends up equal to whichHalf and is used below as the fielding side: the
        // opening line names team (battingTeam + 1) % 2 as batting, and the first-inning pitcher
        // comes from team battingTeam's roster.
        if (whichHalf == 0) {
            battingTeam = 0;
        } else {
            battingTeam = 1;
        }

        String last_half_recap;
        // Runs at the top of every inning after the first, so a recap follows each complete
        // inning. Example: key 2 gives inning 1 and "After 1 inning of play"; key 4 gives "After 2
        // innings".
        if (battingTeam == 0 && key > 0) {
            last_half_recap = "After " + inning + (inning > 1 ? " innings " : " inning ") + "of play the " +
                    game.getTeam(0) + " have " + teamStatsLine(game, 0);
            ui.report(last_half_recap, last_half_recap);

            last_half_recap = "The " + game.getTeam(1) + " have " + teamStatsLine(game, 1);
            ui.report(last_half_recap, last_half_recap);
        }

        // play an advertisement
        if (key > 0) {
            // An ad separates every half inning except the opening one; startGame calls playAd
            // itself.
            playAd(ui);
        }
        // describe the half inning just starting.
        String speech = "The " + game.getTeam((battingTeam + 1) % 2) + " bat in the ";
        speech += (whichHalf == 0 ? "top" : "bottom");
        speech += " of the ";
        // Ordinals match the zero-based inning, so inning 0 is "first"; from inning 18, the
        // nineteenth, a fixed quip replaces the ordinal.
        if (inning == 0) {
            speech += "first.";
        }
        if (inning == 1) {
            speech += "second.";
        }
        if (inning == 2) {
            speech += "third.";
        }
        if (inning == 3) {
            speech += "fourth.";
        }
        if (inning == 4) {
            speech += "fifth.";
        }
        if (inning == 5) {
            speech += "sixth.";
        }
        if (inning == 6) {
            speech += "seventh.";
        }
        if (inning == 7) {
            speech += "eighth.";
        }
        if (inning == 8) {
            speech += "ninth.";
        }
        if (inning == 9) {
            speech += "tenth.";
        }
        if (inning == 10) {
            speech += "eleventh.";
        }
        if (inning == 11) {
            speech += "twelfth.";
        }
        if (inning == 12) {
            speech += "thirteenth.";
        }
        if (inning == 13) {
            speech += "fourteenth.";
        }
        if (inning == 14) {
            speech += "fifteenth.";
        }
        if (inning == 15) {
            speech += "sixteenth.";
        }
        if (inning == 16) {
            speech += "seventeenth.";
        }
        if (inning == 17) {
            speech += "eighteenth.";
        }
        if (inning >= 18) {
            speech += "longest game I've ever seen!";
        }

        // No score at the very first half, when nothing has happened yet.
        if (game.getHalfInning() > 0) {
            speech += "\n" + getScore(game);
        }
        // Only in the first inning, in both halves, is the fielding side's starting pitcher
        // introduced, with the earned run average in spoken form, for example 3.5 as "3 point 5
        // 0"; a lefty gets a "southpaw" prefix.
        if (inning == 0) {
            // first inning. So, who is starting on this pitch?
            Player starter = game.getRoster(battingTeam).atPos(Enums.POS_PITCHER);
            speech += (starter.isLefty() ? "\nThe southpaw " : "\n") + starter.getName() + " takes the mound for the " +
                    game.getTeam(battingTeam) + " with an earned run average of " +
                    format_era(starter.era()) + ".";
        }
        ui.report(speech, speech);

        // from the bottom of the ninth on, if team 0 is behind, start a dramatic exciting background tune.
        if (inning >= 8 && battingTeam == 1 && game.getRuns(0) < game.getRuns(1)) {
            // inning >= 8 is the ninth or later because inning is zero-based, and battingTeam 1 is
            // the bottom half, when team 0 bats; the check follows the report, so the music starts
            // after the inning announcement.
            ui.start_charge_background_effect();
        }
    }

    @Override
    public void endGame(Game game, UI ui) {
        StringBuilder report = new StringBuilder();
        for (int bat_team = 0; bat_team < 2; ++bat_team) {
            // Checked for each team index; the perfect-game test is repeated below and takes
            // precedence over the no-hitter wording.
            if (game.getRecordKeeper().isPerfectGame(bat_team) || game.getRecordKeeper().isNoHitter(bat_team)) {
                Set<String> pitchers = game.getRecordKeeper().getPitchers(bat_team);
                StringBuilder pitcher_names = new StringBuilder();
                // Joins the pitcher set in its iteration order: the first name bare, middle names
                // after ", ", the last after " and ", so three give "A, B and C". j ends as the
                // count, and more than one pitcher adds "combined".
                int j = 0;
                for (String p : pitchers) {
                    if (j == 0) {
                        pitcher_names.append(p);
                    } else if (j < pitchers.size() - 1) {
                        pitcher_names.append(", ").append(p);
                    } else {
                        pitcher_names.append(" and ").append(p);
                    }
                    ++j;
                }

                report.append(game.getTeam(bat_team));
                report.append(" finish one for the record books as ");
                report.append(pitcher_names);
                report.append(" throw a");
                if (j > 1) {
                    report.append(" combined");
                }
                if (game.getRecordKeeper().isPerfectGame(bat_team)) {
                    report.append(" perfect game ");
                } else {
                    report.append(" no hitter ");
                }
                report.append("against the ");
                report.append(game.getTeam((bat_team + 1) % 2));
                report.append(".\n");
            }
        }

        // Who wins?
        if (game.getRuns(0) > game.getRuns(1)) {
            // Team 0 is named only with strictly more runs; otherwise team 1 is named.
            report.append(game.getTeam(0)).append(" take the game.\n");
        } else {
            report.append(game.getTeam(1)).append(" take the game.\n");
        }
        report.append("Final statistics for the ");
        report.append(game.getTeam(0));
        report.append(" are ");
        report.append(teamStatsLine(game, 0));
        report.append("\nThe ");
        report.append(game.getTeam(1));
        report.append(" have ");
        report.append(teamStatsLine(game, 1));
        report.append("\nThe final score is ");
        // Team 1 is listed first in the final score, as in getScore.
        report.append(game.getTeam(1)).append(" ").append(game.getRuns(1)).append(" and ");
        report.append(game.getTeam(0)).append(" ").append(game.getRuns(0)).append(".\n");
        report.append("Thanks for joining us and we'll see you next time!\n");

        ui.report(report.toString(), report.toString());
        // Background audio stops only after the final report has been sent.
        ui.stop_background();
    }

    /**
     * Turn a number of wins into a string the narrator can speak properly.
     *
     * @param wins number of wins a team has on record
     * @return the wins as a string
     */
    private String winString(int wins) {
        String wins_string;
        // Zero and one are spelled out for speech; larger counts use digits, so 12 gives "12
        // wins".
        if (wins == 0) {
            wins_string = "no wins";
        } else if (wins == 1) {
            wins_string = "one win";
        } else {
            wins_string = wins + " wins";
        }
        return wins_string;
    }

    /**
     * Turn a number of losses into a string the narrator can speak properly.
     *
     * @param losses number of losses a team has on record
     * @return the losses as a string
     */
    private String lossesString(int losses) {
        String losses_string;
        // Same scheme as winString: 0 gives "no losses", 1 "one loss", 7 "7 losses".
        if (losses == 0) {
            losses_string = "no losses";
        } else if (losses == 1) {
            losses_string = "one loss";
        } else {
            losses_string = losses + " losses";
        }
        return losses_string;
    }

    @Override
    public void startGame(Game game, UI ui) {
        // Background audio starts before any speech.
        ui.start_background();

        // team 1 is the visiting team, team 0 the home team
        StringBuilder speech = new StringBuilder("Its a beautiful day for a game between the visiting ").append(game.getTeam(1)).
                append(" and home ").append(game.getTeam(0)).append(".\n").
                append("The ").append(game.getTeam(1)).append(" start this contest with ").
                append(winString(game.getWins(1))).append(" and ").
                append(lossesString(game.getLosses(1))).append(".\n").
                append("The ").append(game.getTeam(0)).append(" have ").
                append(winString(game.getWins(0))).append(" and ").
                append(lossesString(game.getLosses(0))).append(".\n");
        // Lineups go team 0 first, then team 1, nine batting slots each.
        for (int bat_team = 0; bat_team < 2; ++bat_team) {
            speech.append("Here is the starting lineup for the ").append(game.getTeam(bat_team)).append(".\n");
            for (int order_pos = 0; order_pos < 9; ++order_pos) {
                Player p = game.getBatter(bat_team, order_pos);
                // The leadoff hitter is "Leading off" on a coin flip, otherwise the else branch
                // writes "Batting first". For slots 1 to 8 the short-circuit skips the flip and
                // the else branch writes "Batting " before the ordinal below; slot 3 picks
                // "cleanup" or "fourth" by another flip.
                if (order_pos == 0 && rand.nextBoolean()) {
                    speech.append("Leading off");
                } else {
                    speech.append("Batting ");
                    if (order_pos == 0) speech.append("first");
                }
                if (order_pos == 1) {
                    speech.append("second");
                }
                if (order_pos == 2) {
                    speech.append("third");
                }
                if (order_pos == 3) {
                    if (rand.nextBoolean()) {
                        speech.append("cleanup");
                    } else {
                        speech.append("fourth");
                    }
                }
                if (order_pos == 4) {
                    speech.append("fifth");
                }
                if (order_pos == 5) {
                    speech.append("sixth");
                }
                if (order_pos == 6) {
                    speech.append("seventh");
                }
                if (order_pos == 7) {
                    speech.append("eighth");
                }
                if (order_pos == 8) {
                    speech.append("ninth");
                }
                speech.append(" and ");
                // Position codes follow sub_pos: 0 pitcher, 1 catcher, 2 to 5 first, second, third
                // and short stop, 6 left, 7 center, 8 right.
                if (p.getPosition() == 1) {
                    speech.append("catching");
                }
                if (p.getPosition() == 0) {
                    speech.append("pitching");
                }
                if (p.getPosition() == 2) {
                    speech.append("at first base");
                }
                if (p.getPosition() == 3) {
                    speech.append("at second base");
                }
                if (p.getPosition() == 4) {
                    speech.append("at third base");
                }
                if (p.getPosition() == 5) {
                    speech.append("at short stop");
                }
                if (p.getPosition() == 6) {
                    speech.append("in left");
                }
                if (p.getPosition() == 8) {
                    speech.append("in right");
                }
                if (p.getPosition() == 7) {
                    speech.append("in center");
                }
                speech.append(" is ").append(p.getName());
                // A non-null wasReplacedBy adds the player this one replaced on the roster.
                if (game.wasReplacedBy(p) != null) {
                    speech.append(" replacing ").append(game.wasReplacedBy(p).getName()).append(" in the roster");
                }
                speech.append(".\n");
            }
        }
        // The whole pregame lineup is a single report, followed by the pregame ad.
        ui.report(speech.toString(), speech.toString());

        // Chance to play an ad before the game begins.
        playAd(ui);

        // Wind is described only when there is some; any value other than blowing out is told as
        // blowing in, in one of three phrasings.
        if (game.getWind() != Enums.NO_WIND) {
            StringBuilder windReport = new StringBuilder();
            int roll = rand.nextInt(3);
            switch (roll) {
                case 0:
                    windReport.append("A breeze").append(game.getWind() == Enums.WIND_BLOWING_OUT ? " out of " : " into ");
                    windReport.append("the park will influence today's game.");
                    break;
                case 1:
                    windReport.append("The wind will").append(game.getWind() == Enums.WIND_BLOWING_OUT ? " help balls out of " : " keep balls in ");
                    windReport.append("the park today.");
                    break;
                default:
                    windReport.append("Today's zephyr is a ").append(game.getWind() == Enums.WIND_BLOWING_OUT ? "hitter's " : "pitcher's ");
                    windReport.append("friend.");

            }
            ui.report(windReport.toString(), windReport.toString());
        }
    }

    @Override
    public void announcePitch(Game game, UI ui) {
        // Nothing is said at 0 and 0, so the first pitch of an at-bat gets no count.
        if (game.getBalls() + game.getStrikes() == 0) return;
        String report;
        // Branches run in order: full count, then a 1 and 1 special that fires only on a coin flip
        // and otherwise falls through, then an even split between the "Here comes the 2 and 1"
        // style and a spelled-out form. Example of the spelled form for 0 balls and 2 strikes: "No
        // balls and 2 strikes".
        if (game.getBalls() == 3 && game.getStrikes() == 2) {
            if(rand.nextBoolean()){
                report = "Its a full count.";
            } else {
                report = "Full count!";
            }
        } else if (game.getBalls() == 1 && game.getStrikes() == 1 && rand.nextBoolean()) {
            if(rand.nextBoolean()){
                report = "The count is a ball and a strike";
            } else {
                report = "Its a ball and a strike";
            }
        } else if (rand.nextBoolean()) {
            report = "Here comes the " + game.getBalls() + " and " + game.getStrikes();
        } else {
            report = "";
            if (game.getBalls() == 0) {
                report = "No balls and ";
            } else if (game.getBalls() == 1) {
                report = game.getBalls() + " ball and ";
            } else {
                report = game.getBalls() + " balls and ";
            }
            if (game.getStrikes() == 0) {
                report += "no strikes";
            } else if (game.getStrikes() == 1) {
                report += game.getStrikes() + " strike";
            } else {
                report += game.getStrikes() + " strikes";
            }
        }

        ui.report(report, report);
    }

    @Override
    public void comingToBat(Game game, UI ui) {
        // The next batter feeds the on-deck line; the current batter's natural hand is stored in
        // batter_on_left for runnersLeadingOff.
        Player on_deck = game.nextBatter();
        Player batter = game.currentBatter();
        batter_on_left = batter.isLefty();
        String batterSpeech, batter_description, onDeckSpeech, batter_print, onDeckPrint;

        // Speech and print strings are built in parallel and differ only in how averages are
        // written: spoken .305 is "3 o 5", printed it is "0.305" with the default locale's decimal
        // mark.
        batter_description = getBatterDescription(batter);

        String where_runners;
        // The first batter after startHalfInning gets the inning-opening sentence, and the flag is
        // cleared so later batters get "Coming to the plate".
        if (first_batter_of_inning) {
            // describe new inning
            batterSpeech = batter_description + batter.getName() + " starts this inning for the " + game.getTeamBatting() +
                    " with a batting average of " + format_batting_average_for_speech(batter.batting_average()) + ".\n";

            batter_print = batter_description + batter.getName() + " starts this inning for the " + game.getTeamBatting() +
                    " with a batting average of " + format_batting_average_for_print(batter.batting_average()) + ".\n";
            first_batter_of_inning = false;
        } else {
            // describe this plate appearance
            batterSpeech = "Coming to the plate is " + batter_description.toLowerCase() + batter.getName() + " batting " +
                    format_batting_average_for_speech(batter.batting_average()) + ".\n";

            batter_print = "Coming to the plate is " + batter_description.toLowerCase() + batter.getName() + " batting " +
                    format_batting_average_for_print(batter.batting_average()) + ".\n";
        }
        onDeckSpeech = batterSpeech + "On deck is " + on_deck.getName() + " batting " + format_batting_average_for_speech(on_deck.batting_average()) + ".\n";
        onDeckPrint = batter_print + "On deck is " + on_deck.getName() + " batting " + format_batting_average_for_print(on_deck.batting_average()) + ".\n";
        // With no outs and the bases empty only the batter and on-deck lines go out.
        if (game.getOuts() == 0 && !game.runnerOn(0) && !game.runnerOn(1) && !game.runnerOn(2)) {
            // no outs and nobody on: no reason for more description
            ui.report(onDeckSpeech, onDeckPrint);
            return;
        }

        // describe the outs and which bases are occupied
        if (game.getOuts() == 1) {
            // "There is 1 out" for one, "There are N outs" otherwise; "0 outs" appears when
            // runners are on with nobody out.
            where_runners = "There is " + game.getOuts() + " out";
        } else {
            where_runners = "There are " + game.getOuts() + " outs";
        }
        // Each of the eight base patterns is tested in full; "nobody on" is reached only with
        // outs, since the empty, no-out case returned above. Some patterns pick between wordings,
        // such as "on the corners" for first and third.
        if (!game.runnerOn(0) && !game.runnerOn(1) && !game.runnerOn(2)) {
            where_runners += " and nobody on.";
        } else if (!game.runnerOn(0) && !game.runnerOn(1) && game.runnerOn(2)) {
            where_runners += " and a runner on third.";
        } else if (!game.runnerOn(0) && game.runnerOn(1) && !game.runnerOn(2)) {
            if (rand.nextBoolean()) {
                where_runners += " and a runner on second.";
            } else {
                where_runners += " and a runner in scoring position.";
            }
        } else if (!game.runnerOn(0) && game.runnerOn(1) && game.runnerOn(2)) {
            if (rand.nextBoolean()) {
                where_runners += " and runners on second and third.";
            } else {
                where_runners += " and runners in scoring position.";
            }
        } else if (game.runnerOn(0) && !game.runnerOn(1) && !game.runnerOn(2)) {
            where_runners += " and a runner on first.";
        } else if (game.runnerOn(0) && !game.runnerOn(1) && game.runnerOn(2)) {
            if (rand.nextBoolean()) {
                where_runners += " and runners on first and third.";
            } else {
                where_runners += " and runners on the corners.";
            }
        } else if (game.runnerOn(0) && game.runnerOn(1) && !game.runnerOn(2)) {
            where_runners += " and runners on first and second.";
        } else if (game.runnerOn(0) && game.runnerOn(1) && game.runnerOn(2)) {
            int roll = rand.nextInt(3);
            if (roll == 0) {
                where_runners += " and the bags are loaded.";
            } else if (roll == 1) {
                where_runners += " and the bags are juiced.";
            } else {
                where_runners += " and the bases are full of " + game.getTeamBatting() + ".";
            }
        }
        // The out-and-runner line is appended to both forms and sent in the same report as the
        // batter lines.
        onDeckSpeech += where_runners;
        onDeckPrint += where_runners;
        ui.report(onDeckSpeech, onDeckPrint);
    }

    @Override
    public void hit_batter(Player pitcher, Player batter, UI ui) {
        String report;
        // Four equal outcomes; only the first calls getPlayerName, so it alone can use the
        // shortened name and consume another draw.
        int choice = rand.nextInt(4);
        if (choice == 0) {
            // hit by pitch
            report = pitcher.getName() + " drills " + batter.getName() + " with a wild pitch! The trainers are coming out, " +
                    "but " + getPlayerName(batter) + " waves them off and takes the base.";
        } else if (choice == 1) {
            report = batter.getName() + " tries to spin out of the way but takes a hard thrown ball to the back! " +
                    "That's going to leave a mark!";
        } else if (choice == 2) {
            report = "An inside pitch grazes " + batter.getName() + " who tosses the bat and jogs to first.";
        } else {
            report = "The ball comes too far inside and hits " + batter.getName() + "! That looks like it hurt, and the batter walks slowly to first.";
        }
        ui.report(report, report);
    }

    @Override
    public void wild_pitch(Player pitcher, Player catcher, UI ui) {
        String report;
        // Seven equal phrasings; some name the pitcher, some the catcher, one neither.
        int choice = rand.nextInt(7);
        if (choice == 0) {
            report = pitcher.getName() + " throws a wild ball to the backstop!";
        } else if (choice == 1){
            report = catcher.getName() + " can't stop the ball!";
        } else if (choice == 2){
            report = "A wild pitch bounds past the catcher!";
        } else if (choice == 3) {
            report = "The ball gets away from " + pitcher.getName() + "!";
        } else if (choice == 4) {
            report = pitcher.getName() + " lost control! " + catcher.getName() + " is looking for the ball!";
        } else if (choice == 5) {
            report = "A wild pitch!";
        } else {
            report = catcher.getName() + " can't stop a wild pitch from " + pitcher.getName() + "!";
        }
        ui.report(report, report);
    }

    @Override
    public void reportInfieldDisposition(Game game, UI ui) {
        // Values other than the double-play and normal settings are told as the infield playing
        // in.
        String report;
        // 1 is double play depth, 0 is normal depth
        if (game.getInfieldDisposition() == Enums.INFIELD_DP) {
            report = "Infield set for a double play.";
        } else if (game.getInfieldDisposition() == Enums.INFIELD_NORMAL) {
            report = "Infield playing at normal positions.";
        } else {
            // chaaaaarge!
            report = "Infield playing in.";
        }
        ui.report(report, report);
    }

    @Override
    public void reportOutfieldDisposition(Game game, UI ui) {
        String report;
        // Anything other than normal depth is told as the outfield having come in.
        if (game.getOutfieldDisposition() == Enums.OUTFIELD_NORMAL) {
            report = "Outfield playing at normal depth.";
        } else {
            report = "The outfield has come in.";
        }
        ui.report(report, report);
    }

    @Override
    public void pitch_no_contact(Player pitcher, Player batter, boolean deliberate_miss, int expected_zone, int pitch_zone, int pitch_row,
                                 boolean bunt, boolean swung, Game game, UI ui) {
        // Rows are indexed by pitch_row, which must be 0 to 2; by their wording row 0 holds low
        // pitches, row 1 side misses and row 2 high ones. grazePitches has a row for each and
        // supplies edge-of-zone wording for called strikes.
        String[][] missPitches = { {"low", "low and outside", "low and inside", "in the dirt"}, {"inside", "outside"},
                {"high", "high and outside", "high and inside"}};
        String[][] grazePitches = {{"at the knees", "clips the corner"}, {"at the belt", "down the middle", "paints the black"},
                {"across the letters"}};
        // position 1 is the catcher, 0 the pitcher
        String[] blurbs = { "\nThat pitch missed its spot.",
                "\nThat's not where " + getPlayerName(game.getRoster(game.getSideFielding()).atPos(Enums.POS_CATCHER)) + " wanted it.",
                "\n" + getPlayerName(game.getRoster(game.getSideFielding()).atPos(Enums.POS_PITCHER)) + " is a little wild.",
                "\nThe catcher reached for that ball.", "\nThat call could have gone either way." };

        // The blurbs, added when a pitch misses the expected zone, are built on every call, so
        // their two getPlayerName calls consume two draws even when no blurb is used.
        String[] zoneDescriptions = missPitches[pitch_row];
        String[] avoidAreas = grazePitches[pitch_row];
        StringBuilder describeCurrentPitch = new StringBuilder();

        // Zones 0 and 8 are narrated as strikes; every other zone as outside the strike zone.
        if (swung) {
            if (pitch_zone == 0 || pitch_zone == 8) {
                if (bunt) {
                    describeCurrentPitch.append(getPlayerName(batter)).append(" attempts a bunt but misses a strike.");
                } else {
                    describeCurrentPitch.append("Swing and a miss.");
                }
            } else if (!bunt) {
                // With three balls already, a swing at a ball can be told as chasing ball four.
                if (game.getBalls() == 3 && this.rand.nextBoolean()) {
                    describeCurrentPitch.append(getPlayerName(batter)).append(" swings at what should have been ball four.");
                } else {
                    describeCurrentPitch.append("Swing and miss at a pitch ")
                            .append(zoneDescriptions[this.rand.nextInt(zoneDescriptions.length - 1)]).append(".");
                }
            } else {
                describeCurrentPitch.append(getPlayerName(batter)).append(" squares up a bunt but the pitch is off the plate.");
            }
            // After a swing, nextInt(blurbs.length - 1) never reaches the last blurb, so "could
            // have gone either way" follows only pitches taken.
            if (pitch_zone != expected_zone) {
                describeCurrentPitch.append(blurbs[this.rand.nextInt(blurbs.length - 1)]);
            }
        } else {
            if (pitch_zone == 0 || pitch_zone == 8) {
                // The count already includes this pitch, so three strikes means a called strike
                // three, told as a strikeout from the batter's or the pitcher's side.
                if (game.getStrikes() == 3) {
                    if (this.rand.nextBoolean()) {
                        describeCurrentPitch.append(getPlayerName(batter)).append(" strikes out looking.");
                    } else {
                        describeCurrentPitch.append(getPlayerName(pitcher)).append(" strikes out ").append(getPlayerName(batter)).append(".");
                    }
                } else if (this.rand.nextBoolean()) {
                    describeCurrentPitch.append("A called strike.");
                } else {
                    describeCurrentPitch.append("A called strike ").append(avoidAreas[this.rand.nextInt(avoidAreas.length)]).append(".");
                }
                if (pitch_zone != expected_zone) {
                    describeCurrentPitch.append(blurbs[this.rand.nextInt(blurbs.length)]);
                }
            } else {
                // A deliberate miss draws from all but the last description of its row.
                int pitch_idx = this.rand.nextInt(deliberate_miss ? zoneDescriptions.length - 1 : zoneDescriptions.length);
                // Four balls means this pitch was ball four: a walk, told by where it went or, for
                // a deliberate miss on a coin flip, as the pitcher walking the batter.
                if (game.getBalls() == 4) {
                    if (!deliberate_miss || this.rand.nextBoolean()) {
                        describeCurrentPitch.append("Ball four is ").append(zoneDescriptions[pitch_idx]).append(".");
                    } else {
                        describeCurrentPitch.append(getPlayerName(pitcher)).append(" walks ").append(getPlayerName(batter)).append(".");
                    }
                } else if (!deliberate_miss || this.rand.nextBoolean()) {
                    describeCurrentPitch.append("The pitch is ").append(zoneDescriptions[pitch_idx]).append(".");
                } else {
                    describeCurrentPitch.append("The batter lays off a ball.");
                }

                // A blurb follows a missed spot unless the last description of the row was chosen.
                if (pitch_idx != zoneDescriptions.length-1 && expected_zone != pitch_zone) {
                    describeCurrentPitch.append(blurbs[this.rand.nextInt(blurbs.length)]);
                }
            }
        }
        String current = describeCurrentPitch.toString();
        ui.report(current, current);
    }

    @Override
    public void pitch_to_contact(Player pitcher, Player batter, boolean intended_pitch, int pitch_type, int pitch_row,
                                 int pitch_zone, boolean lofted, boolean attempted_bunt, UI ui) {
        // Announce the type of pitch thrown
        String last_name = getPlayerName(pitcher);
        String pitchStr = "";
        // pitch_type 8 thrown not as intended is a hanging breaking ball and 0 a fastball with a
        // random speed word; every other case is the generic hittable pitch. This first report
        // goes out even when the batted ball gets no second report.
        if (pitch_type == 8 && !intended_pitch) {
            pitchStr += last_name + " hangs a breaking ball.\n";
        } else if (pitch_type == 0) {
            pitchStr += last_name + " throws a " + speed_adjective() + " fast ball.";
        } else {
            pitchStr += last_name + " gives the batter a ball to hit!\n";
        }
        ui.report(pitchStr, pitchStr);

        // Call the result of the swing of the bat
        String msg = (getPlayerName(batter) + " ");
        // Bunts are foul in zones 0, 9 and 10, the foul zones foulSwing also uses, and fair in
        // every other zone.
        if (attempted_bunt) {
            msg = msg + (lofted ? "pops up " : "lays down ") + "a bunt";
            if (pitch_zone == 0 || pitch_zone == 9 || pitch_zone == 10) {
                msg += " that goes foul.";
            } else {
                msg += "!";
            }
        } else if (pitch_zone == 1 && !lofted) {
            // Fair swings map zones to fielders: 1 third, 3 short stop, 4 second, 6 the gap, 8
            // first; lofted turns the grounder into a line drive. Any other zone returns after the
            // pitch report alone.
            msg = msg + hit_synonym() + " a grounder to third.";
        } else if (pitch_zone == 1) {
            msg = msg + hit_synonym() + " a line drive towards third base.";
        } else if (pitch_zone == 4 && !lofted) {
            msg = msg + hit_synonym() + " a grounder to second.";
        } else if (pitch_zone == 4) {
            msg = msg + hit_synonym() + " a line drive towards second base.";
        } else if (pitch_zone == 8 && !lofted) {
            msg = msg + hit_synonym() + " a grounder to first.";
        } else if (pitch_zone == 8) {
            msg = msg + hit_synonym() + " a line drive towards first base.";
        } else if (pitch_zone == 3 && !lofted) {
            msg = msg + hit_synonym() + " a grounder to the short stop.";
        } else if (pitch_zone == 3) {
            msg = msg + hit_synonym() + " a line drive to the short stop.";
        } else if (pitch_zone == 6 && !lofted) {
            msg = msg + hit_synonym() + " a ground ball into the gap.";
        } else if (pitch_zone == 6) {
            msg = msg + hit_synonym() + " a line drive into the gap.";
        } else {
            return;
        }

        ui.report(msg, msg);
    }

    @Override
    public void foulSwing(Player batter, int pitch_zone, boolean catch_attempted, boolean caught, Player catcher, UI ui) {
        String lastName = getPlayerName(batter);
        // Zone 0 is left, 9 right and 10 behind the plate; with a catch attempt the ball is either
        // caught for an out by the player passed as catcher or lands in the stands, otherwise it
        // goes foul along the line or into the backstop.
        if (pitch_zone == 0 && catch_attempted) {
            if(caught){
                lastName += " hits a high foul to the left where ";
                lastName += getPlayerName(catcher) + " catches it on the warning track for the out.";
            } else {
                lastName += " hits foul into the left field bleachers.";
            }
        } else if (pitch_zone == 0) {
            lastName += " hits it foul along the left field line.";
        } else if (pitch_zone == 9 && catch_attempted) {
            if (caught){
                lastName += " hits a high foul to the right where ";
                lastName += getPlayerName(catcher) + " catches it on the warning track for the out.";
            } else {
                lastName += " hits foul into the right field bleachers.";
            }

        } else if (pitch_zone == 9) {
            lastName += " hits it foul along the right field line.";
        } else if (pitch_zone == 10 && catch_attempted) {
            if (caught) {
                lastName += " pops a high foul behind the plate where ";
                lastName += getPlayerName(catcher) + " squares it up for the out.";
            } else {
                lastName += " pops a high foul into the bleachers behind home plate.";
            }
        } else if (pitch_zone == 10) {
            lastName += " sends it foul into the back stop.";
        }
        ui.report(lastName, lastName);
    }

    @Override
    public void homeRun(Player batter, int numRunners, UI ui, Game g) {
        String msg;
        // Five equal phrasings; roll 3 picks the left, right or center fielder of the side in the
        // field to chase the ball.
        int roll = rand.nextInt(5);
        if (roll == 0) {
            msg = "Up, up, over the fence. That's outta here! " + getPlayerName(batter) + " hits a towering home run!";
        } else if (roll == 1) {
            msg = getPlayerName(batter) + " smashes that ball! Its up, reaches the wall, over and gone! A towering home run!";
        } else if (roll == 2) {
            msg = "A high fly ball! Its up, its up, its gone! HOME RUN!";
        } else if (roll == 3) {
            String out_field = "Its a high fly ball! ";
            int choice = rand.nextInt(3);
            if (choice == 0) {
                out_field += getPlayerName(g.getRoster(g.getSideFielding()).atPos(Enums.POS_LEFT));
            } else if (choice == 1) {
                out_field += getPlayerName(g.getRoster(g.getSideFielding()).atPos(Enums.POS_RIGHT));
            } else {
                out_field += getPlayerName(g.getRoster(g.getSideFielding()).atPos(Enums.POS_CENTER));
            }
            out_field += " is going back, is at the fence, ";
            if (rand.nextBoolean()) {
                out_field += "that ball is outta here! ";
            } else {
                out_field += "so long! ";
            }
            out_field += getPlayerName(batter) + " hits a home run!";
            msg = out_field;
        } else {
            msg = "Its sailing into the outfield, going, going, gone! A home run for " + getPlayerName(batter) + "!";
        }
        ui.report(msg, msg);
        // Side 0, the home team per startGame, gets crowd cheering.
        if (g.getSideBatting() == 0) {
            ui.start_cheer_background_effect();
        }

        // A solo homer ends after one report; 2, 3 and 4 runners add a run-count line, 4 being a
        // grand slam.
        if (numRunners == 1) {
            return;
        }
        if (numRunners == 2) {
            msg = "Its two runs for " + getPlayerName(batter) + "!";
        } else if (numRunners == 3) {
            msg = "Its three runs for " + getPlayerName(batter) + "!";
        } else if (numRunners == 4) {
            msg = "A grand slam for " + getPlayerName(batter) + "!";
        }
        ui.report(msg, msg);
    }

    @Override
    public void reportScore(Game g, UI ui) {
        // A positive difference means team 0 leads. Example: team 0 with 5 and team 1 with 3 gives
        // 2, told as team 0 leading by 2 unless the coin flip chooses the full score; when team 1
        // leads, Math.abs drops the sign.
        int deltaScore = g.getRuns(0) - g.getRuns(1);
        String report = "";
        if (deltaScore == 0) {
            if (rand.nextBoolean()) {
                report = "We're all tied up at " + g.getRuns(0);
            } else {
                report = "Its a tied ball game";
            }
        } else if (rand.nextBoolean()) {
            report = "The score is now " + g.getTeam(1) + " " + g.getRuns(1) + " and " +
                    g.getTeam(0) + " " + g.getRuns(0);
        } else if (deltaScore < 0) {
            report = "The " + g.getTeam(1) + " lead by " + Math.abs(deltaScore);
        } else {
            report = "The " + g.getTeam(0) + " lead by " + deltaScore;
        }
        ui.report(report, report);
    }

    public static String format_batting_average_for_print(double batting_average) {
        // Three decimals in the default locale, so 0.3 gives "0.300"; the decimal mark follows the
        // locale.
        return String.format(Locale.getDefault(), "%.3f", batting_average);
    }

    public static String format_era(double era) {
        // Rounds to two places, then speaks the integer part whole and each decimal digit
        // separately: with a '.' decimal mark, 3.5 becomes "3.50" and then "3 point 5 0", and
        // 12.05 becomes "12 point 0 5".
        String era_str = String.format(Locale.getDefault(), "%.2f", era);
        boolean hit_decimal = false;
        StringBuilder ea = new StringBuilder();
        for (int i = 0; i < era_str.length(); ++i) {
            if (era_str.charAt(i) == '.') {
                ea.append(" point");
                hit_decimal = true;
            } else if (hit_decimal) {
                ea.append(" ").append(era_str.charAt(i));
            } else {
                ea.append(era_str.charAt(i));
            }
        }
        return ea.toString();
    }

    public static String format_batting_average_for_speech(double batting_average) {
        // Scales to thousandths. A multiple of 100 is said whole, so .300 is "300"; otherwise the
        // hundreds digit is said, then the last two digits, with "o" before a single digit: .305
        // splits into 3 and 5, giving "3 o 5", and .275 gives "2 75".
        int bavg = (int) Math.round(batting_average * 1000);
        if (bavg % 100 == 0) {
            StringBuilder avg = new StringBuilder(Integer.toString(bavg));
            return avg.toString();
        } else {
            int hits = bavg / 100;
            int outs = bavg - hits * 100;
            StringBuilder avg = new StringBuilder();
            avg.append(hits).append(" ");
            if (outs >= 10) {
                avg.append(outs);
            } else {
                avg.append("o ").append(outs);
            }
            return avg.toString();
        }
    }

}
