package baseball.ai;

import baseball.AI_Impl;
import baseball.ComparePitchControl;
import baseball.Game;
import baseball.Player;
import baseball.Roster;

import java.util.Arrays;
import java.util.Random;

public class OriginalAI implements AI_Impl
{
    private static final long serialVersionUID = 1L;
    
    private final Random rand;

    // Capability levels
    // 0 - moron (random choices)
    // 1 - perfect human (knows probability)
    // otherwise - weighs options by the opponent's history
    //
    private final int[] capability = new int[2];
    
    private Game game;
    private String decision;
    
    /**
     * Chooses the offensive or defensive branch of scoreBoard.
     */
    private boolean thinkingForOffense;
    
    /**
     * Must be set before each runTrial batch: true scores 1 per out, false scores runs and count.
     */
    private boolean playOnBases;
    
    public OriginalAI( Random rand, int capability_0, int capability_1 )
    {
        this.rand = rand;
        capability[0] = capability_0;
        capability[1] = capability_1;
    }
    
    @Override
    public void thinkForOffense( Game game, boolean sub_option_allowed )
    {
        this.game = game;
        thinkingForOffense = true;
        run_offense( sub_option_allowed );
    }

    @Override
    public void thinkForDefense( Game game, boolean think_about_pitcher )
    {
        this.game = game;
        thinkingForOffense = false;
        run_defense( think_about_pitcher );
    }

    @Override
    public String getDecision()
    {
        return decision;
    }
    
    private static final int FASTBALL = 0;
    private static final int BREAKING_OVER = 1;
    private static final int BREAKING_OFF = 2;
    private static final int PITCH_AWAY = 3;
    private static final int PITCH_OTHER = 4;
    
    private static final int SWING = 0;
    private static final int TAKE = 1;
    private static final int BATTER_CALL = 2;
    private static final int SWING_BUNT = 3;
    private static final int BATTER_CALL_BUNT = 4;
    
    // highest acceptable chance of an out for a base running option
    private static final double baseRunnerRiskThreshold = 0.05;
    
    private final int [][][][][] history = new int[2][2][4][3][5];
    /**
     * Holds the weights for the side last passed to getPlayHistory.
     */
    private final double [] modifiers = new double[5];
    private int[] getPlayCount( int side ){
        int batting;
        if( game.getSideBatting() == side ){
            batting = 0;
        }else{
            batting = 1;
        }
        // Indexed by whether side is batting, then side, balls 0..3 and strikes 0..2; a count
        // outside those ranges throws.
        return history[batting][side][game.getBalls()][game.getStrikes()];
    }
    @Override
    public void updateHistory( Game g, int side, String decision )
    {
        game = g;
        // The count is read from g, so the increment lands at g's balls and strikes.
        int[] old = getPlayCount( side );
        old[getOptionIndex(side, decision)]++;
    }
    /**
     * Letters are tested in a fixed order because a decision can carry several. For the fielder
     * the slots reuse the batting constants: s maps to 0, B to 1, b to 2, a to 3, and anything
     * else, digits and o included, to 4.
     */
    private int getOptionIndex( int side, String decision ){
        int side_batting = game.getSideBatting();
        if( side == side_batting ){//this is the batter considering an offensive strategy
            //determine if bunting
            boolean bunt;
            if( decision.indexOf('b') != -1 ){//bunt
                bunt = true;
            }else{
                bunt = false;
            }
            if( decision.indexOf('s') != -1 ){//swing
                if( bunt == true ){
                    return SWING_BUNT;
                }
                return SWING;
            }else if( decision.indexOf('p') != -1 ){
                if( bunt == true ){
                    return BATTER_CALL_BUNT;
                }
                return BATTER_CALL;
            }
            //take/default
            return TAKE;
        }else{//this is the fielder considering defensive strategy
            if( decision.indexOf('s') != -1 ){//s=straight
                return SWING;
            }else if( decision.indexOf('b') != -1 ){
                return BATTER_CALL;
            }else if( decision.indexOf('B') != -1 ){
                return TAKE;
            }else if( decision.indexOf('a') != -1 ){//a=away
                return PITCH_AWAY;
            }
            //defaults to here if not s,b,B,a
            return PITCH_OTHER;
        }
    }
    private void getPlayHistory( int side ){
        double sum = 0;
        int[] player = getPlayCount( side );
        for( int i = 0; i < 5 ; i++ ){
            sum += player[i]+1;
        }
        for( int i = 0; i < 5 ; i++ ){
            // One is added to each count so no option weighs zero. Counts {3,0,1,0,0} give sum 9
            // and weights 4/9, 1/9, 2/9, 1/9, 1/9; an empty history gives 0.2 each.
            modifiers[i] = (player[i]+1)/sum;
        }
    }

