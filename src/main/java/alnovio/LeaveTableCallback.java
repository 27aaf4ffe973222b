/*
 * Task that confirmLeave hands to the navigator along with the leave request.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

    class LeaveTableCallback extends ChainedTask{
        final TableScreenControllerImpl owner;

        LeaveTableCallback(TableScreenControllerImpl owner) {
            super();
            this.owner = owner;
        }

        @Override
        protected boolean doWork(){
            // Clearing the pending state means a later leaveTable sees no pending callback and
            // goes back to the channel menu.
            owner.setPendingCallback((ChainedTask)null,(String)null);
            TelletiaPokerApplication.removeGlobal("LeaveTableFromNavigationMenu");
            return false;
        }


    }
