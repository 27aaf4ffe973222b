/*
 * Timer that starts with the ping delay and switches between the ping and reconnect phases
 * together with HeartbeatListener.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class HeartbeatScheduler extends StageTimer
{
    
    static final String TAG = HeartbeatScheduler.class.getSimpleName();
    
    /**
     * Read and changed by HeartbeatListener on each tick.
     */
    HeartbeatPhase phase = HeartbeatPhase.Ping;
    
    public HeartbeatScheduler()
    {
        super(null);
        
        addListener(UiEventType.SCHEDULE, new HeartbeatListener(this));
        this.schedule(BaseApplication.getInstance().getResources().getInteger( ResourceIds.pingDelay ), 1);
    }
    
    public void reset()
    {
        stop();
        Logger.debug(TAG, "reset()");
        
        // In Ping phase the ping delay is already scheduled; otherwise the reconnect delay must be
        // replaced.
        if (phase == HeartbeatPhase.Ping)
        {
            this.restart();
        }
        else
        {
            phase = HeartbeatPhase.Ping;
            this.schedule(BaseApplication.getInstance().getResources().getInteger( ResourceIds.pingDelay ), 1);
            this.restart();
        }
        
    }
    
}