    @Override
    public void selectPitcher( Game game )
    {
        Roster roster = game.getRoster( game.getSideFielding() );
        Player pitcher = roster.atPos( 0 );
        
        // Pitchers change only at a 0-0 count; at any other count nothing is selected.
        if( (game.getBalls() == 0) && (game.getStrikes() == 0) ){
            Player[] candidates = game.getAvailablePitching( game.getSideFielding(), true );
            if( candidates.length == 0 ) return;    // just make sure someone can pitch
            Arrays.sort( candidates, new ComparePitchControl() );
            // Takes the first candidate in sorted order with better control and fewer than 100
            // pitches; if there is none, the current pitcher is selected again.
            for( Player p: candidates ){
                if( pitcher.pitch_control() < p.pitch_control() ){
                    if( p.getPitchCount() < 100 ){ // don't pitch a guy with 100 or more pitches
                        pitcher = p;
                        break;
                    }
                }
            }
            game.selectPitcher( pitcher, game.getSideFielding(), true );
            return;
        }
    }

    private void run_defense( boolean think_about_pitcher ){
        decision = null;
        
        if( capability[ game.getSideFielding() ] == 0 ){
            do{
                // Pitch options other than w always pass skip_option, so this loop ends.
                decision = defensive_options[ rand.nextInt( defensive_options.length ) ];
            }while( skip_option( false, decision, game ) );
            return;//random choice
        }
        Game test_game = new Game( rand );
        game.assign_this_to_game_for_ai( test_game );

        if( think_about_pitcher ){            
            Roster roster = test_game.getRoster( test_game.getSideFielding() );
            Player pitcher = roster.atPos( 0 );
            
            selectPitcher( test_game );
            // selectPitcher ran on the copy; a different player at position 0 there means a change
            // is wanted, reported as "r".
            if( pitcher !=  test_game.getRoster( test_game.getSideFielding() ).atPos( 0 ) ){
                decision = "r";//relief pitcher has been changed
                return;
            }
        }
        
        // Loads the batting side's record at this count, history[0][side].
        getPlayHistory( game.getSideBatting() );
        // First run all of the base options and take one if it is likely to get an out
        playOnBases = true;
        double best_base_score = 0;
        //loop through all base options
        for( String defensive_base_option: defensive_base_options ){
            if( !skip_option( false, defensive_base_option, game ) ){
                // Encodes the runners as the offense would: two digits for a steal, one for a
                // lead-off.
                String base = "";
                if( game.isStealingFrom( 0 ) ) base += "11";
                else if( game.isLeadingOff( 0 ) ) base += "1";
                if( game.isStealingFrom( 1 ) ) base += "22";
                else if( game.isLeadingOff( 1 ) ) base += "2";
                if( game.isStealingFrom( 2 ) )base += "33";
                else if( game.isLeadingOff( 2 ) ) base += "3";

                double  score = 0;
                for( int i = 0; i < trials; i++ ){
                    score += runTrial( base, defensive_base_option, game, test_game );
                }
                score /= trials;

                //pick the defensive option that gets the most outs
                if( score > best_base_score ){
                    decision = defensive_base_option;
                    best_base_score = score;
                }
            }
        }
        // A base play is taken only when more than half of its 60 trials end in an out.
        if( !(decision == null) && best_base_score > 1.0/2.0){
            return;
        }

        // Score by runs and count instead of outs
        playOnBases = false;
        // Now, step through the pitch options and pick the best
        best_base_score = -Double.MAX_VALUE;
        // Pitch options other than w are never skipped, so decision is set here before the codes
        // below are appended.
        for( String defensive_pitch_option: defensive_pitch_options ){
            if( !skip_option( false, defensive_pitch_option, game ) ){
                double score = 0;
                int loops = 0;
                double total_weight = 0;
                // Go through all possible offensive strategies
                for( String offensive_option: offensive_batter_options ){
                    int p = getOptionIndex( game.getSideBatting(), offensive_option);
                    double weight;
                    if( capability[game.getSideFielding()] == 1 )
                        weight = 1.0;
                    else
                        weight = modifiers[p];
                    total_weight += weight;
                    for( int i = 0; i < trials; i++ ){
                        score += weight * runTrial( offensive_option, defensive_pitch_option, game, test_game );
                        loops++;
                    }
                }
                // Every pitch option divides by the same loops (13 batter options times 60) and
                // the same total_weight, so the ranking matches the plain weighted sum. With
                // capability 1 the score is the 780-trial mean divided by 13.
                score = (score / loops)/total_weight;

                //pick the defensive option with the best result for the defense
                if( score > best_base_score ){
                    decision = defensive_pitch_option;
                    best_base_score = score;
                }
            }
        }
        //add additional codes for defender
        // O when the batter is weak, a runner is on 3rd with 1st and 2nd open, or a runner is on 3rd in a tied bottom of the 9th
        if( 
            game.currentBatter().elevated_percentage() < 0.25 //ISB
            ||
            ( game.runnerOn( 2 )
            &&
            (
                (!game.runnerOn( 0 ) && !game.runnerOn( 1 ))
                ||
                ( game.getHalfInning() / 2 == 8 && game.getHalfInning() % 2 != 0 && game.getRuns(0) == game.getRuns(1) )
            ) ) 
        ){
            decision += "O";
        }
        else{
            decision += "N";
        }
        //infield in at all
        if(
            (
                game.runnerOn( 2 ) && game.getHalfInning() / 2 == 8 && game.getHalfInning() % 2 != 0 && game.getRuns(0) == game.getRuns(1)
            )
            ||  // consider a weak hitter with a runner on third and two outs
            (
                (game.currentBatter().batting_power() * game.currentBatter().elevated_percentage() < 0.5)//ISB
                &&
                (game.runnerOn( 2 )
                &&
                game.getOuts() == 2)
            )
        ){
            decision += "i";
        }
        else{
            //play for a double play
            if( 
                    game.runnerOn( 0 ) 
                    && 
                    (
                        !game.runnerOn( 2 )
                        ||
                        game.getRuns( game.getSideFielding() ) > game.getRuns( game.getSideBatting() )
                    )
                    &&
                    game.getOuts() < 2
                ){
                decision += "d";//for double play
            }
            else{
                decision += "n";//don't play for double play by default
            }
        }
        // randomly convert pitches - chance given by the pitcher's control
        if( rand.nextDouble() < game.getRoster( game.getSideFielding() ).atPos( 0 ).pitch_control() ){
            // Happens with probability pitch_control, after the codes are appended; those codes
            // contain no a or s, so only the pitch letter changes.
            decision = decision.replace( 'a', 'b' );
            if( game.getBalls() < game.getStrikes() )
                decision = decision.replace( 's', 'B' );
        }
    }
    
