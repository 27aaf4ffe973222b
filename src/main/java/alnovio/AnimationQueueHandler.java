/*
 * Routes each game message by its type's id to one of four abstract handlers, while a list of lock
 * keys and a queue hold back animation messages. Subclasses call queueAnimation to hold a message
 * while any lock is held or anything is already queued. Each postMessage first replays the queued
 * head if no lock is held. Releasing the last lock also replays the head and refreshes the game
 * fragment.
 */
package alnovio;

import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Messages wait while a lock key is held or older messages are queued. queueAnimation inserts at
 * index 0 and replayNextQueued removes index 0, whose postMessage replays the rest first, so the
 * queued messages play in the order they came.
 */
public abstract class AnimationQueueHandler extends StateMachineHost {

	/**
	 * Pending messages. Only queueAnimation adds to it; replayNextQueued, clearQueue and dispose
	 * take messages out.
	 */
	private Vector<GameMessage> queuedAnimations = new Vector<GameMessage>();
	
	/**
	 * Names of the locks now held. updateLock keeps each key at most once, so a single unlock
	 * releases it.
	 */
	private ArrayList<String> lockKeys = new ArrayList<String>();
	
	
	

	public boolean postMessage(MessageType type, GameMessage data) {
		// Replaying first lets a queued message reach its handler before this one. The replayed
		// message goes through postMessage again, so this recurses until the queue is empty or a
		// handler takes a lock.
		replayNextQueued();
		
		boolean handled = false;
		
		// A type id that matches none of the four groups leaves handled false.
		if(type.getTypeId() == R.id.enum_game_type) {
			handled = handleGameMessage((GameTypeId) type, data);
		} 
		else if(type.getTypeId() == R.id.enum_game_actions_type) {
			handled = handleActionMessage((GameActionType) type, data);
		}
		else if(type.getTypeId() == R.id.enum_game_internal_type) {
			handled = handleInternalMessage((GameInternalType) type, data);
		}
		else if(type.getTypeId() == R.id.enum_infra_type) {
			handled = handleInfraMessage((InfraEventType) type, data);
		}
		
		return handled;
	}

	public void handleDispatchEvent(DispatchEvent e) {
		switch(e.getDispatchMacroType()) {
		// Only macro type 5 is routed; any other dispatch event is ignored.
		case 5: onRoomEvent((UiEvent) e);
		break;
		}
	}
	
	protected abstract void onRoomEvent(UiEvent e);
	
	protected abstract boolean handleGameMessage(GameTypeId type, GameMessage data);
	
	protected abstract boolean handleActionMessage(GameActionType type, GameMessage data);
	
	protected abstract boolean handleInternalMessage(GameInternalType type, GameMessage data);
	
	protected abstract boolean handleInfraMessage(InfraEventType type, GameMessage data);
	
	
	public void lock(String key) {
		updateLock(key, true);
	}
	
	public void unlock(String key) {
		updateLock(key, false);
	}
	
	@Override
	public void dispose() {
		if(queuedAnimations != null) {
			queuedAnimations.clear();
			queuedAnimations = null;
		}
	}

	@Override
	protected void bindStateMachine(EventRegistry registry) {
	}

	@Override
	protected void handleMessage(MessageType type, GameMessage data) {
	}

	public void clearQueue() {
		queuedAnimations.clear();
		lockKeys.clear();
	}

	
	private void updateLock(String key, boolean enabled) {
		if(!enabled) {
			// Removing a key that is not held changes nothing, but the empty check below still
			// runs.
			lockKeys.remove(key);
		}
		else if(!lockKeys.contains(key)) {
			lockKeys.add(key);
		}
		
		// The list is empty here only after the last lock is released, or after an unlock while no
		// locks were held. Then one queued message is replayed, and its postMessage carries on
		// with the rest.
		if(lockKeys.size() == 0) {
			replayNextQueued();
			GdxActivityHelper.getGameFragment().refresh();
		}
		notifyLocks();
	}
	
	private void notifyLocks() {
		for(String key : lockKeys) {
		}
	}

	
	protected boolean queueAnimation(GameMessage data, boolean playIfFree) {
		boolean queued = true;
		// A message is queued only when the caller allows it and a lock is held or older messages
		// are waiting. For example, with lockKeys [deal] and playIfFree true, data is stored and
		// true is returned. A false return means nothing was stored, so the caller has to handle
		// data itself.
		if(playIfFree && isAnimating()) {
			Logger.log("Animation Queue", "Waiting For Animation");
			Logger.log("Animation Queue", "AnimationQueue Locked=" + (lockKeys.size() != 0), "LockingKey=" + lockKeys);
			Logger.log("Animation Queue", "QueueData=" + queuedAnimations.toString());
			queuedAnimations.add(0, data);
		}
		else {
			queued = false;
		}
		
		return queued;
	}
	
	public boolean isAnimating() {
		if(lockKeys.size() != 0 || !queuedAnimations.isEmpty()) {
			return true;
		}
		return false;
	}
	
	protected void replayNextQueued() {
		// The head is removed before it is posted, so the replay's own replayNextQueued call sees
		// the next entry instead of this one again.
		if(this.lockKeys.size() == 0 && !queuedAnimations.isEmpty()) {
			GameMessage goToFront = queuedAnimations.remove(0);
			postMessage(goToFront.getDatatype(), goToFront);
		}
	}

	public void setVisible(java.util.Collection<String> keys, boolean locked) {
		// locked true takes each key as a lock and false releases it. Each key goes through
		// updateLock, so the last release triggers the replay and the refresh.
		for(String key : keys) {
			updateLock(key, locked);
		}
	}
}
