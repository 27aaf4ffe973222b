/*
 * Preloads the game's sound resources on a separate thread started by its constructor. Its event
 * hook does nothing and isActive reports false.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public class SoundPlayer extends AbstractController {

    /**
     * Package-visible so SoundPlayRunnable can pass the whole list to SoundManager.
     */
    static final int[] SOUND_IDS = new int[]{
            R.raw.bet,
            R.raw.call,
            R.raw.check1,
            R.raw.fold,
            R.raw.raise,
            R.raw.pot_1,
            R.raw.pot_2,
            R.raw.all_in,
            R.raw.your_turn2,
            R.raw.timer_short,
            R.raw.deal_card_1,
            R.raw.deal_card_2,
            R.raw.open_flop_2,
            R.raw.cards_shown,
            R.raw.open_card,
            R.raw.raiser_confirm,
            R.raw.gift,
            R.raw.chat,
            R.raw.win4,
            R.raw.chips_winner_1,
            R.raw.big_pot,
            R.raw.xp,
            R.raw.star,
            R.raw.level_up,
            R.raw.status_up,
            R.raw.navigator,
            R.raw.join,
            R.raw.buy_in_window,
            R.raw.sit
    };

    @Override
    protected RetentionPolicy createConfig() {
        // KEEP_ALL, the same policy StateMachineHost.getKeepPolicy returns by default.
        return RetentionPolicy.KEEP_ALL;
    }

    public SoundPlayer() {
        final Runnable loadSounds = new SoundPlayRunnable(this);
        final Thread soundPlayThread = new Thread(loadSounds);
        // The constructor returns at once, so sounds may still be loading when the player is first
        // used.
        soundPlayThread.start();
    }

    @Override
    protected void onEvent(MessageType type, GameMessage data, Object sender) {
    }

    @Override
    public boolean isActive() {
        // Always false, whatever events arrive.
        return false;
    }

    public void playSound(int id) {
        SoundManager.INSTANCE.isPlaying(id);
    }
}