    @Override
    public boolean offensiveSub( Game game ){
        Player[] available = game.getRoster( game.getSideBatting() ).available();
        Player pitcher = game.getRoster( game.getSideBatting() ).atPos( 0 );
        
        //first consider pinch hitting for the pitcher
        if( game.currentBatter() == pitcher ){
            for( Player candidate : available ){
                // && binds tighter than ||, so either clause alone allows the search.
                if( 
                    candidate.pitch_control() > pitcher.pitch_control() * .95
                    &&
                    game.getHalfInning() > 1
                     || 
                    ( game.getHalfInning() >= 17 //bottom of the 9th or later
                    &&
                    (
                        game.getRuns( game.getSideBatting() ) < game.getRuns( game.getSideFielding() ) //losing?
                    )
                    ) 
                ){
                    Player best = pitcher;
                    for( Player p : available ){
                        if( p.on_base_average() > best.on_base_average() ){
                            best = p;
                        }
                    }
                    if( best != pitcher ){
                        game.playerSubSwap( best, pitcher, game.getSideBatting() );
                        return true;
                    }
                }
            }
        }
        //consider upgrading by power at or after 9th inning
        //Find the available player with the highest extra base percentage
        Player power = null;
        for( Player player : available ){
            if( 
                power == null
                ||
                player.extra_base_percentage() > power.extra_base_percentage()
            ){
                power = player;
            }
        }
        //Find a weaker runner starting with the last base
        for( int at = 2 ; at >= 0 ; at-- ){//substituting FROM
            // Half-inning index 16 and later is the 9th inning onward.
            if(
                    (game.getHalfInning() / 2) >= 8
                    &&
                    power != null
            ){
                if(
                    game.getRunner( at ) != null
                    &&
                        (
                            game.getRunner( at ).extra_base_percentage() < power.extra_base_percentage()
                        )
                ){
                    //put the power player in for the runner
                    game.playerSubSwap( power, game.getRunner( at ) , game.getSideBatting() );
                    return true;
                }
            }
        }
        
        //take no action
        return false;
    }

