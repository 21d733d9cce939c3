package rotten.oldtimebaseball;

/**
 * Implemented by screens that can act on a spoken command.
 */
public interface WordActor {
    /**
     * Used for voice commands: runs the action recognized from speech.
     * @param action_command code for action to take
     * @param words full text message received
     */
    void injectVoiceCommand(int action_command, String words);
}
