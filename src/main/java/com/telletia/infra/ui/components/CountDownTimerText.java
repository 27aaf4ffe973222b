/*
 * A TextView that reads a "#timer:N#" tag from its text and sets up a countdown of N seconds
 * through TextCountDownTimer. The countdown does not begin until startCountDown is called. The
 * running, paused, stopped and finished flags, together with startTime and durationMs, decide
 * whether a start request builds a new timer, starts the current one or is ignored. The static
 * accessors let outside code read and write the private display state, such as the digit fields,
 * the buffers and timerEnd. When backgroundTracking is on, hiding the view pauses the countdown.
 * Showing it again, or an AppState.BACKGROUND event while paused, restarts it.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import alnovio.ActivityRegistry;
import alnovio.AppState;
import alnovio.DispatchEvent;
import alnovio.EventDispatcher;
import alnovio.EventHandler;
import alnovio.EventTarget;
import alnovio.Logger;
import alnovio.Releasable;
import alnovio.TextCountDownTimer;

import java.text.NumberFormat;

public class CountDownTimerText extends TextView implements
        Releasable, EventTarget, EventHandler {

    /**
     * When true, visibility changes pause and restart the countdown. It also decides whether the
     * view registers for AppState.BACKGROUND, which happens only in onAttachedToWindow, so set it
     * before the view is attached.
     */
    private boolean backgroundTracking;

    /**
     * Every constructor sets a minimum of two integer digits, so the value 5 is formatted as "05".
     */
    private final NumberFormat formatter = NumberFormat.getInstance();


    /**
     * One field backs setTag(String), setTimerId, getTimerId and getLabel, so a change through any
     * one of them shows in all the others.
     */
    private String tag;
    private boolean timerEnabled = true;
    private boolean ready = true;
    /**
     * Holds the text passed last to setTextWithTimer; timerStart and timerEnd are indexes into
     * this buffer.
     */
    private StringBuilder textBuffer;
    private StringBuilder formatBuffer = new StringBuilder();
    private long durationMs;

    private CountDownTimer timer;

    /**
     * Index of "#timer:" in textBuffer, or -1 when there is no tag or its number did not parse.
     */
    private int timerStart = -1;
    /**
     * Index of the '#' that closes the tag. Unlike timerStart it is not reset to -1 on a parse
     * failure, and decreaseTimerEnd shifts it.
     */
    private int timerEnd = -1;

    /**
     * Passed to every TextCountDownTimer that setupTimer builds, so a rebuilt timer is given the
     * same start time.
     */
    private long startTime;
    private int hourDigits;
    private int minuteDigits;
    private int secondDigits;
    private int tenths;
    private boolean finished;
    private boolean stopped;

    /**
     * Set only by pauseTimer while running. Any startCountDown that sees it true rebuilds the
     * timer from durationMs and startTime.
     */
    private boolean paused;
    private boolean running;

    /**
     * Receives events passed to dispatch and holds the listeners registered through addListener.
     */
    private EventDispatcher dispatcher = new EventDispatcher(this);

    // state accessors used by the tick timer
    public static int setMinuteDigits(CountDownTimerText text, int minuteDigits) {
        text.minuteDigits = minuteDigits;
        return minuteDigits;
    }

    public static long setDurationMs(CountDownTimerText text, long durationMs) {
        text.durationMs = durationMs;
        return durationMs;
    }

    public static EventDispatcher getDispatcher(CountDownTimerText text) {
        return text.dispatcher;
    }

    public static boolean setRunning(CountDownTimerText text, boolean running) {
        text.running = running;
        return running;
    }

    public static int setHourDigits(CountDownTimerText text, int hourDigits) {
        text.hourDigits = hourDigits;
        return hourDigits;
    }

    public static boolean getPaused(CountDownTimerText text) {
        return text.paused;
    }

    public static boolean setFinished(CountDownTimerText text, boolean finished) {
        text.finished = finished;
        return finished;
    }

    public static int setSecondDigits(CountDownTimerText text, int secondDigits) {
        text.secondDigits = secondDigits;
        return secondDigits;
    }

    public static boolean getStopped(CountDownTimerText text) {
        return text.stopped;
    }

    public static boolean setStopped(CountDownTimerText text, boolean stopped) {
        text.stopped = stopped;
        return stopped;
    }

    public static int setTenths(CountDownTimerText text, int tenths) {
        text.tenths = tenths;
        return tenths;
    }

    public static boolean getTimerEnabled(CountDownTimerText text) {
        return text.timerEnabled;
    }

    /**
     * Subtracts in place and returns the new value; for example timerEnd 20 with amount 3 gives
     * 17.
     */
    public static int decreaseTimerEnd(CountDownTimerText text, int amount) {
        return text.timerEnd -= amount;
    }

    public static StringBuilder getFormatBuffer(CountDownTimerText text) {
        return text.formatBuffer;
    }

    public static int getHourDigits(CountDownTimerText text) {
        return text.hourDigits;
    }

    public static NumberFormat getFormatter(CountDownTimerText text) {
        return text.formatter;
    }

    public static int getTenths(CountDownTimerText text) {
        return text.tenths;
    }

    public static int getSecondDigits(CountDownTimerText text) {
        return text.secondDigits;
    }

    public static int getMinuteDigits(CountDownTimerText text) {
        return text.minuteDigits;
    }

    public static int getTimerStart(CountDownTimerText text) {
        return text.timerStart;
    }

    public static StringBuilder getTextBuffer(CountDownTimerText text) {
        return text.textBuffer;
    }

    public static int getTimerEnd(CountDownTimerText text) {
        return text.timerEnd;
    }

    /**
     * Each of the three constructors sets the two-digit formatter and turns background tracking
     * off, so tracking is always opt-in.
     */
    public CountDownTimerText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.formatter.setMinimumIntegerDigits(2);
        backgroundTracking = false;
    }

    public CountDownTimerText(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.formatter.setMinimumIntegerDigits(2);
        backgroundTracking = false;
    }

    public CountDownTimerText(Context context) {
        super(context);
        this.formatter.setMinimumIntegerDigits(2);
        backgroundTracking = false;
    }

    public void addListener(Enum<?> event, EventHandler h) {
        dispatcher.addListener(event, h);
    }

    @Override
    public void dispatch(DispatchEvent event) {
        dispatcher.dispatch(event);
    }

    @Override
    public void release() {
    }

    @Override
    public String getLabel() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimerId(String id) {
        this.tag = id;
    }

    public String getTimerId() {
        return tag;
    }

    public void clearDispatcher() {
        dispatcher.clearListeners();
    }

    public boolean removeListener(Enum<?> event, EventHandler h) {
        return dispatcher.removeListener(event, h);
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Example: "Wait #timer:30# s" puts timerStart at 5. The closing '#' is found at 14, and the
     * substring from 5 + 7 = 12 to 14 is "30". That gives setupTimer(30000, startTime). In this
     * branch setText is not called, so what the view shows comes from the timer.
     */
    public void setTextWithTimer(String text, long startTime) {
        this.startTime = startTime;
        textBuffer = new StringBuilder(text);
        int duration = 0;

        // find the timer:
        timerStart = textBuffer.indexOf("#timer:");
        if (timerStart >= 0) {
            timerEnd = textBuffer.indexOf("#", timerStart + 1);
            // indexOf returns -1 when there is no closing '#', which leaves the tag unusable, so
            // the tag is dropped.
            if (timerEnd > 0) {
                try {
                    duration = Integer.parseInt(textBuffer.substring(timerStart
                            + "#timer:".length(), timerEnd));
                } catch (NumberFormatException e) {
                    timerStart = -1;
                }
            } else {
                timerStart = -1;
            }
        }

        // got a timer?
        if (duration > 0) {
            // set the countdown
            setupTimer(duration * 1000, startTime);

        } else {
            // no timer. text that still holds a hash tag is cleared:
            if (textBuffer.indexOf("#") >= 0)
                textBuffer = new StringBuilder("");

            setText(textBuffer);
        }

    }

    /**
     * Cancels any earlier timer first, so that one only keeps running while a new one is built.
     * The new timer is not started here.
     */
    public void setupTimer(long millisInFuture, long startTime) {
        this.durationMs = millisInFuture;
        this.startTime = startTime;
        cancelTimer();
        this.timer = new TextCountDownTimer(this, millisInFuture, startTime);
    }

    public void setBackgroundTracking(boolean backgroundTracking) {
        this.backgroundTracking = backgroundTracking;
    }

    /**
     * Does nothing until setupTimer has made a timer. If paused, setupTimer rebuilds the timer,
     * and its cancelTimer call sets running to false, so the branch below then starts the fresh
     * timer. Without a pause, a second call while running is only logged.
     */
    public void startCountDown() {
        Logger.log("COUNTDOWNTIMER", new Object[]{"start requested... isPasued:" + isPausedState()});

        if (this.timer != null) {
            if (paused) {
                this.setupTimer(durationMs, startTime);
            }

            if (running == false) {

                paused = false;
                running = true;
                stopped = false;
                finished = false;
                this.timer.start();
            } else {
                Logger.log("COUNTDOWNTIMER", new Object[]{"start while already started. ignored."});
            }
        }
    }

    /**
     * Clears running but leaves paused, stopped and finished unchanged.
     */
    public void cancelTimer() {
        if (this.timer != null) {
            running = false;
            this.timer.cancel();
        }
    }

    /**
     * Only sets the flag; the timer is not cancelled here, and the next startCountDown replaces
     * it.
     */
    public void pauseTimer() {
        Logger.log("COUNTDOWNTIMER", new Object[]{"pause requested..."});
        if (this.timer != null && isRunning()) {
            paused = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPausedState() {
        return paused;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.backgroundTracking) {
            Logger.log("COUNTDOWNTIMER", new Object[]{"visibility changed to:" + visibility + " isPaused:" + isPausedState()});

            // VISIBLE restarts the countdown, and GONE or INVISIBLE marks it as paused.
            switch (visibility) {
                case View.VISIBLE:
                    startCountDown();
                    break;

                case View.GONE:
                case View.INVISIBLE:
                    pauseTimer();
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.backgroundTracking) {
            // Registers this view as the handler for the registry's BACKGROUND event;
            // onDispatchEvent receives it.
            ActivityRegistry.getInstance().addListener(AppState.BACKGROUND, this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer once the view has left the window, whether tracking
        // is on or off.
        this.cancelTimer();

        if (this.backgroundTracking) {
            ActivityRegistry.getInstance().removeListener(AppState.BACKGROUND, this);
        }
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        // Restarts only when tracking is on and a pause is pending; a running timer is left alone.
        if (event.getMicroType() == AppState.BACKGROUND) {
            Logger.log("COUNTDOWNTIMER", new Object[]{"application went to background, restarting the counter if paused. isPaused:" + isPausedState()});
            if (this.backgroundTracking && isPausedState()) {
                startCountDown();
            }
        }
    }

}