    // fraction of simulated pitches that resolve to a non-zero result
    private double evaluateBatterStrategy( int pitch, int strategy ){
        Game test_game = new Game( rand );
        int count = 0;
        for( int i = 0; i < trials; i++ ){
            game.assign_this_to_game_for_ai( test_game );
            test_game.matchBatterToPitcher();
            test_game.setPitch( pitch );
            test_game.setBattingStrategy( strategy );
            test_game.setBattingModifier( 0 );
            count += ( test_game.resolve_pitch() != 0 ) ? 1 : 0;
        }
        // The result moves in steps of 1/trials.
        return count / (double) trials;
    }

    private void run_offense( boolean sub_option_allowed ){
        decision = null;
        
        if( capability[ game.getSideBatting() ] == 0 ){
            do{
                // Any pairing with the "" base option passes skip_option, so this loop ends.
                String batter = offensive_batter_options[ rand.nextInt( offensive_batter_options.length ) ];
                decision = batter + offensive_base_options[ rand.nextInt( offensive_base_options.length ) ];
            }while( skip_option( true, decision, game ) );
            return;//random choice
        }
        // Loads the fielding side's record at this count, history[1][side].
        getPlayHistory( game.getSideFielding() );
        Game test_game = new Game( rand );
        game.assign_this_to_game_for_ai( test_game );
        // The swap is made on the copy; only "S" reaches the caller.
        if( sub_option_allowed && offensiveSub( test_game ) ){
            decision = "S";
            return;
        }

        // Base running: prefer the longest option that keeps the chance of an out below the threshold
        playOnBases = true;
        String best_base = "";
        double best_base_score = baseRunnerRiskThreshold;
        for( String offensive_base_option: offensive_base_options ){
            if( !skip_option( true, offensive_base_option, game ) ){
                int loops = 0;
                double score = 0;
                double total_weight = 0;
                // A play on a base is simulated only if this option moves that base's runner; o
                // has no digit and is always included.
                for( String defensive_base_option: defensive_base_options ){
                    // only consider defensive plays on bases this option moves from
                    if( ( defensive_base_option.indexOf( '1' ) == -1 || offensive_base_option.indexOf( '1' ) != -1 )
                        && ( defensive_base_option.indexOf( '2' ) == -1 || offensive_base_option.indexOf( '2' ) != -1 )
                        && ( defensive_base_option.indexOf( '3' ) == -1 || offensive_base_option.indexOf( '3' ) != -1 ) ){
                        // Digits and o all map to slot 4, so every base play here carries the same
                        // weight.
                        int p = getOptionIndex( game.getSideFielding(), defensive_base_option );
                        double weight;
                        if( capability[game.getSideBatting()] == 1 )
                            weight = 1.0;
                        else
                            weight = modifiers[p];
                        total_weight += weight;
                        for( int i = 0; i < trials; i++ ){
                            loops++;
                            score += runTrial( offensive_base_option, defensive_base_option, game, test_game ) * weight;
                        }
                    }
                }
                if( loops > 0 ){
                    score = (score / loops)/total_weight;
                    // Below the threshold a longer option always replaces a shorter one, and equal
                    // lengths keep the lower risk. E.g. "" then "1" at 0.02, "11" at 0.04, then
                    // "12" at 0.03 leaves "12".
                    if( score < baseRunnerRiskThreshold && offensive_base_option.length() > best_base.length()
                        || score < best_base_score && offensive_base_option.length() == best_base.length() ){
                        best_base = offensive_base_option;
                        best_base_score = score;
                    }
                }
            }
        }

        // Batting strategy: weigh take, swing and the third strategy against the likely pitches
        Player pitcher = game.getRoster( game.getSideFielding() ).atPos( 0 );
        Player batter = game.currentBatter();
        // Fielder slots are s 0, B 1, b 2 and a 3; the four shares below sum to 1, e.g. 0.25 each
        // at capability 1.
        int index_s = getOptionIndex( game.getSideFielding(), "s" );
        double weight_s;
        if( capability[game.getSideBatting()] == 1 )
            weight_s = 1.0;
        else
            weight_s = modifiers[index_s];
        int index_B = getOptionIndex( game.getSideFielding(), "B" );
        double weight_B;
        if( capability[game.getSideBatting()] == 1 )
            weight_B = 1.0;
        else
            weight_B = modifiers[index_B];
        int index_b = getOptionIndex( game.getSideFielding(), "b" );
        double weight_b;
        if( capability[game.getSideBatting()] == 1 )
            weight_b = 1.0;
        else
            weight_b = modifiers[index_b];
        int index_a = getOptionIndex( game.getSideFielding(), "a" );
        double weight_a;
        if( capability[game.getSideBatting()] == 1 )
            weight_a = 1.0;
        else
            weight_a = modifiers[index_a];
        double total_weight = weight_B + weight_b + weight_s + weight_a;
        double share_s = weight_s / total_weight;
        double share_b = weight_b / total_weight;
        double share_B = weight_B / total_weight;
        double share_a = weight_a / total_weight;
        // Pitch codes 0, 9, 8 and 10 are what runTrial sends for s, b, B and a; strategies 0, 1
        // and 2 match t, s and p.
        double swing = evaluateBatterStrategy( 0, 1 ) * share_s + evaluateBatterStrategy( 9, 1 ) * share_b
                + evaluateBatterStrategy( 8, 1 ) * share_B + evaluateBatterStrategy( 10, 1 ) * share_a;
        double take = evaluateBatterStrategy( 0, 0 ) * share_s + evaluateBatterStrategy( 9, 0 ) * share_b
                + evaluateBatterStrategy( 8, 0 ) * share_B + evaluateBatterStrategy( 10, 0 ) * share_a;
        double other = share_s * evaluateBatterStrategy( 0, 2 ) + share_b * evaluateBatterStrategy( 9, 2 )
                + share_B * evaluateBatterStrategy( 8, 2 ) + share_a * evaluateBatterStrategy( 10, 2 );
        String batting;
        // Only a strict win picks p or t; any tie for the best score goes to s.
        if( other > Math.max( take, swing ) )
            batting = "p";
        else if( take > Math.max( other, swing ) )
            batting = "t";
        else
            batting = "s";
        // Switch hitters add r against a left-hander and l otherwise.
        if( batter.isSwitchHitter() ){
            if( pitcher.isLefty() )
                batting = batting.concat( "r" );
            else
                batting = batting.concat( "l" );
        }
        decision = batting + best_base;
        // A take gets no batting modifier, whatever side a switch hitter bats from.
        if( batting.startsWith( "t" ) ) return;

        // Pick the batting modifier that allows the fewest runs to be lost
        playOnBases = false;
        String[] batting_modifiers = { "bc", "bg", "bP", "c", "g", "P" };
        double best_score = Double.MAX_VALUE;
        int best = 0;
        for( int m = 0; m < 6; m++ ){
            int loops = 0;
            double score = 0;
            double modifier_weight = 0;
            for( String defensive_pitch_option: defensive_pitch_options ){
                if( !skip_option( false, defensive_pitch_option, game ) ){
                    int p = getOptionIndex( game.getSideFielding(), defensive_pitch_option );
                    double weight;
                    if( capability[game.getSideBatting()] == 1 )
                        weight = 1.0;
                    else
                        weight = modifiers[p];
                    modifier_weight += weight;
                    for( int i = 0; i < trials; i++ ){
                        loops++;
                        // These strings hold no t or s, so runTrial sets batting strategy 2; a
                        // leading b also bunts.
                        score += runTrial( batting_modifiers[m], defensive_pitch_option, game, test_game ) * weight;
                    }
                }
            }
            score = (score / loops)/modifier_weight;
            // <= lets a later modifier win ties, so equal scores choose "P".
            if( score <= best_score ){
                best = m;
                best_score = score;
            }
        }
        // The result joins batting, base running and modifier, e.g. "s" + "12" + "bc" gives
        // "s12bc".
        decision += batting_modifiers[best];
    }

