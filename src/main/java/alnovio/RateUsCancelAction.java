/*
 * Button task for declining the rate-us popup. It stores the current time in milliseconds under
 * the last-shown key, which RateUsManager reads to enforce its cooling interval, and logs whether
 * the store succeeded.
 */
package alnovio;

/***
 * Save time of cancel to local database so we can enforce interval period.
 */
class RateUsCancelAction extends ChainedTask {
    final RateUsManager owner;
    
    RateUsCancelAction(RateUsManager owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected boolean doWork() {
        if (CacheManager.INSTANCE.putString(
                "RateUsLastShownTime",
                String.valueOf(System.currentTimeMillis()))) {
            Logger.debug(owner.tag,
                    ">>>>>> User canceled rate us option, time has been saved.");
            
        } else {
            Logger.error(owner.tag,
                    ">>>>>> User canceled rate us option, failed saving time.");
        }
        
        return false;
    }
}
