package alnovio;

import android.os.CountDownTimer;

import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * Ticks a CountDownTimerText: the timer tag of its text shows the time left as [HH:]MM:SS, and at
 * the end TIMER_FINISHED goes to the text's listeners. The time left counts from startTime (wall
 * clock ms, 0 for now), so a paused timer that is rebuilt shows the real time left.
 */
public class TextCountDownTimer extends CountDownTimer
{
	private final CountDownTimerText text;

	public TextCountDownTimer(CountDownTimerText text, long millisInFuture, long startTime)
	{
		super(Math.max(0, millisInFuture - (startTime > 0 ? System.currentTimeMillis() - startTime : 0)), 100);
		this.text = text;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		if (CountDownTimerText.getPaused(this.text) || CountDownTimerText.getStopped(this.text))
		{
			cancel();
			CountDownTimerText.setRunning(this.text, false);
			return;
		}
		show(millisUntilFinished);
	}

	@Override
	public void onFinish()
	{
		show(0);
		CountDownTimerText.setRunning(this.text, false);
		CountDownTimerText.setFinished(this.text, true);
		CountDownTimerText.getDispatcher(this.text).dispatch(new TimerEvent(TimerEventType.TIMER_FINISHED, this.text));
	}

	private void show(long millis)
	{
		long seconds = millis / 1000;
		CountDownTimerText.setTenths(this.text, (int) (millis % 1000 / 100));
		CountDownTimerText.setHourDigits(this.text, (int) (seconds / 3600));
		CountDownTimerText.setMinuteDigits(this.text, (int) (seconds / 60 % 60));
		CountDownTimerText.setSecondDigits(this.text, (int) (seconds % 60));
		StringBuilder buffer = CountDownTimerText.getTextBuffer(this.text);
		int start = CountDownTimerText.getTimerStart(this.text);
		if (buffer == null || start < 0 || !CountDownTimerText.getTimerEnabled(this.text))
		{
			return;
		}
		StringBuilder time = CountDownTimerText.getFormatBuffer(this.text);
		time.setLength(0);
		if (CountDownTimerText.getHourDigits(this.text) > 0)
		{
			time.append(CountDownTimerText.getFormatter(this.text).format(CountDownTimerText.getHourDigits(this.text))).append(':');
		}
		time.append(CountDownTimerText.getFormatter(this.text).format(CountDownTimerText.getMinuteDigits(this.text))).append(':');
		time.append(CountDownTimerText.getFormatter(this.text).format(CountDownTimerText.getSecondDigits(this.text)));
		int end = CountDownTimerText.getTimerEnd(this.text);
		buffer.replace(start, end + 1, time.toString());
		CountDownTimerText.decreaseTimerEnd(this.text, end + 1 - start - time.length());
		this.text.setText(buffer);
	}
}