    // first letter: t take, s swing, p the third batting strategy; c, P or g picks the batting modifier; a trailing b bunts
    final private static String[] offensive_batter_options = 
    {
      "t",
      "sc",
      "sP",
      "sg",
      "scb",
      "sPb",
      "sgb",
      "pc",
      "pP",
      "pg",
      "pcb",
      "pPb",
      "pgb"
    };
    
    // each digit is a base (1st, 2nd, 3rd): once leads off, twice steals
    final private static String[] offensive_base_options = 
    { 
      "", //none
      "3",
      "33",
      "2",
      "23",
      "233",
      "22",
      "223",
      "2233",
      "1",
      "13",
      "133",
      "12",
      "123",
      "1233",
      "122",
      "1223",
      "12233",
      "11",
      "113",
      "1133",
      "112",
      "1123",
      "11233",
      "1122",
      "11223",
      "112233",
    };
    
    // plays on the runner at 1st, 2nd or 3rd, and o when a steal is expected
    final private static String[] defensive_base_options = 
    { 
      "1",
      "2",
      "3",
      "o"
    };
    
    // pitch type a, s, b or B followed by a location letter
    final private static String[] defensive_pitch_options = 
    { 
      "am",
      "ah",
      "al",
      "sm",
      "sh",
      "sl",
      "bm",
      "bh",
      "bl",
      "Bm",
      "Bh",
      "Bl",
      "w"  //intentional walk
    };

