/*
 * Acts on each tick of its HeartbeatScheduler, using the owner's shared phase field to choose the
 * action. In the Ping phase it sends a ping, switches to Reconnect and schedules the reconnect
 * delay. In the Reconnect phase it asks LoginManager2 to reconnect and stops the timer.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class HeartbeatListener implements EventHandler
{
    
    final HeartbeatScheduler owner;
    
    HeartbeatListener(HeartbeatScheduler owner)
    {
        
        this.owner = owner;
        
    }
    
    @Override
    public void onDispatchEvent(final DispatchEvent event)
    {
        switch (owner.phase)
        {
            case Ping:
                Logger.debug(HeartbeatScheduler.TAG, ">>>>> Ping");
                BaseApplication.getInstance().getDataStore().sendPing();
                
                // If traffic resets the scheduler before the reconnect delay passes, the phase
                // goes back to Ping and no reconnect happens.
                owner.phase = HeartbeatPhase.Reconnect;
                owner.schedule(BaseApplication.getInstance().getResources().getInteger( ResourceIds.reconnectDelay ), 1);
                owner.restart();
                
                break;
            case Reconnect:
                Logger.debug(HeartbeatScheduler.TAG, ">>>>> Reconnect");
                LoginManager2.getInstance().reconnect(1);
                // The phase stays Reconnect, so the next reset reschedules the ping delay.
                owner.stop();
                break;
            default:
                break;
        }
    }
}
