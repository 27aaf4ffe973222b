/*
 * Spawns one flying coin per timer tick on the handler's thread, up to six coins in total.
 */
package alnovio;

class CoinSpawnRunnable implements Runnable {
    
    final CoinSpawnTask spawnTask;
    
    CoinSpawnRunnable(CoinSpawnTask spawnTask) {
        this.spawnTask = spawnTask;
    }
    
    @Override
    public void run() {
        
        // Landed coins are only set GONE and stay children, so this count caps the total at six. A
        // null layer means releaseResources already ran.
        if (spawnTask.controller.coinLayer == null || spawnTask.controller.coinLayer.getChildCount() >= 6) {
            return;
        }
        
        long duration = 700;
		// Every coin flies for 700 ms, while ticks come every 133 ms, so several coins are in the
		// air at once.
		FlyingCoinView newCoin = new FlyingCoinView(spawnTask.controller.activity,spawnTask.controller.sourceView,spawnTask.controller.targetView,spawnTask.coinBitmap,duration);
		if(spawnTask.controller.flyingCoins != null){
			spawnTask.controller.flyingCoins.add(newCoin);
			
			spawnTask.controller.coinLayer.addView(newCoin);
			
			// The first coin reveals the target when it lands.
			if(spawnTask.controller.flyingCoins.size() == 1){
				newCoin.setEndListener(new ShowTargetOnEndListener(CoinSpawnRunnable.this));
			}

			// The sixth coin closes the animation: its start hides the source and its end calls
			// finishAnimation. The last element checked here is newCoin itself.
			if(spawnTask.controller.flyingCoins.size() == 6 && 
				spawnTask.controller.flyingCoins.get(spawnTask.controller.flyingCoins.size()-1).getEndListener() == null){
                
					newCoin.setEndListener(new FinishCoinsListener(CoinSpawnRunnable.this));
			}
			newCoin.startFlight();
		}
    }
}