    // all pitch options followed by the base plays
    final private static String[] defensive_options = 
    { 
      "am",
      "ah",
      "al",
      "sm",
      "sh",
      "sl",
      "bm",
      "bh",
      "bl",
      "Bm",
      "Bh",
      "Bl",
      "w",  //intentional walk
      "1",
      "2",
      "3",
      "o",
    };

    
    /**
     * A defensive base play is kept only if a runner is leading off at that base.
     */
    private boolean skip_option( boolean offense, String opt, Game game ){
        if( !offense ){//skip defensive base plays where no runner is leading off
            if( opt.indexOf( '1' ) != -1 ){
                if( !game.isLeadingOff( 0 ) ){
                    return true;
                }
            }
            if( opt.indexOf( '2' ) != -1 ){
                if( !game.isLeadingOff( 1 ) ){
                    return true;
                }
            }
            if( opt.indexOf( '3' ) != -1 ){
                if( !game.isLeadingOff( 2 ) ){
                    return true;
                }
            }
            //w - intentional walk
            if( opt.indexOf( 'w' ) != -1 ){
                // A walk is kept only for a better current batter than the next, first open with
                // someone on, at least one out and a 0-0 count.
                if(
                    game.currentBatter().batting_average() <= game.nextBatter().batting_average() //next batter hits at least as well
                    || 
                    (
                        game.runnerOn( 0 ) //first is occupied
                        || 
                        game.basesEmpty() // OR no runners at all
                    )
                    || 
                    game.getOuts() == 0 //no outs
                    || 
                    !(
                        game.getStrikes() == 0 //no strikes
                    &&   
                        game.getBalls() == 0//no balls
                    ) 
                ){
                    return true;
                }
            }
            if( opt.indexOf( 'o' ) != -1 ){
                //only when a steal is expected
                if( !game.willStealSecond() && !game.willStealThird() ) return true;
            }
            return false;
        }
        //offensive options - don't process options that allow you to steal or leadoff from unoccupied bases

        boolean b1 = opt.indexOf( '1' ) != -1;
        boolean b2 = opt.indexOf( '2' ) != -1;
        boolean b3 = opt.indexOf( '3' ) != -1;
        if( ! ( b1 || b2 || b3 ) ) return false;//no base moves, nothing to skip
        if( b1 && !game.runnerOn( 0 ) ) return true;
        if( b2 && !game.runnerOn( 1 ) ) return true;
        if( b3 && !game.runnerOn( 2 ) ) return true;
        
        boolean double1 = opt.contains( "11" );
        boolean double2 = opt.contains( "22" );
        boolean double3 = opt.contains( "33" );
        
        //match the runners on base with the moves if there is a different number of runners on base vs. needed moves
        if( 
            game.runnerOn( 0 ) && game.runnerOn( 1 ) && game.runnerOn( 2 ) 
        )
        {
            // With the bases loaded every base move is skipped.
            return true;
        }
        // A steal from 1st needs 2nd empty or that runner stealing too; a steal from 2nd needs 3rd
        // empty; a steal of home needs a steal from 1st as well.
        if( 
            double1 && game.runnerOn(1) && !double2 
        ){
            return true;
        }
        if( 
            double2 && game.runnerOn(2)
        ){
            return true;
        }
        if( 
            double3 && !double1
        ){
            return true;
        }
        return false;
    }

    @Override
    public boolean throw_out_base_stealer(Game game, int base, int from){
        if(capability[game.getSideFielding()]==0) return rand.nextBoolean(); //random choice
        boolean result = false;
        if(
          (
            base == 2 && game.getRunner(0) == null && game.getRunner(1) == null //throw at base 2 with 1st and 2nd empty
          )
        ){
            result = true;
        }
        else{
            // Counts trials in which the runner is out; += 1.0 is narrowed back to int.
            int out_free = 0;
            Game temp_game = game.copy_for_ai();//copy the current game
            for( int i = 0; i < trials; i++ ){
                game.assign_this_to_game_for_ai( temp_game );//reset to the current game
                temp_game.resolveStealAttempt(from, base, true );
                out_free += (temp_game.getOuts() > game.getOuts() ) ? 1.0 : 0;
            }
            // Throws only when more than half of 60 simulated steals end in an out; exactly half
            // does not throw.
            result = ( out_free / (double) trials > 0.5 ) ? true : result;
        }
        return result;
    }

    @Override
    public boolean send_runner_decision(Game game, Player runner, int toBase){
        if(capability[game.getSideBatting()]==0) return rand.nextBoolean();
        Game temp_game = new Game( rand );
        Player p = new Player( rand );
        boolean result = false;
        int out_free = 0;//count of trials where the runner is out
        for( int i = 0; i < trials; i++ ){          
            game.assign_this_to_game_for_ai( temp_game );
            p.assign( runner );
            temp_game.resolve_extra_base(p, toBase );
            out_free += (temp_game.getOuts() > game.getOuts() ) ? 1.0 : 0;
        }
        // Sends only when fewer than half of 60 trials end in an out.
        result = ( out_free / (double) trials < 0.5 ) ? true : result;
        return result;        
    }
    //number of simulated trials per option
    final private static int trials = 60;
    
    private double runTrial( String batter, String pitcher, Game compare_game, Game test_game ){
        boolean continue_play = true;
        // The pitch is replayed from a fresh copy until outs, count, runs or any base occupant
        // differ from compare_game, so the loop ends only once pitch() changes one of these.
        while( continue_play ){
            //repeat the pitch until it changes the state of the game
            compare_game.assign_this_to_game_for_ai( test_game );
            test_game.setBunting( batter.indexOf( 'b' ) != - 1 );
            if( batter.indexOf( 't' ) != -1 )
                test_game.setBattingStrategy( 0 );
            else if( batter.indexOf( 's' ) != -1 )
                test_game.setBattingStrategy( 1 );
            else
                test_game.setBattingStrategy( 2 );

            if( batter.indexOf( 'P' ) != -1 ){
                test_game.setBattingModifier( 1 );
            }
            else if( batter.indexOf( 'g' ) != -1 ){//guess
                test_game.setBattingModifier( 2 );
            }
            else{
                test_game.setBattingModifier( 0 );
            }

            int a=0;
            for(int i = 0 ; i < batter.length(); i++){
                if(batter.charAt(i)=='1'){
                    a++;
                }
            }
            // a % 3 keeps each lead in 0..2: one digit leads off, two steal. E.g. "1223" gives 1
            // at first, 2 at second and 1 at third.
            test_game.setLead( a % 3, 0 );
            a=0;
            for(int i = 0 ; i < batter.length(); i++){
                if(batter.charAt(i)=='2'){
                    a++;
                }
            }
            test_game.setLead( a % 3, 1 );
            a=0;
            for(int i = 0 ; i < batter.length(); i++){
                if(batter.charAt(i)=='3'){
                    a++;
                }
            }
            test_game.setLead( a % 3, 2 );
            
            // Digits are tested first, so a base play wins over any letter; the location letters
            // m, h and l are not read.
            if( pitcher.indexOf( '1' ) != -1 ){//play on 1st
                test_game.setPitch( 1 );
            }else if( pitcher.indexOf( '2' ) != -1 ){//play on 2nd
                test_game.setPitch( 2 );
            }else if( pitcher.indexOf( '3' ) != -1 ){//play on 3rd
                test_game.setPitch( 3 );
            }else if( pitcher.indexOf( 's' ) != -1 ){//straight
                test_game.setPitch( 0 );
            }else if( pitcher.indexOf( 'b' ) != -1 ){
                test_game.setPitch( 9 );
            }else if( pitcher.indexOf( 'B' ) != -1 ){
                test_game.setPitch( 8 );
            }else if( pitcher.indexOf( 'w' ) != -1 ){//intentional walk
                test_game.setPitch( 4 );
            }else if( pitcher.indexOf( 'o' ) != -1 ){
                test_game.setPitch( 7 );
            }else{
                test_game.setPitch( 10 );
            }
            test_game.pitch();
            
            //determine if the game should cease to play
            continue_play = test_game.getOuts() == compare_game.getOuts() 
                    && test_game.getStrikes() == compare_game.getStrikes() 
                    && test_game.getBalls() == compare_game.getBalls() 
                    && test_game.getOffRuns() == compare_game.getOffRuns();
            for( int i = 0; continue_play && i < 3; i++ ){//this is a quick scan of bases between old game and new test
                Player p = compare_game.getRunner(i);
                int ctrl = -1;
                if( p != null ){
                    ctrl = p.getPosition();
                }
                Player r = test_game.getRunner(i);
                int ctr2 = -1;
                if( r != null ){
                    ctr2 = r.getPosition();
                }
                // Runners are compared by getPosition, with -1 standing for an empty base.
                if( ctrl == ctr2 ){//same runner on this base
                    continue_play = true;
                }
                else{
                    continue_play = false;
                }
            }
        }
        //Determine state of the game as determined by offense outcome
        double result = scoreBoard( compare_game, test_game );
        return result;
    }
    private double scoreBoard( Game before_game, Game test_game ){
        int before_runner_state = 0;
        int after_runner_state = 0;

        for( int i = 0; i < 3; i++ ){//this is a quick scan of bases between old game and new test
            // Holds the highest occupied base plus one, or 0 when the bases are empty; runners on
            // 1st and 3rd give 3.
            before_runner_state = before_game.runnerOn( i ) ? (i+1) : before_runner_state;
            after_runner_state = test_game.runnerOn( i ) ? (i+1) : after_runner_state;
        }
        if( playOnBases ) return ( test_game.getOuts() > before_game.getOuts() ) ? 1.0 : 0.0;
        // Runs scored make this negative, so the offense treats lower scores as better.
        if( thinkingForOffense ) return before_game.getOffRuns() - test_game.getOffRuns();//we are thinking like the batter/runner
        //we are decisioning for defense below here        
        int change_run_state = test_game.getOffRuns() - before_game.getOffRuns();
        if( change_run_state > 0 ){
            return -change_run_state;
        }
        else if( after_runner_state > before_runner_state ){
            return -(after_runner_state-before_runner_state);
        }
        // Strikes 0..2 and balls 0..3 keep this between -0.5 and about 0.33, below the size of any
        // run or runner penalty. E.g. 2 strikes and 1 ball give 1/6.
        return (test_game.getStrikes()-test_game.getBalls())/6.0;//favor strikes with a magnitude of less than 1 than the band of other rewards
    }

    @Override
    public void endOfGame( Game game ){
        //nothing to do at the end of the game
    }
    
}
